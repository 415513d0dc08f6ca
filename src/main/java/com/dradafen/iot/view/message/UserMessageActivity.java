/*
 * Shows the user's messages in a ViewPager with tabs and opens the message settings screen from
 * the title bar's settings icon. initVariables builds the pager using the pager and tab views that
 * ButterKnife.bind sets in initView. The pager holds one UserMessageFragment querying message
 * types 1 and 2. The ignore-status value the activity was started with is passed on unchanged to
 * the settings screen.
 */
package com.dradafen.iot.view.message;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.dradafen.iot.view.addDevice.config.BaseAddDeviceActivity;

import java.util.ArrayList;
import java.util.List;

public class UserMessageActivity extends BaseAddDeviceActivity {
    Unbinder unbinder;
    @BindView(R.id.vp_view)
    ViewPager vpView;
    @BindView(R.id.tab_title)
    TabLayout tabTitle;
    @BindView(R.id.tb_setting)
    ImageView mTbSetting;

    /**
     * Fragments in page order; getItem and getCount read this list, so adding a fragment adds a
     * page.
     */
    private List<Fragment> views = new ArrayList<>();
    private int messageIgnoreStatus;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_user_message);
        unbinder = ButterKnife.bind(this);
        setTitleBar();
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        messageIgnoreStatus = getStartType();
        ArrayList<Integer> msgTypes = new ArrayList<>();
        msgTypes.add(1);
        msgTypes.add(2);
        ArrayList<Integer> hideMsg = new ArrayList<>();
        hideMsg.add(3);
        // newInstance stores the type list in the fragment's arguments.
        views.add(UserMessageFragment.newInstance(msgTypes));
        FragmentPagerAdapter fragmentPagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return views.get(position);
            }

            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                super.destroyItem(container, position, object);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                // Page 0 gets the message title; every other position gets the warning title.
                if (position == 0) {
                    return getString(R.string.user_message_page_msg);
                }
                return getString(R.string.user_message_page_warn);
            }
        };
        vpView.setAdapter(fragmentPagerAdapter);
        // Keeps one page on each side of the current one alive instead of destroying it.
        vpView.setOffscreenPageLimit(1);
        tabTitle.setupWithViewPager(vpView);
        vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        vpView.setCurrentItem(0);
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.tb_setting})
    public void onViewClicked() {
        // UserMessageSettingsActivity reads this value back with getStartType() as its initial
        // switch state.
        startActivity(UserMessageSettingsActivity.class, messageIgnoreStatus);
    }

}

/*
 * Builds a two-page screen for one device: a log page and an automation page in a ViewPager, with
 * two tab labels and an underline that follows the swipe. initView inflates the layout and binds
 * the views. initVariables then sets the title and fills the page list, and initListener hooks the
 * pager, so both later steps need the views already bound. Index 0 is the log page and index 1 the
 * automation page; the adapter, the tab clicks and the tab colours all rely on that order.
 */
package com.dradafen.iot.view.device.sensor;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.SettingActivity;

import java.util.ArrayList;
import java.util.List;

public class SensorBodyActivity extends BaseDeviceActivity {

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tv_log)
    TextView tvLog;
    @BindView(R.id.tv_auto)
    TextView tvAuto;
    @BindView(R.id.tv_line_light)
    TextView tvLineLight;
    @BindView(R.id.vp_view)
    ViewPager vpView;


    /**
     * Backs the pager adapter, so pager position n is element n of this list.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sensor_body);
        // Binding must follow setContentView, because the views are looked up in the inflated
        // layout and a missing one makes the bind fail.
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // The title comes from curDevice as it stands on entry; notifyDeviceState then replaces
        // curDevice with DeviceDataManager's entry for curDeviceId.
        notifyDeviceInfo();
        notifyDeviceState();
        fragmentList.add(new DeviceLogFragment());
        fragmentList.add(new BodyAutoFragment());
        // getItem and getCount read fragmentList live, so both fragments are added before the
        // adapter reaches the pager.
        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragmentList.get(position);
            }

            @Override
            public int getCount() {
                return fragmentList.size();
            }
        };
        vpView.setAdapter(pagerAdapter);
    }

    @Override
    protected void initListener() {
        vpView.setPageTransformer(false, new ViewPager.PageTransformer() {
            @Override
            public void transformPage(@NonNull View view, float position) {
                if (position < -1) { // [-Infinity,-1)
                    // This page is way off-screen to the left.
                    view.setAlpha(1);

                } else if (position < 0) { // [-1,0)
                    // Slide the indicator line between the centers of the two tabs
                    int logCenterX = (tvLog.getRight() - tvLog.getLeft()) / 2 + tvLog.getLeft();
                    // logCenterX and autoCenterX are the horizontal centers of the tab labels. The
                    // integer division drops any half pixel.
                    int autoCenterX = (tvAuto.getRight() - tvAuto.getLeft()) / 2 + tvAuto.getLeft();
                    // Example: a log label spanning 0 to 300 and an automation label spanning 300
                    // to 600 give centres 150 and 450 and a distance of 300. At position -0.25 the
                    // line shifts 75 px right, and at -1 it sits fully under the automation label.
                    int distance = autoCenterX - logCenterX;
                    float translationX = -position * distance;
                    tvLineLight.setTranslationX(translationX);
                } else { // [0,+Infinity)
                    view.setAlpha(1);
                }
            }
        });
        vpView.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 is treated as the automation tab, which holds while
                // the pager has exactly two pages.
                int selectColor = ContextCompat.getColor(mContext, R.color.text_select);
                int normalColor = ContextCompat.getColor(mContext, R.color.text_normal);
                if (position == 0) {
                    tvLog.setTextColor(selectColor);
                    tvAuto.setTextColor(normalColor);
                } else {
                    tvLog.setTextColor(normalColor);
                    tvAuto.setTextColor(selectColor);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    @Override
    protected void notifyDeviceState() {
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
    }

    @Override
    protected void notifyDeviceInfo() {
        // Needs curDevice to be non-null here.
        tbTitle.setText(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @OnClick({R.id.tb_setting, R.id.tv_auto, R.id.tv_log})
    public void onViewClicked(View view) {
        // Only the three registered ids arrive here; the tab cases reuse the page indices 0 and 1
        // set in initVariables.
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.tv_auto:
                vpView.setCurrentItem(1);
                break;
            case R.id.tv_log:
                vpView.setCurrentItem(0);
                break;
        }
    }
}

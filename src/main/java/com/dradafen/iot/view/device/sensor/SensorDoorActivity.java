/*
 * Shows a device screen with two swipeable pages, the device log and the door automation page,
 * under two tab labels and a sliding underline. Setup runs in three steps: initView sets the
 * layout and binds the views, initVariables fills the title and the pager, and initListener
 * attaches the page transformer and the selection listener. Index 0 is the log page and index 1
 * the automation page, and the tab clicks and tab colouring assume that mapping.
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

public class SensorDoorActivity extends BaseDeviceActivity {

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
     * The adapter serves pages straight from this list, so pager position n is element n.
     */
    List<Fragment> fragmentList = new ArrayList<>();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sensor_door);
        // Must come after setContentView; the bind searches the inflated views and fails when one
        // is absent.
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // notifyDeviceInfo reads curDevice before notifyDeviceState reloads it from
        // DeviceDataManager by curDeviceId.
        notifyDeviceInfo();
        notifyDeviceState();
        fragmentList.add(new DeviceLogFragment());
        fragmentList.add(new DoorAutoFragment());
        // The adapter has no list of its own and reads fragmentList on each call, so both
        // fragments are added first.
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
                    // logCenterX and autoCenterX are the label centers. Integer division rounds
                    // each one down.
                    int autoCenterX = (tvAuto.getRight() - tvAuto.getLeft()) / 2 + tvAuto.getLeft();
                    // Example: label centres of 150 and 450 give a distance of 300. A page
                    // position of -0.5 becomes a translation of 150 px, halfway between the tabs,
                    // and -1 puts the line under the automation label.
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
                // Position 0 highlights the log tab, and any other position highlights the
                // automation tab, which assumes the pager has exactly two pages.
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
        // curDevice must be non-null when this runs.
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
        // Only the three ids bound by @OnClick reach this switch; each tab click selects the page
        // index fixed in initVariables.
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

/*
 * Lets the user choose one of six effect modes and an effect speed for a group of light strips.
 * The state lives in mCurrentDeviceState: initVariables takes it from the group cache, GroupHelper
 * sends it on each change, and onPause writes it back to the cache. The private initView() redraws
 * the screen from that state, padding the chosen mode's image and setting the speed seek bar to 13
 * minus the speed. Mode taps arrive through onViewClicked, and speed changes arrive through the
 * seek bar's final-progress callback.
 */
package com.dradafen.iot.view.group.control.lightstrip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.Utils;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.LightStrip;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.zhouyou.view.seekbar.SignSeekBar;

public class GroupLightStripModeActivity extends BaseGroupActivity {
    @BindView(R.id.speed_seekbar)
    SignSeekBar speedSeekbar;
    @BindView(R.id.iv_mode_2)
    ImageView ivMode2;
    @BindView(R.id.iv_mode_3)
    ImageView ivMode3;
    @BindView(R.id.iv_mode_1)
    ImageView ivMode1;
    @BindView(R.id.iv_mode_5)
    ImageView ivMode5;
    @BindView(R.id.iv_mode_4)
    ImageView ivMode4;
    @BindView(R.id.iv_mode_6)
    ImageView ivMode6;

    /**
     * Default used when the group cache is empty; replaced by the cached object in initVariables.
     */
    private LightStrip mCurrentDeviceState = new LightStrip();
    /**
     * Index i holds the image for mode i + 1, matching the check in initView().
     */
    private ImageView[] modes;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_light_strip_mode);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_mode_page_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        LightStrip cacheLightStrip = (LightStrip) BaseDeviceState.getGroupCachedState(curGroupId);
        if (cacheLightStrip != null)
            mCurrentDeviceState = cacheLightStrip;
        // Any speed outside 1..12, including the 0 of a new state, falls back to the middle value
        // 6.
        if (mCurrentDeviceState.getSpeed() < 1 || mCurrentDeviceState.getSpeed() > 12){
            mCurrentDeviceState.setSpeed(6);
        }
        // Built after ButterKnife.bind in initView(Bundle), so every entry is a bound view.
        modes = new ImageView[]{ivMode1, ivMode2, ivMode3, ivMode4, ivMode5, ivMode6};
        // Called last, after modes and the speed are ready.
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Calls the private no-argument initView, not the lifecycle initView(Bundle); it redraws
        // from the current state each time the screen returns.
        initView();
    }

    @Override
    protected void initListener() {
        speedSeekbar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                if (fromUser) {
                    // The bar runs opposite to speed. For example, progress 12 gives speed 1 and
                    // progress 1 gives speed 12.
                    mCurrentDeviceState.setSpeed(13 - progress);
                    // Only the final progress of a user drag is sent; programmatic setProgress
                    // calls send nothing.
                    GroupHelper.getInstance().control(curGroupId,"set_speed", mCurrentDeviceState.getSpeed());
                }
            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {

            }
        });

    }

    private void setCheckMode(int mode) {
        mCurrentDeviceState.setMode(mode);
        // The mode is stored before it is sent, so the cache saved in onPause holds the last
        // tapped mode.
        GroupHelper.getInstance().controlMode(curGroupId, mCurrentDeviceState.getMode());
        initView();
    }

    private void initView() {
        // The 5 dp padding shrinks the selected image inside its bounds to mark it as chosen.
        int simplePadding = Utils.dp2px(App.getApp(), 5);
        for (int i = 0; i < modes.length; i++) {
            // A mode outside 1..6 matches no index, so no image is marked.
            if (mCurrentDeviceState.getMode() - 1 == i) {
                modes[i].setPadding(simplePadding, simplePadding, simplePadding, simplePadding);
            } else {
                modes[i].setPadding(0, 0, 0, 0);
            }
        }
        // Inverse of the listener's mapping. For example, speed 6 shows progress 7.
        speedSeekbar.setProgress(13 - mCurrentDeviceState.getSpeed());

    }


    @Override
    protected void notifyDeviceInfo() {

    }

    @Override
    protected void notifyDeviceState() {
        try {
            if (curGroup != null) {
                // The group's device state is only logged; the screen is redrawn from
                // mCurrentDeviceState, not from it.
                LightStrip lightStrip = (LightStrip) BaseDeviceState.getGroupDeviceState(curGroup);
                if (lightStrip != null) {
                    LogUtil.e(TAG, "设备的state=[" + lightStrip + "] 拷贝后的state=[" + mCurrentDeviceState+"]");
                } else {
                    LogUtil.d(TAG, "notifyDeviceState() called deviceState=null");
                }
                initView();
            }
        } catch (Exception e) {
            // Any exception, such as a failed cast to LightStrip, is printed and the screen is
            // left as it was.
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Persists mode and speed so the next visit for this group starts from them.
        BaseDeviceState.saveGroupCacheStatus(curGroupId,mCurrentDeviceState);
    }

    @OnClick({R.id.rl_mode_1, R.id.rl_mode_2, R.id.rl_mode_3, R.id.rl_mode_4, R.id.rl_mode_5, R.id.rl_mode_6})
    public void onViewClicked(View view) {
        // Each layout id maps to its mode number 1 through 6.
        switch (view.getId()) {
            case R.id.rl_mode_1:
                setCheckMode(1);
                break;
            case R.id.rl_mode_2:
                setCheckMode(2);
                break;
            case R.id.rl_mode_3:
                setCheckMode(3);
                break;
            case R.id.rl_mode_4:
                setCheckMode(4);
                break;
            case R.id.rl_mode_5:
                setCheckMode(5);
                break;
            case R.id.rl_mode_6:
                setCheckMode(6);
                break;
        }
    }
}

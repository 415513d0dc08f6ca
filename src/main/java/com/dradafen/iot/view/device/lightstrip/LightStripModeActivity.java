/*
 * Lets the user pick one of six light strip modes and a speed, sends each choice to the device
 * through DeviceHelper, and mirrors reported device state back onto the screen.
 * mCurrentDeviceState is the one local copy that the click handler, the slider listener,
 * notifyDeviceState and initView all read and write. Values just sent are recorded in a
 * FilterDataQueue, and notifyDeviceState keeps the local value when that filter marks an incoming
 * one as invalid. The state is saved as JSON in shared preferences on pause.
 */
package com.dradafen.iot.view.device.lightstrip;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.Utils;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.LightStrip;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;
import com.zhouyou.view.seekbar.SignSeekBar;

public class LightStripModeActivity extends BaseDevice2Activity {
    @BindView(R.id.iv_mode_1)
    ImageView   ivMode1;
    @BindView(R.id.iv_mode_2)
    ImageView   ivMode2;
    @BindView(R.id.iv_mode_3)
    ImageView   ivMode3;
    @BindView(R.id.iv_mode_4)
    ImageView   ivMode4;
    @BindView(R.id.iv_mode_5)
    ImageView   ivMode5;
    @BindView(R.id.iv_mode_6)
    ImageView   ivMode6;
    @BindView(R.id.speed_seekbar)
    SignSeekBar speedSeekbar;

    private int         curDeviceId;
    private DeviceModel curDevice;

    /**
     * Row images in mode order: index i belongs to mode i + 1.
     */
    private ImageView[] modes;
    //过滤队列
    FilterDataQueue     modeFilter  = new FilterDataQueue();//模式
    FilterDataQueue     speedFilter = new FilterDataQueue();//速度

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_light_strip_mode);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.lightstrip_mode_page_title));
        initBlackStatusBar();
    }

    /**
     * 初始化设备数据
     */
    @Override
    protected void initVariables() {
        // The start type is used as the device id; curDevice stays null when the cache has no such
        // device, and notifyDeviceState then does nothing.
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // The array holds the field values as they are at this call, so the views must already be
        // bound here or it would hold nulls.
        modes = new ImageView[]{ivMode1, ivMode2, ivMode3, ivMode4, ivMode5, ivMode6};
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from mCurrentDeviceState each time the screen comes back to the front.
        initView();
    }

    @Override
    protected void initListener() {
        speedSeekbar.setOnProgressChangedListener(new SignSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {

            }

            @Override
            public void getProgressOnActionUp(SignSeekBar signSeekBar, int progress, float progressFloat) {
            }

            @Override
            public void getProgressOnFinally(SignSeekBar signSeekBar, int progress, float progressFloat, boolean fromUser) {
                // Changes not flagged as coming from the user are ignored, and the other two
                // callbacks do nothing, so only a finished user change is sent.
                if (fromUser) {
                    // The slider runs opposite to the speed value: speed = 13 - progress, so
                    // progress 3 sends speed 10. The value is recorded in speedFilter before it is
                    // sent, so notifyDeviceState can check later reports against it.
                    speedFilter.addQueue(13 - progress);
                    mCurrentDeviceState.setSpeed(13 - progress);
                    DeviceHelper.getInstance().control(curDeviceId, "set_speed", Integer.valueOf(mCurrentDeviceState.getSpeed()));
                }
            }
        });
    }

    /**
     * 设置模式
     *
     * @param mode 模式：1~6
     */
    private void setCheckMode(int mode) {
        // Updates local state first, records the mode in modeFilter, sends it with controlMode,
        // then redraws so the new selection shows before the device reports back.
        mCurrentDeviceState.setMode(mode);
        modeFilter.addQueue(mode);
        DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
        initView();
    }

    /**
     * 设置模式状态
     */
    private void initView() {
        // Marks the selected mode by giving its image a 5 dp padding and all others none; mode 3,
        // for example, pads modes[2], and a mode outside 1 to 6 leaves every image unpadded.
        int padding = Utils.dp2px(App.getApp(), 5);
        for (int i = 0; i < modes.length; i++) {
            if (mCurrentDeviceState.getMode() - 1 == i) {
                modes[i].setPadding(padding, padding, padding, padding);
            } else {
                modes[i].setPadding(0, 0, 0, 0);
            }
        }
        // Reverses the slider mapping: speed 10 shows as progress 3.
        speedSeekbar.setProgress(13 - mCurrentDeviceState.getSpeed());
    }

    @OnClick({R.id.rl_mode_1, R.id.rl_mode_2, R.id.rl_mode_3, R.id.rl_mode_4, R.id.rl_mode_5, R.id.rl_mode_6})
    public void onViewClicked(View view) {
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


    /**
     * Set by the field initialiser when the object is built, before any lifecycle method runs, and
     * never reassigned, so it is not null where it is read.
     */
    private LightStrip mCurrentDeviceState = new LightStrip();

    /**
     * 刷新设备状态
     */
    @Override
    protected void notifyDeviceState() {

        try {
            if (null != curDevice) {
                LightStrip deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (null != deviceState) {
                    int oldMode = mCurrentDeviceState.getMode();
                    int oldSpeed = mCurrentDeviceState.getSpeed();
                    // copy overwrites the local state with the report; the saved old mode and
                    // speed are put back for each field the matching filter marks as invalid.
                    mCurrentDeviceState.copy(deviceState);

                    if (modeFilter.isInvalidData(deviceState.getMode())) {
                        LogUtil.d(TAG, "----------放弃本次更新 mode-----------");
                        mCurrentDeviceState.setMode(oldMode);
                    }
                    if (speedFilter.isInvalidData(deviceState.getSpeed())) {
                        LogUtil.d(TAG, "----------放弃本次更新 speed -----------");
                        mCurrentDeviceState.setSpeed(oldSpeed);
                    }

                    LogUtil.e(TAG, "设备的state=[" + deviceState + "]" + " 拷贝后的state=[" + mCurrentDeviceState + "]");
                } else {
                    LogUtil.d(TAG, "notifyDeviceState() called" + " deviceState=" + null);
                }
                // Redraws even when the report was null, as long as the device exists.
                initView();
            }
        } catch (Exception e) {
            // Any exception here is printed and swallowed, so it never reaches the caller.
            e.printStackTrace();
        }
    }

    /**
     * 刷新子设备的信息
     */
    @Override
    protected void notifyDeviceInfo() {
    }

    /**
     * 刷新设备为在线状态
     */
    @Override
    protected void notifyDeviceOnline() {
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the current local state as JSON under a key built from the device id, for example
        // BaseDeviceState5 for device 5.
        SPUtil.put(mContext, "BaseDeviceState" + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    /**
     * 离线
     */
    @Override
    protected void notifyDeviceOffline() {
    }
}

/*
 * Settings screen for a fan device. It extends the shared device settings screen with an
 * anti-theft switch, two anti-theft period rows and a clear-error-code row. initDeviceInfo loads a
 * Fanlamp state into mState, from the device model or from the cache by device id, and publishes
 * it as currentDeviceState; updateAntiUi then renders that state. The switch sends a control
 * command and, on success, flips its icon and status3 on the UI thread. Later state changes are
 * copied into the same mState object and rendered again.
 */
package com.dradafen.iot.view.device.settings;

import android.view.View;

import butterknife.BindView;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Fanlamp;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.sdk.common.ResultCallBack;

/**
 * 功           能：风扇设置
 */
public class FanSettingActivity extends BaseSettingActivity {
    @BindView(R.id.ssi_anti_theft)
    DeviceSettingItem mSsiAntiTheft;
    @BindView(R.id.ssi_anti_theft_time)
    DeviceSettingItem mSsiAntiTheftTime;//多少小时
    @BindView(R.id.ssi_anti_theft_open_time)
    DeviceSettingItem mSsiAntiTheftOpenTime;
    @BindView(R.id.ssi_clear_error_code)
    DeviceSettingItem mSsiClearErrorCode; //清除错误代码

    /**
     * Shared by initDeviceInfo, the switch listener and onChangeDeviceState. It stays null when no
     * state can be found, and the listener and onChangeDeviceState both check for that.
     */
    Fanlamp mState;

    @Override
    protected String getCacheKey() {
        return "Fanlamp";
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_fan_device_setting_new;
    }

    @Override
    protected void initDeviceInfo() {
        super.initDeviceInfo();
        // The cache fallback is tried only when deviceModel exists. With no model, mState stays
        // null and nothing is rendered.
        if (deviceModel != null) {
            mState = BaseDeviceState.getDeviceState(deviceModel);
            if (mState == null)
                mState = Fanlamp.getCachedState(curDeviceId);
        }
        if (mState != null) {
            mState.setDeviceId(curDeviceId);
            updateAntiUi();
        }
        // Assigned even when null, so the base screen holds the same object that
        // onChangeDeviceState later updates in place.
        currentDeviceState = mState;
    }

    @Override
    protected void initListener() {
        super.initListener();
        mSsiAntiTheft.setToggleClickedListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // For an offline device no command is sent and the switch stays unchanged.
                    if (checkIsOffline()) return;
                    if (mState == null) {
                        LogUtil.d(TAG , "onClick() called with: v = [" +
                                view + "] mState == nul");
                        return;
                    }
                    try {
                        // A status3 of 0x01 means the switch shows as on. The command receives
                        // that current value, and only the success path flips it, so a failed or
                        // rejected command leaves the icon and the state as they were.
                        boolean selected = mState.getStatus3() == 0x01;
                        DeviceHelper.getInstance().controlOnoff3(curDeviceId, selected,
                            new ResultCallBack() {
                                @Override
                                public void onSuccess(Object msg) {
                                    // Views may only be changed on the UI thread, so the icon and
                                    // the state are updated inside runOnUiThread.
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            mSsiAntiTheft.setToggleIcon(!selected);
                                            mState.setStatus3(!selected ? 0x01 : 0x00);
                                            mState.setStatus3(!selected ? 0x01 : 0x00);
                                        }
                                    });
                                }

                                @Override
                                public void onError(String code, String error) {
                                }
                            });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

    }

    @Override
    protected void onChangeDeviceState() {
        // Copies into the existing object instead of reassigning it, so currentDeviceState keeps
        // pointing at the same instance. The update is skipped when there was no initial state or
        // when the model's state is not a Fanlamp.
        if (mState != null && BaseDeviceState.getDeviceState(deviceModel) instanceof Fanlamp) {
            mState.copy((Fanlamp) BaseDeviceState.getDeviceState(deviceModel));
            updateAntiUi();
        }
    }

  private void updateAntiUi() {
        // Requires a non-null mState. For example, a timing_period1 of 3 shows as "3" followed by
        // the hour string, and the switch shows on only when status3 is 0x01.
        mSsiAntiTheft.setToggleIcon(mState.getStatus3() == 0x01);
        mSsiAntiTheftTime.setItemContent(mState.getTiming_period1() + getString(R.string.fan_setting_page_hour));
        mSsiAntiTheftOpenTime.setItemContent(mState.getTiming_period2() + getString(R.string.fan_setting_page_minute));
    }

    @OnClick({R.id.ssi_clear_error_code, R.id.ssi_anti_theft_time, R.id.ssi_anti_theft_open_time})
    public void onViewClicked(View view) {
        // Dispatches on the ids listed in @OnClick; any other id does nothing.
        switch (view.getId()) {
            case R.id.ssi_clear_error_code:
                clearErrorCode();
                break;
            case R.id.ssi_anti_theft_time:
                showAntiTheftTimeDialog();
                break;
            case R.id.ssi_anti_theft_open_time:
                showAntiTheftOpenTimeDialog();
                break;
        }
    }

    private void clearErrorCode() {

    }

    private void showAntiTheftOpenTimeDialog() {
    }

    private void showAntiTheftTimeDialog() {
    }
}

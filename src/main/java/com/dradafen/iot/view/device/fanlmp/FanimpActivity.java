/*
 * Drives a fan light's control screen from one held Fanlamp state. The state starts from a cached
 * copy, is updated by device callbacks, is changed optimistically by taps that also send commands
 * through DeviceHelper, and is saved to preferences on pause. initView redraws every control from
 * that state on the UI thread and enables controls in tiers: power needs the device online, the
 * lights and fan switch need it on, and speed and direction need the fan on. A tap first passes a
 * fast-double-click guard, then navigation, then the power toggle, then the controls that work
 * only while the device is powered.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Fanlamp;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.MusicButton;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.FanSettingActivity;
import com.dradafen.sdk.SYSdk;

/**
 * Control screen of the fan light: power (onoff), top light (status1, onoff1), bottom light
 * (status2, onoff2), fan on/off (status3, onoff3), fan speed 1..6, turning direction, schedule
 * (tap) and countdown (long press). The settings button opens the fan settings.
 */
public class FanimpActivity extends BaseDevice2Activity {

    /**
     * This range both clamps the shown gear and rejects speed commands that fall outside it.
     */
    private static final int MIN_SPEED = 1;
    private static final int MAX_SPEED = 6;

    @BindView(R.id.imp_onoff)
    ImpItem impOnoff;
    @BindView(R.id.imp_nature)
    ImpItem impNature;
    @BindView(R.id.imp_temp)
    ImpItem impTemp;
    @BindView(R.id.imp_clock)
    ImpItem impTime;
    @BindView(R.id.rb_turn_pros)
    RadioButton rbTurnPros;
    @BindView(R.id.rb_turn_cons)
    RadioButton rbTurnCons;
    @BindView(R.id.rg_turn)
    RadioGroup rgTurn;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.iv_fan_bg)
    MusicButton ivFanBg;
    @BindView(R.id.iv_fan_onoff)
    ImageView ivFanOnoff;
    @BindView(R.id.iv_fan_up)
    ImageView ivFanUp;
    @BindView(R.id.iv_fan_down)
    ImageView ivFanDown;
    @BindView(R.id.tv_fan_speed)
    TextView tvFanSpeed;
    @BindView(R.id.tb_title)
    TextView tbTitle;

    /**
     * Every callback and tap shares this object. It is changed in place rather than replaced,
     * except when the cached copy is loaded at start.
     */
    private Fanlamp mCurrentDeviceState = new Fanlamp();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fanimp);
        ButterKnife.bind(this);
        setTitleBar();
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // The cached state replaces the blank default before super.initVariables runs; with no
        // cache, the blank Fanlamp stays.
        Fanlamp cached = BaseDeviceState.getCachedState(curDeviceId);
        if (cached != null) {
            mCurrentDeviceState = cached;
        }
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The screen is redrawn on every return to it, so it picks up changes made while another
        // screen was shown.
        initView();
    }

    @Override
    protected void initListener() {
        impTime.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the tap handler does not also open
                // the schedule.
                startActivity(TimerActivity.class, curDeviceId);
                return true;
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        try {
            if (curDevice != null) {
                Fanlamp deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    // The new values are copied into the held object rather than replacing it. A
                    // null state leaves the held values as they were, but the screen is still
                    // redrawn.
                    mCurrentDeviceState.copy(deviceState);
                    LogUtil.d(TAG, "notifyDeviceState() state=" + mCurrentDeviceState);
                }
                initView();
            }
        } catch (Exception e) {
            // Any exception thrown here is printed and not rethrown.
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Only the power flag follows the device info, and nothing is redrawn here, so the
            // change shows at the next initView.
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        initView();
    }

    @Override
    protected void notifyDeviceOffline() {
        initView();
    }

    private boolean isOnline() {
        return curDevice != null && AppHelper.isDeviceOnLine(curDevice);
    }

    private boolean isFanOn() {
        return mCurrentDeviceState.getStatus3() == 1;
    }

    /** Redraws every control from the held state; called from device callbacks too. */
    private void initView() {
        // Callbacks may arrive off the main thread, so all view changes are posted to it.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // curDevice is refreshed from the SDK cache before the online flag is computed, so
                // that flag reflects the latest cached device.
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                boolean online = isOnline();
                // Each flag needs the one before it: on implies online and fanOn implies on. An
                // offline device therefore shows everything off, whatever the held state says.
                boolean on = online && mCurrentDeviceState.getStatus() == 1;
                boolean fanOn = on && isFanOn();
                impOnoff.setSelect(on);
                impOnoff.setEnabled(online);
                impNature.setSelect(on && mCurrentDeviceState.getStatus1() == 1);
                impNature.setEnabled(on);
                impTemp.setSelect(on && mCurrentDeviceState.getStatus2() == 1);
                impTemp.setEnabled(on);
                impTime.setEnabled(online);

                ivFanBg.setSelected(fanOn);
                ivFanOnoff.setSelected(fanOn);
                ivFanOnoff.setEnabled(on);
                ivFanUp.setEnabled(fanOn);
                ivFanDown.setEnabled(fanOn);
                // The shown gear is clamped into 1..6, so a held speed of 0 shows 1 and 9 shows 6;
                // the held value itself is not changed.
                int speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, mCurrentDeviceState.getSpeed()));
                // The gear text is empty while the fan is off.
                tvFanSpeed.setText(fanOn ? speed + getString(R.string.common_text_gear) : "");
                // Reversal 0 checks the first button and 1 checks the second; any other value
                // leaves both unchecked.
                rbTurnPros.setChecked(mCurrentDeviceState.getReversal() == 0);
                rbTurnCons.setChecked(mCurrentDeviceState.getReversal() == 1);
                rbTurnPros.setEnabled(fanOn);
                rbTurnCons.setEnabled(fanOn);
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The held state is stored as JSON in preferences, under the state class's simple name
        // followed by the device id.
        SPUtil.put(mContext, BaseDeviceState.class.getSimpleName() + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    @OnClick({R.id.imp_onoff, R.id.imp_nature, R.id.imp_temp, R.id.imp_clock, R.id.rb_turn_pros, R.id.rb_turn_cons,
            R.id.iv_fan_onoff, R.id.iv_fan_up, R.id.iv_fan_down, R.id.tb_setting})
    public void onViewClicked(View view) {
        // Quick repeats on the same view id are ignored before any command is sent.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        switch (view.getId()) {
            // Navigation buttons return at once and skip the redraw below.
            case R.id.tb_setting:
                startActivity(FanSettingActivity.class, curDeviceId);
                return;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                return;
            case R.id.imp_onoff:
                if (!isOnline()) {
                    showToast(R.string.device_page_offline);
                    return;
                }
                // Any status other than 1 counts as off, so the tap switches power on. The held
                // state changes before the command is sent, without waiting for the device.
                boolean isOn = mCurrentDeviceState.getStatus() != 1;
                mCurrentDeviceState.setStatus(isOn ? 1 : 0);
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
                break;
        }
        // The other controls work only while the device is on.
        if (!isOnline() || mCurrentDeviceState.getStatus() != 1) {
            // A power-off tap also lands here, so the controls are redrawn as off.
            initView();
            return;
        }
        switch (view.getId()) {
            case R.id.imp_nature: {
                // The same toggle rule as power applies: a value other than 1 turns this light on.
                boolean on = mCurrentDeviceState.getStatus1() != 1;
                mCurrentDeviceState.setStatus1(on ? 1 : 0);
                DeviceHelper.getInstance().controlOnoff1(curDeviceId, on);
                break;
            }
            case R.id.imp_temp: {
                boolean on = mCurrentDeviceState.getStatus2() != 1;
                mCurrentDeviceState.setStatus2(on ? 1 : 0);
                DeviceHelper.getInstance().controlOnoff2(curDeviceId, on);
                break;
            }
            case R.id.iv_fan_onoff: {
                boolean on = !isFanOn();
                mCurrentDeviceState.setStatus3(on ? 1 : 0);
                DeviceHelper.getInstance().controlOnoff3(curDeviceId, on);
                break;
            }
            case R.id.iv_fan_up:
                // The step starts from the held speed. setSpeed rejects it when it leaves 1..6;
                // for example, 6 + 1 = 7 sends nothing.
                setSpeed(mCurrentDeviceState.getSpeed() + 1);
                break;
            case R.id.iv_fan_down:
                setSpeed(mCurrentDeviceState.getSpeed() - 1);
                break;
            case R.id.rb_turn_pros:
                setReversal(0);
                break;
            case R.id.rb_turn_cons:
                setReversal(1);
                break;
        }
        // The screen is redrawn after every handled tap and shows the optimistic state.
        initView();
    }

    private void setSpeed(int speed) {
        // A rejected step changes neither the held state nor the device, for example when the fan
        // is off or a speed of 1 is stepped down to 0.
        if (!isFanOn() || speed < MIN_SPEED || speed > MAX_SPEED) {
            return;
        }
        mCurrentDeviceState.setSpeed(speed);
        DeviceHelper.getInstance().control(curDeviceId, Fanlamp.SET_SPEED, speed);
    }

    private void setReversal(int reversal) {
        // Tapping the direction that is already selected sends no command.
        if (!isFanOn() || mCurrentDeviceState.getReversal() == reversal) {
            return;
        }
        mCurrentDeviceState.setReversal(reversal);
        DeviceHelper.getInstance().control(curDeviceId, Fanlamp.SET_REVERSAL, reversal);
    }
}

/*
 * Drives the control page of a device whose whole state is one Fanlamp2 object,
 * mCurrentDeviceState. initVariables seeds it from the cached state, notifyDeviceState merges
 * device reports into it, the click and seek bar handlers change it before each command, and
 * onPause writes it through SPUtil. Every change ends in initView, which rebuilds all widgets from
 * that object on the UI thread, so handlers update the object rather than the widgets. Commands go
 * through DeviceHelper, and slider values are also pushed into a FilterDataQueue so
 * notifyDeviceState can reject reported values the queue flags.
 */
package com.dradafen.iot.view.device.fanlmp2;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ModeBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Fanlamp2;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.BrightnessSeekBar;
import com.dradafen.iot.ui.CCTSeekBar;
import com.dradafen.iot.ui.MusicButton;
import com.dradafen.iot.ui.dialog.CommonModeListDialog;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Control screen of the fan light with dimmable light: light on/off (status1, onoff1), fan on/off
 * (status2, onoff2), fan speed 1..6 and direction, fan modes 1..4, light brightness and colour
 * temperature, the reported fault, schedule (tap) and countdown (long press).
 */
public class FanLmp2Activity extends BaseDevice2Activity {

    /**
     * Valid fan speed range: setSpeed sends nothing outside it, and initView clamps the displayed
     * gear into it.
     */
    private static final int MIN_SPEED = 1;
    private static final int MAX_SPEED = 6;

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    LinearLayout llBg;
    @BindView(R.id.tv_error)
    TextView tvError;
    @BindView(R.id.tv_fan_speed)
    TextView tvFanSpeed;
    @BindView(R.id.iv_fan_bg)
    MusicButton ivFanBg;
    @BindView(R.id.iv_fan_onoff)
    ImageView ivFanOnoff;
    @BindView(R.id.iv_fan_down)
    ImageView ivFanDown;
    @BindView(R.id.iv_fan_up)
    ImageView ivFanUp;
    @BindView(R.id.rb_turn_pros)
    RadioButton rbTurnPros;
    @BindView(R.id.rb_turn_cons)
    RadioButton rbTurnCons;
    @BindView(R.id.tv_brightness)
    TextView tvBrightness;
    @BindView(R.id.sb_brightness)
    BrightnessSeekBar sbBrightness;
    @BindView(R.id.tv_cct)
    TextView tvCct;
    @BindView(R.id.sb_cct)
    CCTSeekBar sbCct;
    @BindView(R.id.imp_light)
    ImpItem impLight;
    @BindView(R.id.imp_mode)
    ImpItem impMode;
    @BindView(R.id.imp_clock)
    ImpItem impClock;

    /**
     * Each records the values sent from its slider; notifyDeviceState asks it about the reported
     * value before accepting it.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();
    FilterDataQueue cctFilter = new FilterDataQueue();

    /**
     * Non-null while the mode picker exists; it is set back to null only on cancel, and initView
     * dismisses it when the fan is off.
     */
    private CommonModeListDialog modeListDialog;

    /**
     * Every widget is drawn from this object; it is replaced wholesale by a cached copy at start
     * and updated field by field afterwards.
     */
    private Fanlamp2 mCurrentDeviceState = new Fanlamp2();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_fanlmp2);
        ButterKnife.bind(this);
        setTitleBar();
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Without a cached state the page keeps the freshly constructed Fanlamp2 until the first
        // report is merged.
        Fanlamp2 cached = BaseDeviceState.getCachedState(curDeviceId);
        if (cached != null) {
            mCurrentDeviceState = cached;
        }
        // The mode list is assigned before super.initVariables() is called; showModeDialog builds
        // a fresh copy of the same four entries.
        mModeBeans = getFanModes();
        super.initVariables();
    }

    /** Fan modes 1..4. */
    private static List<ModeBean> getFanModes() {
        // Order matters: index i is mode i + 1 both for the picker's preselection and for the
        // SET_MODE value.
        List<ModeBean> list = new ArrayList<>();
        list.add(new ModeBean(R.string.fanlmp2_mode1, R.mipmap.ic_grey, R.mipmap.ic_blue_circle));
        list.add(new ModeBean(R.string.fanlmp2_mode2, R.mipmap.ic_grey, R.mipmap.ic_blue_circle));
        list.add(new ModeBean(R.string.fanlmp2_mode3, R.mipmap.ic_grey, R.mipmap.ic_blue_circle));
        list.add(new ModeBean(R.string.fanlmp2_mode4, R.mipmap.ic_grey, R.mipmap.ic_blue_circle));
        return list;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // initView re-reads the device from the SDK cache, so the online status is current each
        // time the page returns.
        initView();
    }

    @Override
    protected void initListener() {
        impClock.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(TimerActivity.class, curDeviceId);
                // Returning true consumes the long press, so the tap handler that opens the
                // schedule page does not also run.
                return true;
            }
        });
        sbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 is raised to 1, so dragging fully left sends 1 and shows 1%. The
                // slider itself still shows 0 until the next redraw sets it from the state.
                int progress = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                // Only the release sends a command, so one drag gives one SET_BRIGHTNESS. The
                // value is queued before sending so that a report arriving right after can be
                // checked against it.
                brightnessFilter.addQueue(progress);
                tvBrightness.setText(progress + "%");
                mCurrentDeviceState.setBrightness(progress);
                DeviceHelper.getInstance().control(curDeviceId, Fanlamp2.SET_BRIGHTNESS, progress);
            }
        });
        sbCct.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlike brightness, CCT 0 is sent as is, and tvCct shows 3000K for it.
                int progress = seekBar.getProgress();
                cctFilter.addQueue(progress);
                tvCct.setText(getCctText(progress));
                mCurrentDeviceState.setCct(progress);
                DeviceHelper.getInstance().control(curDeviceId, Fanlamp2.SET_CCT, progress);
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        try {
            if (curDevice != null) {
                Fanlamp2 deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    // The local brightness and CCT are saved before copy() overwrites them, so
                    // they can be put back if the filters reject the reported values.
                    int brightness = mCurrentDeviceState.getBrightness();
                    int cct = mCurrentDeviceState.getCct();
                    mCurrentDeviceState.copy(deviceState);
                    // Example: the user releases at 80 and a report still carrying 40 arrives. If
                    // the queue flags 40, brightness stays 80 instead of jumping back.
                    if (brightnessFilter.isInvalidData(deviceState.getBrightness())) {
                        mCurrentDeviceState.setBrightness(brightness);
                    }
                    if (cctFilter.isInvalidData(deviceState.getCct())) {
                        mCurrentDeviceState.setCct(cct);
                    }
                    LogUtil.d(TAG, "notifyDeviceState() state=" + mCurrentDeviceState);
                }
                // Runs even when no report state could be read, so online changes are still drawn.
                initView();
            }
        } catch (Exception e) {
            // Any failure while reading or merging the report is printed and otherwise ignored.
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Sets the overall status from the device info. The light and fan toggles read status1
            // and status2, so this does not change them.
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
        // Offline also covers the case where the SDK cache has no device for curDeviceId.
        return curDevice != null && AppHelper.isDeviceOnLine(curDevice);
    }

    private boolean isFanOn() {
        return mCurrentDeviceState.getStatus2() == 1;
    }

    private boolean isLightOn() {
        return mCurrentDeviceState.getStatus1() == 1;
    }

    private void initView() {
        // initView is called from device callbacks as well as from handlers, so all widget work is
        // posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // curDevice is refreshed here, before isOnline() reads it.
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                boolean online = isOnline();
                // Being offline forces both the fan and the light to read as off, whatever the
                // stored status says.
                boolean fanOn = online && isFanOn();
                boolean lightOn = online && isLightOn();

                int error = mCurrentDeviceState.getDev_error();
                // The fault line shows only when the device is online and the code is non-zero; an
                // offline device hides a stale fault.
                if (online && error != 0) {
                    Fanlamp2.Fanlamp2ErrorCode code = Fanlamp2.Fanlamp2ErrorCode.getError(error);
                    tvError.setText(code.getMessage() + " " + code.getResolveProblem());
                    tvError.setVisibility(View.VISIBLE);
                } else {
                    tvError.setVisibility(View.GONE);
                }

                ivFanBg.setSelected(fanOn);
                ivFanOnoff.setSelected(fanOn);
                ivFanOnoff.setEnabled(online);
                ivFanUp.setEnabled(fanOn);
                ivFanDown.setEnabled(fanOn);
                // Clamped for display only: a stored speed of 0 shows gear 1 and 9 shows gear 6,
                // while the state keeps the raw value.
                int speed = Math.max(MIN_SPEED, Math.min(MAX_SPEED, mCurrentDeviceState.getSpeed()));
                tvFanSpeed.setText(fanOn ? speed + getString(R.string.common_text_gear) : "");
                // Reversal 0 checks the first direction button and 1 the second; any other value
                // leaves both unchecked.
                rbTurnPros.setChecked(mCurrentDeviceState.getReversal() == 0);
                rbTurnCons.setChecked(mCurrentDeviceState.getReversal() == 1);
                rbTurnPros.setEnabled(fanOn);
                rbTurnCons.setEnabled(fanOn);

                // Brightness and CCT are redrawn even when the light is off, with the sliders
                // disabled so they cannot send.
                tvBrightness.setText(mCurrentDeviceState.getBrightness() + "%");
                sbBrightness.setProgress(mCurrentDeviceState.getBrightness());
                sbBrightness.setEnabled(lightOn);
                tvCct.setText(getCctText(mCurrentDeviceState.getCct()));
                sbCct.setProgress(mCurrentDeviceState.getCct());
                sbCct.setEnabled(lightOn);

                impLight.setSelect(lightOn);
                impLight.setEnabled(online);
                // Mode 0 counts as no mode selected.
                impMode.setSelect(fanOn && mCurrentDeviceState.getMode() >= 1);
                impMode.setEnabled(fanOn);
                impClock.setEnabled(online);
                // The picker closes as soon as the fan is off or the device goes offline, since
                // fanOn already includes online.
                if (modeListDialog != null && (!fanOn)) {
                    modeListDialog.dismiss();
                }
            }
        });
    }

    /** CCT percentage 0..100 shown as 3000..5700 K. */
    private String getCctText(int cct) {
        // Example: 50 gives 3000 + 1350 = 4350K.
        return (3000 + cct * 27) + "K";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Writes the state as JSON through SPUtil under the key BaseDeviceState plus the device
        // id.
        SPUtil.put(mContext, BaseDeviceState.class.getSimpleName() + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    @OnClick({R.id.tb_setting, R.id.imp_light, R.id.imp_mode, R.id.imp_clock, R.id.iv_fan_onoff, R.id.iv_fan_up,
            R.id.iv_fan_down, R.id.rb_turn_pros, R.id.rb_turn_cons})
    public void onViewClicked(View view) {
        // Repeated taps on the same id in quick succession are dropped before any other check.
        if (ButtonFastUtil.isFastDoubleClick(view.getId())) {
            return;
        }
        // Settings and the schedule page open even while the device is offline.
        switch (view.getId()) {
            case R.id.tb_setting:
                Intent intentSetting = new Intent(this, SettingActivity.class);
                intentSetting.putExtra("SettingType", SettingActivity.SettingType.NORMAL.ordinal());
                intentSetting.putExtra("intentCode", curDeviceId);
                startActivity(intentSetting);
                return;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                return;
        }
        // Every remaining action needs the device online; otherwise a toast appears and initView
        // redraws the disabled state.
        if (!isOnline()) {
            showToast(R.string.device_page_offline);
            initView();
            return;
        }
        switch (view.getId()) {
            case R.id.imp_light: {
                // The state is flipped locally before the command, so the redraw at the end shows
                // the new value at once.
                boolean on = !isLightOn();
                mCurrentDeviceState.setStatus1(on ? 1 : 0);
                DeviceHelper.getInstance().controlOnoff1(curDeviceId, on);
                break;
            }
            case R.id.iv_fan_onoff: {
                boolean on = !isFanOn();
                mCurrentDeviceState.setStatus2(on ? 1 : 0);
                DeviceHelper.getInstance().controlOnoff2(curDeviceId, on);
                break;
            }
            case R.id.imp_mode:
                // The mode picker opens only while the fan is on, which matches impMode being
                // enabled only then.
                if (isFanOn()) {
                    showModeDialog();
                }
                break;
            case R.id.iv_fan_up:
                // Example: at speed 6, up asks for 7 and setSpeed sends nothing; at speed 1, down
                // asks for 0 and likewise does nothing.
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
        // One redraw covers every action above, including those that setSpeed or setReversal
        // ignored.
        initView();
    }

    private void setSpeed(int speed) {
        // Ignores the call while the fan is off or for any value outside 1..6, leaving the state
        // unchanged and sending nothing.
        if (!isFanOn() || speed < MIN_SPEED || speed > MAX_SPEED) {
            return;
        }
        mCurrentDeviceState.setSpeed(speed);
        DeviceHelper.getInstance().control(curDeviceId, Fanlamp2.SET_SPEED, speed);
    }

    private void setReversal(int reversal) {
        // Tapping the direction that is already checked sends nothing.
        if (!isFanOn() || mCurrentDeviceState.getReversal() == reversal) {
            return;
        }
        mCurrentDeviceState.setReversal(reversal);
        DeviceHelper.getInstance().control(curDeviceId, Fanlamp2.SET_REVERSAL, reversal);
    }

    /** List position p is mode p + 1. */
    private void showModeDialog() {
        // The current mode minus one is the preselected row; mode 0 passes -1.
        modeListDialog = new CommonModeListDialog(mContext, mCurrentDeviceState.getMode() - 1, getFanModes(), new CommonModeListDialog.ListDialogListener() {
            @Override
            public void onItemClick(CommonModeListDialog dialog, int position, String item) {
                // Example: the third row (position 2) stores and sends mode 3.
                mCurrentDeviceState.setMode(position + 1);
                DeviceHelper.getInstance().control(curDeviceId, Fanlamp2.SET_MODE, position + 1);
                dialog.dismiss();
                initView();
            }
        });
        modeListDialog.show();
        modeListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                modeListDialog = null;
            }
        });
    }
}

/*
 * Drives the ceiling-light control screen from a local ToshibaToplight copy of the device state.
 * That copy is loaded from a per-device cache at start and updated at once by the sliders, the
 * mode list and the light toggle. It is merged with device reports in notifyDeviceState and
 * written to SPUtil in onPause. Every redraw goes through initView, which rereads the device from
 * the SDK cache on the UI thread and picks openView or closeView. Each slider release records its
 * value in a FilterDataQueue before sending, and notifyDeviceState asks that queue whether a
 * reported value should give way to the local one.
 */
package com.dradafen.iot.view.device.toplight;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ModeBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.ToshibaToplight;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.BrightnessSeekBar;
import com.dradafen.iot.ui.CCTSeekBar;
import com.dradafen.iot.ui.dialog.CommonModeListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

import java.util.ArrayList;
import java.util.List;

/**
 * Control screen of the Toshiba ceiling light: on/off, main or night light (modes 6 and 5), the
 * brightness of each, colour temperature with its gear name, modes 3 (night) and 4 (cinema),
 * schedule (tap) and countdown (long press).
 */
public class ToshibaTopLightActivity extends BaseDevice2Activity {

    /**
     * These are the set_mode values of the two lights; any other mode, such as 3 or 4 from the
     * list, draws as the main light.
     */
    private static final int MODE_NIGHT_LIGHT = 5;
    private static final int MODE_MAIN_LIGHT = 6;
    /** The mode list starts at set_mode 3. */
    private static final int MODE_OFFSET = 3;

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    View llBg;
    @BindView(R.id.sb_brightness)
    BrightnessSeekBar mSbBrightness;
    @BindView(R.id.imp_onoff)
    ImpStateItem mImpOnoff;
    @BindView(R.id.imp_mode)
    ImpStateItem mImpMode;
    @BindView(R.id.imp_timer)
    ImpStateItem mImpTimer;
    @BindView(R.id.tv_brightness)
    TextView mTvBrightness;
    @BindView(R.id.rl_light_state)
    RelativeLayout mRlLightState;
    @BindView(R.id.tv_off_state)
    TextView mTvOffState;
    @BindView(R.id.rl_off_state)
    RelativeLayout mRlOffState;
    @BindView(R.id.tv_light_main)
    TextView mTvLightMain;
    @BindView(R.id.tv_light_night)
    TextView mTvLightNight;
    @BindView(R.id.rl_toggle_light)
    LinearLayout mRlToggleLight;
    @BindView(R.id.sb_cct)
    CCTSeekBar mSbCct;
    @BindView(R.id.rl_device_offline)
    RelativeLayout mRlDeviceOffline;
    @BindView(R.id.tv_cct)
    TextView mTvCct;
    @BindView(R.id.tv_light)
    TextView mTvLight;
    @BindView(R.id.rl_gear)
    LinearLayout mllGear;
    @BindView(R.id.tv_gear)
    TextView mTvGear;
    @BindView(R.id.tv_gear_desp)
    TextView mTvGearDesp;

    /**
     * Each slider release queues its value here; notifyDeviceState passes reported values to
     * isInvalidData and keeps the local value when it returns true.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();
    FilterDataQueue cctFilter = new FilterDataQueue();

    /**
     * Set by setMode and cleared only by its cancel listener; openView moves its selection, and
     * closeView dismisses it when the device is offline.
     */
    private CommonModeListDialog menuListDialog;

    /**
     * Replaced by the cached state in initVariables; the sliders, the toggle and the mode list
     * write to it before sending a command.
     */
    private ToshibaToplight mCurrentDeviceState = new ToshibaToplight();

    /**
     * Views are bound right after the layout is set because the bindings need the content view;
     * closeView shows the offline state on the page itself.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_toshiba_top_light);
        ButterKnife.bind(this);
        setTitleBar();
        setShowOfflineDialog(false);
    }

    /**
     * Both the state and mModeBeans are assigned before super.initVariables() runs.
     */
    @Override
    protected void initVariables() {
        mCurrentDeviceState = ToshibaToplight.getCachedState(curDeviceId);
        mModeBeans = getToshibaModes();
        super.initVariables();
    }

    /** Modes 3 (night) and 4 (cinema), as the schedule offers them. */
    private static List<ModeBean> getToshibaModes() {
        // Builds a new list on each call; through MODE_OFFSET, index 0 maps to set_mode 3 and
        // index 1 to set_mode 4.
        List<ModeBean> list = new ArrayList<>();
        list.add(new ModeBean(R.string.menu_mode_6, R.mipmap.ic_toplight_mode_night_nromal, R.mipmap.ic_toplight_mode_night));
        list.add(new ModeBean(R.string.menu_mode_4, R.mipmap.ic_toplight_mode_cinema_nromal, R.mipmap.ic_toplight_mode_cinema));
        return list;
    }

    /**
     * Redraws each time the screen returns, because the device entry in the SDK cache may have
     * changed in the meantime.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initView();
    }

    @Override
    protected void initListener() {
        // A long press opens the countdown screen; returning true consumes it, so the tap handler
        // that opens the schedule does not also run.
        mImpTimer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(TimerActivity.class, curDeviceId);
                return true;
            }
        });
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A release at 0 is sent as 1, so the slider never sends zero brightness; the
                // label then shows "1%".
                int progress = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                // Queued before the command goes out, so a report that still carries an older
                // value can be filtered in notifyDeviceState.
                brightnessFilter.addQueue(progress);
                mTvBrightness.setText(progress + "%");
                // One slider: it sets the brightness of the light that is lit.
                if (isNightLight()) {
                    // The local state changes first, so a redraw before the device replies already
                    // shows the new value.
                    mCurrentDeviceState.setBrightness_night(progress);
                    DeviceHelper.getInstance().control(curDeviceId, ToshibaToplight.SET_BRIGHTNESS_NIGHT, progress);
                } else {
                    mCurrentDeviceState.setBrightness(progress);
                    DeviceHelper.getInstance().controlBrightness(curDeviceId, progress);
                }
            }
        });
        mSbCct.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // While dragging, only the gear description follows the thumb; nothing is sent
                // until release, and setProgress calls from openView do not change the text here.
                if (fromUser) {
                    mTvGearDesp.setText(getCctString(progress));
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Unlike brightness, a colour temperature of 0 is sent as is.
                int progress = seekBar.getProgress();
                cctFilter.addQueue(progress);
                mCurrentDeviceState.setCct(progress);
                mTvCct.setText(getCctText(progress));
                // The gear text is read from the updated state, so it matches the value being
                // sent.
                mTvGearDesp.setText(mCurrentDeviceState.getCctString());
                DeviceHelper.getInstance().controlCCT(curDeviceId, progress);
            }
        });
    }

    /**
     * Uses a throwaway state so that ToshibaToplight names the gear of a value still being
     * dragged, leaving mCurrentDeviceState untouched.
     */
    private String getCctString(int cct) {
        ToshibaToplight state = new ToshibaToplight();
        state.setCct(cct);
        return state.getCctString();
    }

    /**
     * Saves the local brightness and colour temperature, copies the report over
     * mCurrentDeviceState, then restores the local values for each filter that rejects the
     * reported one; both brightness fields are restored together. The view is redrawn whenever
     * curDevice is set, even with no report, and any exception is printed rather than thrown.
     */
    @Override
    protected void notifyDeviceState() {
        try {
            if (curDevice != null) {
                ToshibaToplight deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    int brightness = mCurrentDeviceState.getBrightness();
                    int brightnessNight = mCurrentDeviceState.getBrightness_night();
                    int cct = mCurrentDeviceState.getCct();
                    mCurrentDeviceState.copy(deviceState);
                    // After the copy, isNightLight reads the reported mode, so the filter checks
                    // the brightness of the light the device says is lit.
                    if (brightnessFilter.isInvalidData(isNightLight() ? deviceState.getBrightness_night() : deviceState.getBrightness())) {
                        mCurrentDeviceState.setBrightness(brightness);
                        mCurrentDeviceState.setBrightness_night(brightnessNight);
                    }
                    if (cctFilter.isInvalidData(deviceState.getCct())) {
                        mCurrentDeviceState.setCct(cct);
                    }
                    LogUtil.d(TAG, "notifyDeviceState() state=" + mCurrentDeviceState);
                }
                initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the status and the title change here; the next initView uses this status to choose
     * between the open and closed drawing.
     */
    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    /**
     * Controls are re-enabled only for a lamp that is on; an off lamp keeps the state closeView
     * gave it.
     */
    @Override
    protected void notifyDeviceOnline() {
        if (mCurrentDeviceState.getStatus() == 1) {
            mImpMode.setEnabled(true);
            mImpTimer.setEnabled(true);
        }
    }

    /**
     * Offline uses the same drawing as off; closeView picks the offline text and banner from the
     * device status.
     */
    @Override
    protected void notifyDeviceOffline() {
        closeView();
    }

    /**
     * runOnUiThread runs the task at once on the UI thread and posts it otherwise, so device
     * callbacks on other threads can call this. The device is reread from the SDK cache each time,
     * and nothing is drawn when the id is no longer cached.
     */
    private void initView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                if (curDevice == null) {
                    return;
                }
                // Both the local on/off status and the device's online status must be 1; for
                // example, a lamp that is on but offline gets closeView.
                if (mCurrentDeviceState.getStatus() == 1 && curDevice.getDeviceStatus() == 1) {
                    openView();
                } else {
                    closeView();
                }
            }
        });
    }

    private boolean isNightLight() {
        return mCurrentDeviceState.getMode() == MODE_NIGHT_LIGHT;
    }

    /**
     * Draws the lit state: dark title bar icons on white, the selected light in the toggle and the
     * single slider set to that light's brightness.
     */
    private void openView() {
        changeStatusBarTextColor(true);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.lamp_nav_icon_back), getResources().getDrawable(R.mipmap.lamp_nav_icon_more), 0xff333333);
        llBg.setBackgroundColor(Color.WHITE);
        mRlLightState.setBackgroundResource(R.mipmap.swan_light_control_bg);
        boolean night = isNightLight();
        mTvLightMain.setSelected(!night);
        mTvLightNight.setSelected(night);
        mRlToggleLight.setVisibility(View.VISIBLE);
        mTvLight.setVisibility(View.VISIBLE);
        mTvBrightness.setVisibility(View.VISIBLE);
        int brightness = night ? mCurrentDeviceState.getBrightness_night() : mCurrentDeviceState.getBrightness();
        mTvBrightness.setText(brightness + "%");
        mSbBrightness.setProgress(brightness);
        mSbBrightness.setEnabled(true);
        // The night light has no colour temperature.
        mTvCct.setVisibility(night ? View.GONE : View.VISIBLE);
        mSbCct.setVisibility(night ? View.GONE : View.VISIBLE);
        mllGear.setVisibility(night ? View.GONE : View.VISIBLE);
        // The colour-temperature values are set even while hidden, so switching back to the main
        // light shows them up to date.
        mTvCct.setText(getCctText(mCurrentDeviceState.getCct()));
        mSbCct.setProgress(mCurrentDeviceState.getCct());
        mSbCct.setEnabled(true);
        mTvGearDesp.setText(mCurrentDeviceState.getCctString());
        mRlOffState.setVisibility(View.INVISIBLE);

        int mode = mCurrentDeviceState.getMode();
        mImpMode.setState(0, getModeIconResId(mode, MODE_OFFSET, 3, 4), getModeTextResId(mode, MODE_OFFSET, 3, 4));
        mImpOnoff.setState(1);
        mImpTimer.setState(0);
        mRlDeviceOffline.setVisibility(View.GONE);
        if (menuListDialog != null && menuListDialog.isShowing()) {
            // The list index is mode minus 3, so mode 4 selects index 1.
            menuListDialog.refreshSelectItem(mode - MODE_OFFSET);
        }
    }

    private void closeView() {
        // Nothing is drawn until curDevice is known.
        if (curDevice == null) {
            return;
        }
        // This flag separates an off lamp from an offline one; it picks the text, the item states
        // and whether the offline banner shows.
        boolean online = curDevice.getDeviceStatus() == 1;
        changeStatusBarTextColor(false);
        Drawable left = getResources().getDrawable(R.mipmap.nav_back_white);
        Drawable right = getResources().getDrawable(R.mipmap.nav_more_white);
        setTitleAndMenu(left, right, 0xffffffff);
        llBg.setBackgroundColor(0xff24262e);
        mRlLightState.setBackgroundResource(R.mipmap.lamp_deng_off);
        mTvBrightness.setVisibility(View.GONE);
        mTvLight.setVisibility(View.GONE);
        mTvCct.setVisibility(View.GONE);
        mllGear.setVisibility(View.GONE);
        mRlToggleLight.setVisibility(View.GONE);
        mRlOffState.setVisibility(View.VISIBLE);
        mTvOffState.setText(online ? R.string.device_study_lamp_close : R.string.device_study_lamp_offline);
        mSbBrightness.setEnabled(false);
        mSbCct.setEnabled(false);
        mImpOnoff.setState(online ? 0 : -1);
        mImpMode.setState(-1, 0, 0);
        mImpTimer.setState(online ? 0 : -1);
        mRlDeviceOffline.setVisibility(online ? View.GONE : View.VISIBLE);
        // The mode dialog is dismissed only when the device is offline; an off but online lamp
        // leaves it open.
        if (menuListDialog != null && !online) {
            menuListDialog.dismiss();
        }
    }

    /** CCT percentage 0..100 shown as 3000..5700 K. */
    private String getCctText(int cct) {
        // 0 gives 3000K, 50 gives 4350K and 100 gives 5700K, at 27 K per step.
        return (3000 + cct * 27) + "K";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saved under "BaseDeviceState" plus the device id, so each device keeps its own entry.
        SPUtil.put(mContext, BaseDeviceState.class.getSimpleName() + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    /**
     * A tap on the timer opens the schedule, while the long press set in initListener opens the
     * countdown.
     */
    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_mode, R.id.imp_timer, R.id.tv_light_main, R.id.tv_light_night})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                Intent intentSetting = new Intent(this, SettingActivity.class);
                intentSetting.putExtra("SettingType", SettingActivity.SettingType.NORMAL.ordinal());
                intentSetting.putExtra("intentCode", curDeviceId);
                startActivity(intentSetting);
                break;
            case R.id.imp_onoff:
                // Sends the opposite of the local status without changing that status; the screen
                // changes only when the device reports back.
                boolean isOn = mCurrentDeviceState.getStatus() != 1;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
                break;
            case R.id.imp_mode:
                setMode();
                break;
            case R.id.imp_timer:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.tv_light_main:
                // Tapping the light that is already lit does nothing; otherwise the mode is set
                // locally, sent and redrawn.
                if (isNightLight()) {
                    mCurrentDeviceState.setMode(MODE_MAIN_LIGHT);
                    DeviceHelper.getInstance().controlMode(curDeviceId, MODE_MAIN_LIGHT);
                    initView();
                }
                break;
            case R.id.tv_light_night:
                if (!isNightLight()) {
                    mCurrentDeviceState.setMode(MODE_NIGHT_LIGHT);
                    DeviceHelper.getInstance().controlMode(curDeviceId, MODE_NIGHT_LIGHT);
                    initView();
                }
                break;
        }
    }

    /**
     * List position p is set_mode p + 3.
     */
    public void setMode() {
        // The dialog preselects the current mode minus 3; on a pick, the mode is set locally
        // before the command is sent.
        menuListDialog = new CommonModeListDialog(mContext, mCurrentDeviceState.getMode() - MODE_OFFSET, getToshibaModes(), new CommonModeListDialog.ListDialogListener() {
            @Override
            public void onItemClick(CommonModeListDialog dialog, int position, String item) {
                mCurrentDeviceState.setMode(position + MODE_OFFSET);
                DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
                dialog.dismiss();
            }
        });
        menuListDialog.show();
        // Cancelling clears the field, while a pick dismisses the dialog without clearing it.
        menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                menuListDialog = null;
            }
        });
    }
}

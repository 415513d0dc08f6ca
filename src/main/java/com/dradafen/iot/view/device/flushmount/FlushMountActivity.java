/*
 * Drives the control page of a ceiling light whose state is one FlushMount object: seeded from the
 * cache, merged with device reports and persisted on pause. initView chooses one of two layouts on
 * the UI thread. openView gives a light theme with active sliders when both the stored status and
 * the device status are 1; otherwise closeView gives a dark theme with disabled sliders and an off
 * or offline message. Slider releases and light-type taps change the state and send a command at
 * once. The on/off tap only sends, and the page follows later reports. The mode picker and the
 * night/main switch share the single mode field.
 */
package com.dradafen.iot.view.device.flushmount;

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
import com.dradafen.iot.data.device.FlushMount;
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

import java.util.List;

/**
 * Control screen of the flush-mount ceiling light: on/off, main or night light, brightness of
 * each, colour temperature, mode (1..4), schedule (tap) and countdown (long press). Modes 5 and 6
 * of the device are the night light and the main light.
 */
public class FlushMountActivity extends BaseDevice2Activity {

    /** set_mode values of the night light and the main light. */
    private static final int MODE_NIGHT_LIGHT = 5;
    private static final int MODE_MAIN_LIGHT = 6;
    /**
     * Command key for the night-light brightness, sent through the generic control call;
     * controlBrightness and controlCCT are used only for the main light.
     */
    private static final String SET_BRIGHTNESS_NIGHT = "set_brightness_night";

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    View llBg;
    @BindView(R.id.sb_brightness)
    BrightnessSeekBar mSbBrightness;
    @BindView(R.id.sb_brightness_night)
    BrightnessSeekBar mSbBrightnessNight;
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
    @BindView(R.id.tv_cct)
    TextView mTvCct;
    @BindView(R.id.tv_light)
    TextView mTvLight;

    /**
     * Values this page just sent, so a late report of an older value does not move the sliders
     * back.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();
    FilterDataQueue brightnessNightFilter = new FilterDataQueue();
    FilterDataQueue cctFilter = new FilterDataQueue();

    private CommonModeListDialog menuListDialog;

    /**
     * Every layout decision reads this object; widgets are never the source of a value.
     */
    private FlushMount mCurrentDeviceState = new FlushMount();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_flush_mount);
        ButterKnife.bind(this);
        setTitleBar();
        setShowOfflineDialog(false);
    }

    @Override
    protected void initVariables() {
        FlushMount cached = BaseDeviceState.getCachedState(curDeviceId);
        if (cached != null) {
            mCurrentDeviceState = cached;
        }
        // Modes 1..4 of the device: reading, warm, night, cinema.
        mModeBeans = ModeBean.getDLTLightModes().subList(0, 4);
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws on every return to the page using the cached device and the stored state.
        initView();
    }

    @Override
    protected void initListener() {
        mImpTimer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(TimerActivity.class, curDeviceId);
                // Returning true consumes the long press, so the tap handler does not also open
                // the schedule page.
                return true;
            }
        });
        mSbBrightness.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Never sent as 0, so the lowest brightness is 1%.
                int progress = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                brightnessFilter.addQueue(progress);
                mTvBrightness.setText(progress + "%");
                mCurrentDeviceState.setBrightness(progress);
                DeviceHelper.getInstance().controlBrightness(curDeviceId, progress);
            }
        });
        mSbBrightnessNight.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                // Shares the brightness label with the main slider; openView shows only one of the
                // two sliders, so the label follows the visible one.
                brightnessNightFilter.addQueue(progress);
                mTvBrightness.setText(progress + "%");
                mCurrentDeviceState.setBrightness_night(progress);
                DeviceHelper.getInstance().control(curDeviceId, SET_BRIGHTNESS_NIGHT, progress);
            }
        });
        mSbCct.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // CCT is sent as is, so 0 is allowed and shown as 3000K.
                int progress = seekBar.getProgress();
                cctFilter.addQueue(progress);
                mTvCct.setText(getCctText(progress));
                mCurrentDeviceState.setCct(progress);
                DeviceHelper.getInstance().controlCCT(curDeviceId, progress);
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        try {
            if (curDevice != null) {
                FlushMount deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    // All three local slider values are saved before copy() overwrites them, so a
                    // rejected reported value can be put back.
                    int brightness = mCurrentDeviceState.getBrightness();
                    int brightnessNight = mCurrentDeviceState.getBrightness_night();
                    int cct = mCurrentDeviceState.getCct();
                    mCurrentDeviceState.copy(deviceState);
                    // A report of a value older than the one just sent keeps the sent value.
                    if (brightnessFilter.isInvalidData(deviceState.getBrightness())) {
                        mCurrentDeviceState.setBrightness(brightness);
                    }
                    if (brightnessNightFilter.isInvalidData(deviceState.getBrightness_night())) {
                        mCurrentDeviceState.setBrightness_night(brightnessNight);
                    }
                    if (cctFilter.isInvalidData(deviceState.getCct())) {
                        mCurrentDeviceState.setCct(cct);
                    }
                    LogUtil.d(TAG, "notifyDeviceState() state=" + mCurrentDeviceState);
                }
                // Runs even when no report state could be read, so a change of online status is
                // still drawn.
                initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // status decides between openView and closeView, so this info update alone can switch
            // the page on or off at the next initView.
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Only re-enables mode and timer while the stored status is on; the full layout waits for
        // the next initView.
        if (mCurrentDeviceState.getStatus() == 1) {
            mImpMode.setEnabled(true);
            mImpTimer.setEnabled(true);
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        // Goes straight to the off layout; closeView picks the off or offline text from
        // curDevice's current status.
        closeView();
    }

    /**
     * Opens the page only when the light is on and the device online; also called from device
     * callbacks, hence the UI thread.
     */
    private void initView() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // curDevice is refreshed from the SDK cache first; if the cache has no such
                // device, the page is left as it is.
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                if (curDevice == null) {
                    return;
                }
                // Example: status 1 with device status 0 gives closeView with the offline message;
                // status 0 while online gives the off message.
                if (mCurrentDeviceState.getStatus() == 1 && curDevice.getDeviceStatus() == 1) {
                    openView();
                } else {
                    closeView();
                }
            }
        });
    }

    private boolean isNightLight() {
        // Mode 6 and modes 1..4 all count as the main light; only mode 5 selects the night layout.
        return mCurrentDeviceState.getMode() == MODE_NIGHT_LIGHT;
    }

    private void openView() {
        changeStatusBarTextColor(true);
        // Dark icons and text on the white background; closeView sets the white variants.
        setTitleAndMenu(getResources().getDrawable(R.mipmap.lamp_nav_icon_back), getResources().getDrawable(R.mipmap.lamp_nav_icon_more), 0xff333333);
        llBg.setBackgroundColor(Color.WHITE);
        mRlLightState.setBackgroundResource(R.mipmap.swan_light_control_bg);
        boolean night = isNightLight();
        mTvLightMain.setSelected(!night);
        mTvLightNight.setSelected(night);
        mRlToggleLight.setVisibility(View.VISIBLE);
        mTvLight.setVisibility(View.VISIBLE);
        mTvBrightness.setVisibility(View.VISIBLE);
        // The label shows the brightness of the active light, e.g. mode 5 with brightness_night 20
        // shows 20%.
        mTvBrightness.setText((night ? mCurrentDeviceState.getBrightness_night() : mCurrentDeviceState.getBrightness()) + "%");
        mSbBrightness.setVisibility(night ? View.GONE : View.VISIBLE);
        mSbBrightnessNight.setVisibility(night ? View.VISIBLE : View.GONE);
        // Both sliders are set and enabled even though one is hidden, so switching the light type
        // shows the right value at once.
        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(), true);
        setSeekBar(mSbBrightnessNight, mCurrentDeviceState.getBrightness_night(), true);
        // The night light has no colour temperature.
        mTvCct.setVisibility(night ? View.GONE : View.VISIBLE);
        mSbCct.setVisibility(night ? View.GONE : View.VISIBLE);
        mTvCct.setText(getCctText(mCurrentDeviceState.getCct()));
        setSeekBar(mSbCct, mCurrentDeviceState.getCct(), true);
        // INVISIBLE keeps the off panel's space in the layout, unlike the GONE used for the
        // elements it replaces.
        mRlOffState.setVisibility(View.INVISIBLE);

        int mode = mCurrentDeviceState.getMode();
        mImpMode.setState(0, getModeIconResId(mode, 1, 1, 4), getModeTextResId(mode, 1, 1, 4));
        mImpOnoff.setState(1);
        mImpTimer.setState(0);
        // An open picker follows reported mode changes; mode 3 selects row 2.
        if (menuListDialog != null && menuListDialog.isShowing()) {
            menuListDialog.refreshSelectItem(mode - 1);
        }
    }

    private void closeView() {
        if (curDevice == null) {
            return;
        }
        // Device status 1 means online here, as in initView.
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
        mRlToggleLight.setVisibility(View.GONE);
        mRlOffState.setVisibility(View.VISIBLE);
        // Example: a device that is online but switched off shows the close text; an offline one
        // shows the offline text.
        mTvOffState.setText(online ? R.string.device_study_lamp_close : R.string.device_study_lamp_offline);
        // The sliders keep the stored values but are disabled, so nothing can be sent while the
        // light is off.
        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(), false);
        setSeekBar(mSbBrightnessNight, mCurrentDeviceState.getBrightness_night(), false);
        setSeekBar(mSbCct, mCurrentDeviceState.getCct(), false);
        // -1 marks an item unavailable; on/off and timer stay usable while online but off.
        mImpOnoff.setState(online ? 0 : -1);
        mImpMode.setState(-1, 0, 0);
        mImpTimer.setState(online ? 0 : -1);
        // The mode picker closes only when the device is offline; while the light is merely off,
        // the dialog is left as it is.
        if (menuListDialog != null && !online) {
            menuListDialog.dismiss();
        }
    }

    private void setSeekBar(SeekBar seekBar, int progress, boolean enabled) {
        // setProgress does not call onStopTrackingTouch, so these redraws never send commands.
        seekBar.setProgress(progress);
        seekBar.setEnabled(enabled);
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
                // Sends the opposite of the stored status without changing it; the page switches
                // only when notifyDeviceInfo or a state report updates status.
                boolean isOn = mCurrentDeviceState.getStatus() != 1;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
                break;
            case R.id.imp_mode:
                setMode();
                break;
            case R.id.imp_timer:
                // A tap opens the schedule page; the countdown is on the long press set in
                // initListener.
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.tv_light_main:
                // Acts only on a real switch: the mode is stored locally, sent, and the page
                // redrawn so the sliders swap at once.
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
     * Mode numbers 1..4 are list positions 0..3.
     */
    public void setMode() {
        // The same four modes as mModeBeans, rebuilt each time the picker opens.
        List<ModeBean> modes = ModeBean.getDLTLightModes().subList(0, 4);
        menuListDialog = new CommonModeListDialog(mContext, mCurrentDeviceState.getMode() - 1, modes, new CommonModeListDialog.ListDialogListener() {
            @Override
            public void onItemClick(CommonModeListDialog dialog, int position, String item) {
                // Example: position 2 stores and sends mode 3. There is no redraw here, so the new
                // mode shows the next time initView runs.
                mCurrentDeviceState.setMode(position + 1);
                DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
                dialog.dismiss();
            }
        });
        menuListDialog.show();
        menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Only cancelling clears menuListDialog; a pick dismisses the dialog but keeps the
                // reference, so openView's isShowing check still guards it.
                menuListDialog = null;
            }
        });
    }

    /** Seek bar listener that only needs the end of a drag. */
    private abstract static class SimpleSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        /**
         * Progress changes during a drag are ignored; subclasses act only on release, through
         * onStopTrackingTouch.
         */
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }
    }
}

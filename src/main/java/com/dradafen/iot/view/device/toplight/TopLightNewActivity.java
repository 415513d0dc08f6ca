/*
 * Keeps a TopLight state object for one device and draws the page from it. initVariables restores
 * a cached copy, notifyDeviceState merges SDK reports into it, the sliders and the mode dialog
 * change it and send commands through DeviceHelper, and onPause saves it as JSON. Every redraw is
 * posted through initView, which re-reads curDevice from the SDK cache and calls openView only
 * when the light is on and the device is online, and closeView otherwise. Two filters record the
 * brightness and CCT values the user sent, so a report they flag as invalid does not overwrite the
 * local value.
 */
package com.dradafen.iot.view.device.toplight;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.bean.ModeBean;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.TopLight;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.dialog.CommonModeListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

/**
 * Control screen of the Wi-Fi ceiling light: on/off, brightness, colour temperature, modes 3..6
 * (reading, cinema, warm, night), schedule (tap) and countdown (long press). Same page as the DLT
 * light, on the top light's state.
 */
public class TopLightNewActivity extends BaseDevice2Activity {

    /** Mode list positions 0..3 are set_mode 3..6. */
    protected static final int MODE_OFFSET = 3;

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    View llBg;
    @BindView(R.id.sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.rl_device_offline)
    RelativeLayout mRlDeviceOffline;
    @BindView(R.id.imp_onoff)
    ImpStateItem mImpOnoff;
    @BindView(R.id.imp_mode)
    ImpStateItem mImpMode;
    @BindView(R.id.imp_timer)
    ImpStateItem mImpTimer;
    @BindView(R.id.tv_light)
    TextView mTvLight;
    @BindView(R.id.tv_brightness)
    TextView mTvBrightness;
    @BindView(R.id.rl_light_state)
    RelativeLayout mRlLightState;
    @BindView(R.id.tv_off_state)
    TextView mTvOffState;
    @BindView(R.id.rl_off_state)
    RelativeLayout mRlOffState;
    @BindView(R.id.tv_cct)
    TextView mTvCct;
    @BindView(R.id.sb_cct)
    SeekBar mSbCct;
    @BindView(R.id.iv_off_state)
    ImageView mIvOffState;

    /**
     * These filters hold the values sent by each slider; notifyDeviceState consults them before
     * taking a reported brightness or CCT.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();
    FilterDataQueue cctFilter = new FilterDataQueue();

    private CommonModeListDialog menuListDialog;

    /**
     * Replaced only by a non-null cached state in initVariables, so it is never null while the
     * page runs.
     */
    private TopLight mCurrentDeviceState = new TopLight();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_light_dlt);
        // Binding comes after setContentView, because the binding searches the decor view for the
        // layout's ids.
        ButterKnife.bind(this);
        setTitleBar();
        setShowOfflineDialog(false);
    }

    @Override
    protected void initVariables() {
        // With no cached state, the empty TopLight from the field initializer is kept.
        TopLight cached = BaseDeviceState.getCachedState(curDeviceId);
        if (cached != null) {
            mCurrentDeviceState = cached;
        }
        // Reading, cinema, warm, night: set_mode 3, 4, 5, 6.
        mModeBeans = ModeBean.getNVCDLTLightModes();
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Each resume redraws from the SDK's cached device, so the page matches it after returning
        // from another screen.
        initView();
    }

    @Override
    protected void initListener() {
        mImpTimer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Returning true consumes the long press, so the plain tap that opens
                // ClockActivity1 is not delivered as well.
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
                // The slider minimum is raised to 1 before sending; for example, progress 0 sends
                // 1 and shows 1%, while progress 75 sends 75.
                int progress = seekBar.getProgress() == 0 ? 1 : seekBar.getProgress();
                // The value is queued before the command goes out, so the next merged report can
                // be checked against it.
                brightnessFilter.addQueue(progress);
                mTvBrightness.setText(progress + "%");
                // The local state is updated right away rather than waiting for the device's
                // report.
                mCurrentDeviceState.setBrightness(progress);
                DeviceHelper.getInstance().controlBrightness(curDeviceId, progress);
            }
        });
        mSbCct.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // CCT progress is sent as is, including 0, which shows as 3000K.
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
                TopLight deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    // The local brightness and CCT are kept aside because copy replaces them with
                    // the report's values.
                    int brightness = mCurrentDeviceState.getBrightness();
                    int cct = mCurrentDeviceState.getCct();
                    mCurrentDeviceState.copy(deviceState);
                    // A reported value the filter marks invalid is replaced by the value held
                    // before the copy, so the slider does not jump away from what the user last
                    // sent.
                    if (brightnessFilter.isInvalidData(deviceState.getBrightness())) {
                        mCurrentDeviceState.setBrightness(brightness);
                    }
                    if (cctFilter.isInvalidData(deviceState.getCct())) {
                        mCurrentDeviceState.setCct(cct);
                    }
                    LogUtil.d(TAG, "notifyDeviceState() state=" + mCurrentDeviceState);
                }
                // Called even when no state was read, so the look still follows the device's
                // online status.
                initView();
            }
        } catch (Exception e) {
            // Errors while reading or merging the state are only printed, leaving the page as it
            // was.
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Status is set from the device info; initView and the on/off tap both depend on it.
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Mode and timer are enabled here only while the light is on; if it is off, they stay as
        // they were.
        if (mCurrentDeviceState.getStatus() == 1) {
            mImpMode.setEnabled(true);
            mImpTimer.setEnabled(true);
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
    }

    private void initView() {
        // The redraw is posted to the UI thread so any callback can call it, and curDevice is
        // refreshed from the SDK cache before the check.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                // With no cached device, nothing is redrawn.
                if (curDevice == null) {
                    return;
                }
                // Both conditions must be 1: local status and device status. A light that is on
                // but offline, for example, is drawn closed.
                if (mCurrentDeviceState.getStatus() == 1 && curDevice.getDeviceStatus() == 1) {
                    openView();
                } else {
                    closeView();
                }
            }
        });
    }

    private void openView() {
        changeStatusBarTextColor(true);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.lamp_nav_icon_back), getResources().getDrawable(R.mipmap.lamp_nav_icon_more), 0xff333333);
        llBg.setBackgroundColor(Color.WHITE);
        mRlLightState.setBackgroundResource(R.mipmap.swan_light_control_bg);
        mTvBrightness.setVisibility(View.VISIBLE);
        mTvLight.setVisibility(View.VISIBLE);
        mTvCct.setVisibility(View.VISIBLE);
        // Labels and slider positions are rebuilt from mCurrentDeviceState on each redraw.
        mTvBrightness.setText(mCurrentDeviceState.getBrightness() + "%");
        mTvCct.setText(getCctText(mCurrentDeviceState.getCct()));
        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(),
                ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light), true,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.pro_btn));
        setSeekBar(mSbCct, mCurrentDeviceState.getCct(), ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_cct), true,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.pro_btn));
        mRlOffState.setVisibility(View.INVISIBLE);
        int mode = mCurrentDeviceState.getMode();
        // The mode icon and label are resolved from the stored mode within the 3..6 range.
        mImpMode.setState(0, getModeIconResId(mode, MODE_OFFSET, 3, 6), getModeTextResId(mode, MODE_OFFSET, 3, 6));
        mImpOnoff.setState(1);
        mImpTimer.setState(0);
        mRlDeviceOffline.setVisibility(View.GONE);
        // While the mode dialog is showing, its selection is moved to the current mode; for
        // example, mode 6 selects position 3.
        if (menuListDialog != null && menuListDialog.isShowing()) {
            menuListDialog.refreshSelectItem(mode - MODE_OFFSET);
        }
    }

    private void closeView() {
        // notifyDeviceOffline reaches this method without going through initView, so the null
        // check is repeated here.
        if (curDevice == null) {
            return;
        }
        // Online decides which closed look is drawn. When off but online, the items are set to 0
        // and the banner is hidden. When offline, the items are set to -1 and the offline banner
        // and picture are shown.
        boolean online = curDevice.getDeviceStatus() == 1;
        changeStatusBarTextColor(false);
        Drawable left = getResources().getDrawable(R.mipmap.nav_back_white);
        Drawable right = getResources().getDrawable(R.mipmap.nav_more_white);
        setTitleAndMenu(left, right, 0xffffffff);
        llBg.setBackgroundColor(0xff24262e);
        mRlLightState.setBackgroundResource(R.mipmap.lamp_deng_off);
        mIvOffState.setImageResource(online ? R.mipmap.lamp_pic_off : R.mipmap.icon_fan_offline);
        mTvBrightness.setVisibility(View.GONE);
        mTvLight.setVisibility(View.GONE);
        mTvCct.setVisibility(View.GONE);
        mRlOffState.setVisibility(View.VISIBLE);
        mTvOffState.setText(online ? R.string.device_study_lamp_close : R.string.device_study_lamp_offline);
        // The sliders keep their last values but are disabled with the disabled drawables.
        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(),
                ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light_disable), false,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.thumb_dis));
        setSeekBar(mSbCct, mCurrentDeviceState.getCct(), ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light_disable), false,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.thumb_dis));
        mImpOnoff.setState(online ? 0 : -1);
        mImpMode.setState(-1, 0, 0);
        mImpTimer.setState(online ? 0 : -1);
        mRlDeviceOffline.setVisibility(online ? View.GONE : View.VISIBLE);
        // An open mode dialog is closed only when the device goes offline.
        if (menuListDialog != null && !online) {
            menuListDialog.dismiss();
        }
    }

    private void setSeekBar(SeekBar seekBar, int progress, Drawable progressDrawable, boolean enabled, Drawable thumbDrawable) {
        seekBar.setProgressDrawable(progressDrawable);
        seekBar.setProgress(progress);
        seekBar.setEnabled(enabled);
        seekBar.setThumb(thumbDrawable);
    }

    /** CCT percentage 0..100 shown as 3000..5700 K. */
    private String getCctText(int cct) {
        // For example, 100 gives 3000 + 2700 = 5700K, and 20 gives 3540K.
        return (3000 + cct * 27) + "K";
    }

    @Override
    protected void onPause() {
        super.onPause();
        // On each pause, the state is written as JSON under the BaseDeviceState class name plus
        // the device id.
        SPUtil.put(mContext, BaseDeviceState.class.getSimpleName() + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_mode, R.id.imp_timer})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                Intent intentSetting = new Intent(this, SettingActivity.class);
                intentSetting.putExtra("SettingType", SettingActivity.SettingType.NORMAL.ordinal());
                intentSetting.putExtra("intentCode", curDeviceId);
                startActivity(intentSetting);
                break;
            case R.id.imp_onoff:
                // Only a command is sent, and local status is not changed. The page flips between
                // open and closed when notifyDeviceInfo or notifyDeviceState next updates status.
                boolean isOn = mCurrentDeviceState.getStatus() != 1;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
                break;
            case R.id.imp_mode:
                setMode();
                break;
            case R.id.imp_timer:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }

    public void setMode() {
        // The preselected position is mode minus 3; for example, mode 3 preselects position 0.
        menuListDialog = new CommonModeListDialog(mContext, mCurrentDeviceState.getMode() - MODE_OFFSET, ModeBean.getNVCDLTLightModes(), new CommonModeListDialog.ListDialogListener() {
            @Override
            public void onItemClick(CommonModeListDialog dialog, int position, String item) {
                // The chosen position plus 3 becomes the new mode, which is stored before it is
                // sent; for example, position 2 becomes mode 5.
                mCurrentDeviceState.setMode(position + MODE_OFFSET);
                DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
                dialog.dismiss();
            }
        });
        menuListDialog.show();
        // Cancelling clears the field, so openView and closeView stop refreshing or dismissing
        // this dialog.
        menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                menuListDialog = null;
            }
        });
    }
}

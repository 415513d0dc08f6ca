/*
 * Shows one light device's state and lets the user control it: power, brightness and
 * colour-temperature sliders, a mode menu, and timer screens. Slider releases and clicks record
 * the new value in mCurrentDeviceState and send a command through DeviceHelper. Device reports
 * arrive in notifyDeviceState, which copies them over mCurrentDeviceState but keeps the local
 * brightness or CCT when the matching FilterDataQueue rejects the reported value. initView then
 * redraws the screen, choosing openView or closeView from the switch status and the device's
 * online status. The state is read from the cache in initVariables and written to SPUtil in
 * onPause.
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
import com.dradafen.iot.data.device.DLTLight;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.dialog.CommonModeListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

public class DLTLightActivity extends BaseDevice2Activity {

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
     * Both filters get each value the user sends from a slider, and notifyDeviceState checks
     * device reports against them before accepting one.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();
    FilterDataQueue cctFilter = new FilterDataQueue();


    private CommonModeListDialog menuListDialog;

    /**
     * The local copy of the device state that every view is drawn from; initVariables replaces
     * this default with the cached state for curDeviceId.
     */
    private DLTLight mCurrentDeviceState = new DLTLight();


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_top_light_dlt);
        ButterKnife.bind(this);
        setTitleBar();
        setShowOfflineDialog(false);
    }

    @Override
    protected void initVariables() {
        mCurrentDeviceState = BaseDeviceState.getCachedState(curDeviceId);
        LogUtil.e(TAG, "initVariables() called 设备的state=[" + mCurrentDeviceState + "]  mCurrentDeviceState.getStatus()=" + mCurrentDeviceState.getStatus());
        // Set before super.initVariables() runs.
        mModeBeans = "NVC".equals("NVC") ? ModeBean.getNVCDLTLightModes() : ModeBean.getDLTLightModes();
        super.initVariables();

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Redraws on every resume, so the screen matches any state that changed while the activity
        // was paused.
        initView();

    }

    @Override
    protected void initListener() {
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
                // A slider at 0 is sent and shown as 1, so this path never sends brightness 0;
                // dragging to the far left gives "1%".
                int progress = seekBar.getProgress() == 0 ? 1 :seekBar. getProgress();
                brightnessFilter.addQueue(progress);
                mTvBrightness.setText(progress + "%");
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
                // seek bar steps 0..27 map to a CCT percentage 0..100
                int progress = (int) (seekBar.getProgress() * (100 / 27.0));
                cctFilter.addQueue(progress);
                // The label uses the raw step, not the percentage: 100 K per step above 3000 K, so
                // step 10 reads "4000K" and step 27 reads "5700K".
                mTvCct.setText((seekBar.getProgress() * 100 + 3000) + "K");
                mCurrentDeviceState.setCct(progress);
                DeviceHelper.getInstance().controlCCT(curDeviceId, progress);
            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        // Any exception during the copy or redraw is printed and dropped, so one bad report
        // doesn't end the activity.
        try {
            if (curDevice != null) {
                DLTLight deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {
                    // Saved before copy() overwrites them, so a rejected report can be rolled back
                    // to what the user last set.
                    int brightness = mCurrentDeviceState.getBrightness();
                    int cct = mCurrentDeviceState.getCct();
                    mCurrentDeviceState.copy(deviceState);
                    // When the filter rejects the reported brightness, the other copied fields
                    // stay, but the brightness goes back to the local value so the slider doesn't
                    // jump back.
                    if (brightnessFilter.isInvalidData(deviceState.getBrightness())){
                        LogUtil.d(TAG, "----------放弃本次更新-----------");
                        mCurrentDeviceState.setBrightness(brightness);
                    }
                    if (cctFilter.isInvalidData(deviceState.getCct())){
                        LogUtil.d(TAG, "----------放弃本次更新-----------");
                        mCurrentDeviceState.setCct(cct);
                    }
                    LogUtil.e(TAG, "设备的state=[" + deviceState + "] 拷贝后的state=[" + mCurrentDeviceState + "]");
                } else {
                    LogUtil.d(TAG, "notifyDeviceState() called deviceState=null");
                }
                // Runs even when no state was decoded, so a changed online status still redraws
                // the screen.
                initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Takes the on/off status from the device record rather than from a state report.
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Mode and timer are enabled only while the light is switched on; when it is off, nothing
        // here changes them.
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
        // Posts the work to the UI thread, so callers on any thread can use this method before
        // touching views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "initView runOnUiThread run() called mCurrentDeviceState.getStatus()=" + mCurrentDeviceState.getStatus()+"设备的在线状态："+curDevice.getDeviceStatus());
                // curDevice is fetched again from the SDK cache before the check, so the log above
                // can show the previous object's status.
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                // The full control view needs both the switch status and the device's online
                // status to be 1; any other pair shows the off/offline view.
                if (mCurrentDeviceState.getStatus() == 1&& curDevice.getDeviceStatus()==1) {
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
        // Converts the stored percentage back to a slider step. The +1 offsets truncation: CCT 37
        // gives 38/100*27 = 10.26, step 10, while 37/100*27 = 9.99 would round down to step 9 and
        // drift the slider one step lower each time.
        int lightValue = (int) ((double)(mCurrentDeviceState.getCct() + 1)/100 *27);
        mTvCct.setText((lightValue * 100 + 3000) + "K");
        mTvBrightness.setVisibility(View.VISIBLE);
        mTvLight.setVisibility(View.VISIBLE);
        mTvCct.setVisibility(View.VISIBLE);
        mTvBrightness.setText(mCurrentDeviceState.getBrightness() + "%");
        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(),
                ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_aroma_light), true,
                ContextCompat.getDrawable(App.getApp(),R.mipmap.pro_btn));
        setSeekBar(mSbCct, lightValue, ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_cct), true,
                ContextCompat.getDrawable(App.getApp(),R.mipmap.pro_btn));
        mRlOffState.setVisibility(View.INVISIBLE);

        // The mode item takes its icon and text from the current mode number.
        int modeIconResId = "NVC".equals("NVC") ? getDLTModeIconResId(mCurrentDeviceState.getMode(), 1, 4) :getModeIconResId(mCurrentDeviceState.getMode(),1, 1, 4);
        if (modeIconResId == 0) {
            if (!"NVC".equals("NVC")) {
                mImpMode.setState(0, getModeIconResId(mCurrentDeviceState.getMode(), 1, 1, 4), getModeTextResId(mCurrentDeviceState.getMode(), 1, 1, 4));
            } else {
                mImpMode.setState(0, getDLTModeIconResId(mCurrentDeviceState.getMode(), 1, 4), getDLTModeTextResId(mCurrentDeviceState.getMode(), 1, 4));
            }
        } else {
            if (!"NVC".equals("NVC")) {
                mImpMode.setState(0, getModeIconResId(mCurrentDeviceState.getMode(), 1, 1, 4), getModeTextResId(mCurrentDeviceState.getMode(), 1, 1, 4));
            } else {
                mImpMode.setState(0, getDLTModeIconResId(mCurrentDeviceState.getMode(), 1, 4), getDLTModeTextResId(mCurrentDeviceState.getMode(), 1, 4));
            }
        }
        // In this view the power item always shows state 1 (on) and the timer item state 0.
        mImpOnoff.setState(1);
        mImpTimer.setState(0);
        mRlDeviceOffline.setVisibility(View.GONE);
    }

    /**
     * Covers two cases, chosen by curDevice.getDeviceStatus(): online but switched off (status 1)
     * and offline (anything else). That status picks the image, text, power and timer item states,
     * and whether the offline banner is shown.
     */
    private void closeView() {
        changeStatusBarTextColor(false);
        Drawable left = getResources().getDrawable(R.mipmap.nav_back_white);
        Drawable right = getResources().getDrawable(R.mipmap.nav_more_white);
        int titleColor = 0xffffffff;  //白色
        setTitleAndMenu(left, right, titleColor);
        llBg.setBackgroundColor(0xff24262e);
        mRlLightState.setBackgroundResource(R.mipmap.lamp_deng_off);
        mIvOffState.setImageResource(curDevice.getDeviceStatus() == 1 ? R.mipmap.lamp_pic_off : R.mipmap.icon_fan_offline);
        mTvBrightness.setVisibility(View.GONE);
        mTvLight.setVisibility(View.GONE);
        mTvCct.setVisibility(View.GONE);
        mRlOffState.setVisibility(View.VISIBLE);
        mTvOffState.setText(curDevice.getDeviceStatus() == 1 ? R.string.device_study_lamp_close : R.string.device_study_lamp_offline);

        // The sliders are disabled but still set to the last known brightness and CCT, using the
        // same step conversion as openView.
        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(),
                ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_aroma_light_disable), false,
                ContextCompat.getDrawable(App.getApp(),R.mipmap.thumb_dis));

        int lightValue = (int) ((double)(mCurrentDeviceState.getCct() + 1)/100 *27);
        setSeekBar(mSbCct, lightValue, ContextCompat.getDrawable(App.getApp(),R.drawable.layer_seek_aroma_light_disable), false,
                ContextCompat.getDrawable(App.getApp(),R.mipmap.thumb_dis));

        mImpOnoff.setState(curDevice.getDeviceStatus() == 1 ? 0 : -1);
        // The mode item is always set to state -1 with no icon or text, whether the light is off
        // or offline.
        mImpMode.setState(-1, 0, 0);
        mImpTimer.setState(curDevice.getDeviceStatus() == 1 ? 0 : -1);
        mRlDeviceOffline.setVisibility(curDevice.getDeviceStatus() == 1 ?View.GONE:View.VISIBLE);
        // The mode dialog is closed only when the device goes offline; switching it off leaves an
        // open dialog in place.
        if (menuListDialog != null && curDevice.getDeviceStatus() != 1) {
            menuListDialog.dismiss();
        }
    }

    /**
     * Sets a slider's look, value and enabled state in one call, so openView and closeView draw
     * both sliders the same way.
     */
    private void setSeekBar(SeekBar seekBar, int progress, Drawable progressDrawable, boolean enabled, Drawable thumbDrawable) {
        seekBar.setProgressDrawable(progressDrawable);
        seekBar.setProgress(progress);
        seekBar.setEnabled(enabled);
        seekBar.setThumb(thumbDrawable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves the whole state as JSON under the class name plus the device id, so the next
        // launch can start from the last shown values.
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
                // Sends the opposite of the current status. mCurrentDeviceState isn't changed
                // here; the screen changes when the device reports back.
                boolean isOn = mCurrentDeviceState.getStatus() != 1;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOn);
                break;
            case R.id.imp_mode:
                setMode();
                break;
            case R.id.imp_timer:
                startActivity(ClockActivity1.class,curDeviceId);
                break;
        }
    }

    /**
     * Builds and shows the mode list, preselecting the current mode and sending the chosen one.
     * The dialog is kept in menuListDialog so closeView can dismiss it.
     */
    public void setMode() {
        if (!"NVC".equals("NVC")){
            menuListDialog = new CommonModeListDialog(mContext, mCurrentDeviceState.getMode() - 1,ModeBean.getDLTLightModes(), new CommonModeListDialog.ListDialogListener() {
                @Override
                public void onItemClick(CommonModeListDialog dialog, int position, String item) {
                    // List positions count from 0 and modes from 1, so position 0 sends mode 1.
                    mCurrentDeviceState.setMode(position + 1);
                    DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
                    dialog.dismiss();
                }
            });
        }else {
            // Here the current mode is turned into a list index by getTargetMode, and the clicked
            // position + 1 is turned back into a mode by getClickToMode.
            menuListDialog = new CommonModeListDialog(mContext, getTargetMode(mCurrentDeviceState.getMode()), ModeBean.getNVCDLTLightModes(), new CommonModeListDialog.ListDialogListener() {
                @Override
                public void onItemClick(CommonModeListDialog dialog, int position, String item) {
                     int mode= getClickToMode(position+1);
                    mCurrentDeviceState.setMode((mode));
                    DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode());
                    dialog.dismiss();
                }
            });
        }
        menuListDialog.show();
        // The field is cleared only on cancel. After an item is chosen, the dismissed dialog stays
        // referenced, and closeView may dismiss it again.
        menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                menuListDialog = null;
            }
        });
    }

}

/*
 * Shows and controls one lamp device. The screen keeps a local Lamp state, merges device reports
 * into it, and redraws as either a lit "open" layout or a dark layout used for off and offline.
 * The base-activity callbacks notifyDeviceState and notifyDeviceOffline, and onResume, lead to a
 * redraw; all but notifyDeviceOffline go through the private initView, which posts to the UI
 * thread and picks openView or closeView from the local power status and the cached device status.
 * User actions send commands through DeviceHelper. The brightness bar also records each sent value
 * in a filter, which decides whether a later reported brightness replaces it. On pause the local
 * state is saved to shared preferences under a per-device key.
 */
package com.dradafen.iot.view.device.lamp;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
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
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Lamp;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

public class LampActivity extends BaseDevice2Activity {

    public static String TAG = "LampActivity";

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.iv_light_onoff)
    ImageView mIvLightOnoff;
    @BindView(R.id.imp_onoff)
    ImpStateItem mImpOnoff;
    @BindView(R.id.imp_rest)
    ImpStateItem mImpRest;
    @BindView(R.id.imp_auto_light)
    ImpStateItem mImpAutoLight;
    @BindView(R.id.imp_timer)
    ImpStateItem mImpTimer;
    @BindView(R.id.tv_learn)
    TextView mTvLearn;
    @BindView(R.id.tv_night_light)
    TextView mTvNightLight;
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
    @BindView(R.id.rl_onoff)
    RelativeLayout mRlOnoff;
    @BindView(R.id.tv_yedeng)
    TextView mTvYedeng;
    @BindView(R.id.iv_off_state)
    ImageView mIvOffState;
    @BindView(R.id.rl_device_offline)
    RelativeLayout mRlDeviceOffline;
    /**
     * Holds brightness values the user has sent; notifyDeviceState asks it whether a reported
     * brightness should be discarded.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();

    /**
     * Local copy of the lamp state that every view method reads; the fresh Lamp is replaced by the
     * cached state in initVariables.
     */
    private Lamp mCurrentDeviceState = new Lamp();

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because binding looks the views up in
        // the window and fails if a required one is missing.
        setContentView(R.layout.activity_lamp);
        Log.i(TAG, "lampActiviy onCreate");
        ButterKnife.bind(this);

        setTitleBar();
        // Offline is drawn inside this screen by closeView's mRlDeviceOffline panel.
        setShowOfflineDialog(false);
    }

    @Override
    protected void initVariables() {
        // Loads the last cached state for curDeviceId, so the first redraw in onResume has values
        // before any device report arrives.
        mCurrentDeviceState = Lamp.getCachedState(curDeviceId);
        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Redraws each time the screen returns to the foreground, from the device the SDK cache
        // holds.
        initView();

    }

    @Override
    protected void initListener() {

        // A long press opens TimerActivity, while a normal click, through onViewClicked, opens
        // ClockActivity1.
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

            // Only the release sends a command, so dragging does not flood the device; the empty
            // progress callback also leaves the percentage label unchanged while dragging.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Progress 0 is sent as 1, so the lowest value sent is 1; dragging to 0 shows "1%"
                // and sends 1.
                int val=seekBar.getProgress()==0?1:seekBar.getProgress();

                // Recorded before sending so notifyDeviceState can judge later reports against it.
                brightnessFilter.addQueue(val);
                mTvBrightness.setText(val+ "%");
                // Updated locally at once so a redraw before the device replies still shows the
                // new value.
                mCurrentDeviceState.setBrightness((val));
                DeviceHelper.getInstance().controlBrightness(curDeviceId, val);

            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        // Any exception while merging is caught and printed, so a bad report does not end the
        // activity.
        try {

            if (curDevice != null) {
                Lamp tempState = BaseDeviceState.getDeviceState(curDevice);
                if (tempState != null) {

                    // Saved before copy can overwrite it. For example, the user sets 80, a report
                    // carries 40, and the filter rejects 40; the state then keeps 80.
                    int temp = mCurrentDeviceState.getBrightness();

                    mCurrentDeviceState.copy(tempState);

                    // Keep the locally set brightness when the reported value is filtered out
                    if (brightnessFilter.isInvalidData(tempState.getBrightness())){
                        LogUtil.d(TAG,"----------放弃本次更新-----------");
                        mCurrentDeviceState.setBrightness(temp);
                    }

                    LogUtil.i(TAG, "设备的state=[" + tempState + "] 拷贝后的state=[" + mCurrentDeviceState + "]");
                }

                // Redraws even when no state could be read from the device, so the on/off and
                // online layout still follows curDevice.
                initView();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {

            // Power status comes from the device info here; this method does not redraw, so the
            // next initView shows it.
            mCurrentDeviceState.setStatus((DeviceHelper.isOnOff(curDevice)) ? 1 : 0);

            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {

        // Only enables the three items when the lamp is on; nothing is disabled here when it is
        // off.
        if (mCurrentDeviceState.getStatus() == 1) {

            mImpRest.setEnabled(true);
            mImpAutoLight.setEnabled(true);
            mImpTimer.setEnabled(true);

        }
    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
    }

    private void initView() {

        // Runs on the UI thread because device callbacks may arrive on other threads.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Refreshes curDevice from the SDK cache; if the id is no longer cached, nothing
                // is drawn.
                curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                if (curDevice == null) {
                    return;
                }

                // Open only when both the local power status and the device status are 1; a lamp
                // on but with device status 0 gets closeView and the offline panel.
                if (mCurrentDeviceState.getStatus() == 1 && curDevice.getDeviceStatus() == 1) {
                  openView();
                } else {
                  closeView();
                }
            }
        });

    }

    private void openView() {
        Log.i(TAG, "openView()");
        changeStatusBarTextColor(true);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.lamp_nav_icon_back), getResources().getDrawable(R.mipmap.lamp_nav_icon_more), 0xFF333333);

        mTvYedeng.setTextColor(0xFF333333);
        llBg.setBackgroundColor(0xFFFFFFFF);
        mRlDeviceOffline.setVisibility(View.GONE);
        // status2 == 1 selects the night-light look: its image and background, the night-light
        // label shown, and the brightness text hidden; the seek bar stays visible but disabled,
        // using the disabled drawable.
        mIvLightOnoff.setImageResource(mCurrentDeviceState.getStatus2() == 1 ? R.mipmap.aroma_switch_on : R.mipmap.aroma_switch_off);
        mRlLightState.setBackgroundResource(mCurrentDeviceState.getStatus2() == 1 ? R.mipmap.yedeng : R.mipmap.zhudeng);
        mTvNightLight.setVisibility(mCurrentDeviceState.getStatus2() == 1 ? View.VISIBLE : View.GONE);
        mTvBrightness.setVisibility(mCurrentDeviceState.getStatus2() == 0 ? View.VISIBLE : View.GONE);
        mTvLight.setVisibility(mCurrentDeviceState.getStatus2() == 0 ? View.VISIBLE : View.GONE);
        mTvBrightness.setText(mCurrentDeviceState.getBrightness() + "%");
        mSbBrightness.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), mCurrentDeviceState.getStatus2() == 0 ? R.drawable.layer_seek_aroma_light : R.drawable.layer_seek_aroma_light_disable2));
        mSbBrightness.setProgress(mCurrentDeviceState.getBrightness());
        mSbBrightness.setEnabled(mCurrentDeviceState.getStatus2() == 0);
        mSbBrightness.setThumb(ContextCompat.getDrawable(App.getApp(), R.mipmap.pro_btn));
        mRlOnoff.setBackgroundResource((R.drawable.shape_wuhua_bg));

        // In night-light mode the rest item shows -1; otherwise it shows 1 while a timing period
        // remains and 0 when none does.
        if (mCurrentDeviceState.getStatus2() == 1) {
            mImpRest.setState(-1);
        } else {
            mImpRest.setState(mCurrentDeviceState.getTiming_period_remain() == 0 ? 0 : 1);
        }

        mImpAutoLight.setState(mCurrentDeviceState.getStatus3() == 0 ? 0 : 1);
        mImpOnoff.setState(1);
        mImpTimer.setState(0);

        mRlOffState.setVisibility(View.INVISIBLE);
        mTvLearn.setVisibility(View.VISIBLE);
        // Elapsed = timing_period minus timing_period_remain, divided by 60 with integer division;
        // period 1800 and remain 600 give 20. It is shown only in main-light mode with time
        // remaining and a non-negative elapsed value.
        if (mCurrentDeviceState.getStatus2() == 0 && mCurrentDeviceState.getTiming_period_remain() != 0 && (mCurrentDeviceState.getTiming_period() - mCurrentDeviceState.getTiming_period_remain() >= 0)) {
            mTvLearn.setText(String.format(getString(R.string.device_study_lamp_time_tip), (mCurrentDeviceState.getTiming_period() - mCurrentDeviceState.getTiming_period_remain()) / 60));
        } else {
            mTvLearn.setText("");
        }
    }

    /**
     * Dark layout for both off and offline. Device status 1 picks the "off" image and text and
     * sets the power and timer items to 0; any other status shows the offline image, the offline
     * panel and -1 on those items.
     */
    private void closeView() {
        Log.i(TAG, "closeView()");
        changeStatusBarTextColor(false);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.nav_back_white), getResources().getDrawable(R.mipmap.nav_more_white), 0xFFFFFFFF);
        llBg.setBackgroundColor(0xFF24262E);
        mTvYedeng.setTextColor(0xFFFFFFFF);

        mIvLightOnoff.setImageResource(R.mipmap.aroma_switch_off);
        mRlLightState.setBackgroundResource(R.mipmap.lamp_deng_off);
        mRlOnoff.setBackgroundResource((R.drawable.shape_wuhua_bg_light));
        mIvOffState.setImageResource(curDevice.getDeviceStatus()==1 ?R.mipmap.lamp_pic_off: R.mipmap.icon_fan_offline);

        mTvNightLight.setVisibility(View.GONE);
        mTvBrightness.setVisibility(View.GONE);
        mTvLight.setVisibility(View.GONE);
        mTvBrightness.setText("");
        mRlOffState.setVisibility(View.VISIBLE);
        Log.i(TAG, "mRlDeviceOffline:" + AppHelper.isDeviceOnLine(curDevice));
        mRlDeviceOffline.setVisibility((curDevice.getDeviceStatus() == 1) ? View.GONE : View.VISIBLE);
        mTvOffState.setText(curDevice.getDeviceStatus() == 1 ? R.string.device_study_lamp_close : R.string.device_study_lamp_offline);
        mSbBrightness.setProgressDrawable(ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light_disable));
        // Progress still follows the local brightness, so the disabled bar keeps its position.
        mSbBrightness.setProgress(mCurrentDeviceState.getBrightness());
        mSbBrightness.setEnabled(false);
        mSbBrightness.setThumb(ContextCompat.getDrawable(App.getApp(), R.mipmap.thumb_dis));
        mImpOnoff.setState(curDevice.getDeviceStatus()==1?0:-1);
        mImpRest.setState(-1);
        mImpAutoLight.setState(-1);
        mImpTimer.setState(curDevice.getDeviceStatus()==1?0:-1);
        mTvLearn.setText("");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stores the local state on every pause, keyed by "BaseDeviceState" plus the device id.
        SPUtil.put(mContext, "BaseDeviceState" + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }

    @OnClick({R.id.tb_setting, R.id.iv_light_onoff, R.id.imp_onoff, R.id.imp_rest, R.id.imp_auto_light, R.id.imp_timer})
    public void onViewClicked(View view) {


        switch (view.getId()) {
            case R.id.tb_setting:
                Intent intent = new Intent(this, SettingActivity.class);
                // The setting type is passed as the enum ordinal and the device id under
                // "intentCode".
                intent.putExtra("SettingType", SettingActivity.SettingType.STUDY_LAMP.ordinal());
                intent.putExtra("intentCode", curDeviceId);
                startActivity(intent);

                break;
            case R.id.iv_light_onoff:
                // Sends the opposite of the current status2 without changing local state, so the
                // screen changes only once a device report arrives; the same holds for the rest
                // and auto-light items.
                boolean status_2 = mCurrentDeviceState.getStatus2() != 1;
                DeviceHelper.getInstance().controlOnoff2(curDeviceId, status_2);
                break;
            case R.id.imp_onoff:

                // Unlike the other toggles, main power flips the local status before sending, so
                // the next redraw already shows the new value.
                mCurrentDeviceState.setStatus((mCurrentDeviceState.getStatus() == 1) ? 0 : 1);

                boolean status_1 = mCurrentDeviceState.getStatus() == 1;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, status_1);

                break;
            case R.id.imp_rest:

                boolean status_4 = mCurrentDeviceState.getStatus4() != 1;
                DeviceHelper.getInstance().controlOnoff4(curDeviceId, status_4);

                break;
            case R.id.imp_auto_light:

                boolean status_3 = mCurrentDeviceState.getStatus3() != 1;
                DeviceHelper.getInstance().controlOnoff3(curDeviceId, status_3);

                break;

            case R.id.imp_timer:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }
}

/*
 * Shows and controls one lamp device. It keeps a local SwanLamp state, which is restored in
 * initVariables and saved to preferences in onPause. The screen is redrawn as either a white "on"
 * layout or a dark "off/offline" layout. The seek bars and item buttons send commands through
 * DeviceHelper, and the seek bars also update the local state at once. Device reports arrive in
 * notifyDeviceState, which copies the reported state but keeps the earlier brightness or colour
 * temperature when the matching FilterDataQueue flags the reported value. Each redraw goes through
 * initView, which picks openView or closeView on the UI thread.
 */
package com.dradafen.iot.view.device.lamp;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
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
import com.dradafen.iot.data.device.SwanLamp;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.dialog.SwanLampModeListDialog;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

public class SwanLampActivity extends BaseDevice2Activity {

    /**
     * Mode picker from the most recent mode click, set in onViewClicked and set back to null only
     * when the dialog is cancelled.
     */
    private SwanLampModeListDialog menuListDialog;

    /**
     * Each filter is fed the values sent from the matching seek bar, and notifyDeviceState asks it
     * whether an incoming reported value should be ignored.
     */
    FilterDataQueue brightnessFilter = new FilterDataQueue();
    FilterDataQueue cctFilter = new FilterDataQueue();

    /**
     * Local working copy of the lamp state that all views are drawn from; initVariables replaces
     * it and onPause saves it.
     */
    private SwanLamp mCurrentDeviceState = new SwanLamp();
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.sb_brightness)
    SeekBar mSbBrightness;
    @BindView(R.id.rl_device_offline)
    RelativeLayout mRlDeviceOffline;
    @BindView(R.id.imp_onoff)
    ImpStateItem mImpOnoff;
    @BindView(R.id.imp_rest)
    ImpStateItem mImpRest;
    @BindView(R.id.imp_mode)
    ImpStateItem mImpMode;
    @BindView(R.id.imp_timer)
    ImpStateItem mImpTimer;
    @BindView(R.id.tv_learn)
    TextView mTvLearn;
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
    @BindView(R.id.ll_bg)
    View llBg;

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The layout must be set before ButterKnife.bind, because the bound views are looked up in
        // it.
        setContentView(R.layout.activity_swan_lamp);
        ButterKnife.bind(this);
        setTitleBar();
        //非离线模式 关闭离线弹窗
        setShowOfflineDialog(false);

    }

    @Override
    protected void initVariables() {
        //恢复数据
        mCurrentDeviceState = SwanLamp.getCachedState(curDeviceId);

        LogUtil.e(TAG, "initVariables() called 设备的state=[" + mCurrentDeviceState + "]  mCurrentDeviceState.getStatus()=" + mCurrentDeviceState.getStatus());

        super.initVariables();
    }

    @Override
    protected void onResume() {
        super.onResume();
        //恢复界面
        initView();
    }


    @Override
    protected void initListener() {
        // A long press opens TimerActivity, while a plain click (see onViewClicked) opens
        // ClockActivity1; returning true consumes the long press, so no click follows it.
        mImpTimer.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                startActivity(TimerActivity.class, curDeviceId);

                return true;
            }
        });


        // Brightness is sent only when the finger lifts, so one drag produces one command rather
        // than one per progress step.
        mSbBrightness.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {


            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A progress of 0 is raised to 1, so the lowest brightness sent and shown is 1%.
                int progress = (seekBar.getProgress() == 0) ? 1 : seekBar.getProgress();
                // Recorded so that notifyDeviceState can check later device reports against it.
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
                // Maps slider steps to the device's 0–255 scale, since 7.2857… is 255/35: progress
                // 10 gives (int) 72.86 = 72, and progress 35 gives 255.
                int cct = (int) (seekBar.getProgress() * 7.285714285714286);
                cctFilter.addQueue(cct);
                // The label uses the raw progress at 100 K per step from 3000 K, so progress 10
                // shows 4000K and progress 35 shows 6500K.
                mTvCct.setText(seekBar.getProgress() * 100 + 3000 + "K");
                mCurrentDeviceState.setCct(cct);
                DeviceHelper.getInstance().controlCCT(curDeviceId, cct);

            }
        });
    }

    @Override
    protected void notifyDeviceState() {
        // An exception anywhere here is printed and swallowed, which also skips the redraw at the
        // end.
        try {
            if (curDevice != null) {
                // Reads the state attached to the device; a null result leaves the local state as
                // it was, but the screen is still redrawn.
                SwanLamp deviceState = BaseDeviceState.getDeviceState(curDevice);
                if (deviceState != null) {

                    // Saved before copy overwrites every field, so a rejected reading can be
                    // undone one field at a time.
                    int preBright = mCurrentDeviceState.getBrightness();//存储先前的亮度值
                    int preCct = mCurrentDeviceState.getCct();//存储先前的色温值

                    //跟新缓存state
                    mCurrentDeviceState.copy(deviceState);

                    // When the filter rejects the reported brightness, the value from before the
                    // copy is put back; all other copied fields stay.
                    if (brightnessFilter.isInvalidData(deviceState.getBrightness())) {
                        LogUtil.d(TAG, "----------放弃本次更新-----------");
                        mCurrentDeviceState.setBrightness(preBright);
                    }

                    // The same rule applies to colour temperature, checked against the values sent
                    // from the CCT bar.
                    if (cctFilter.isInvalidData(deviceState.getCct())) {
                        LogUtil.d(TAG, "----------放弃本次更新-----------");
                        mCurrentDeviceState.setCct(preCct);//舍弃掉
                    }

                    LogUtil.e(TAG, "设备的state=[" + deviceState + "] 拷贝后的state=[" + mCurrentDeviceState + "]");

                } else {
                    LogUtil.d(TAG, "notifyDeviceState() called deviceState=null");
                }

                //跟新界面
                initView();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void notifyDeviceInfo() {
        if (curDevice != null) {
            // Status becomes 1 or 0 from the device's on/off flag; nothing is redrawn here, so the
            // views change on the next initView.
            mCurrentDeviceState.setStatus(DeviceHelper.isOnOff(curDevice) ? 1 : 0);
            tbTitle.setText(curDevice.getDeviceName());
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Only enables the rest, mode and timer items while the status is 1; nothing here disables
        // them or redraws.
        if (mCurrentDeviceState.getStatus() == 1) {
            mImpRest.setEnabled(true);
            mImpMode.setEnabled(true);
            mImpTimer.setEnabled(true);
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        // Going offline always draws the off layout, and closeView then shows the offline banner
        // because it checks the online flag itself.
        closeView();
    }


    /**
     * The on layout needs both status 1 and an online device; anything else, including status 0
     * while online, gets closeView. The choice is posted to the UI thread so the notification
     * callbacks can call it too.
     */
    private void initView() {
        //UI需要改变，在主线程中完成
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LogUtil.e(TAG, "initView runOnUiThread run() called mCurrentDeviceState.getStatus()=" +
                        mCurrentDeviceState.getStatus() + "设备的在线状态：" + curDevice.getDeviceStatus());

                if (mCurrentDeviceState.getStatus() != 1 || !AppHelper.isDeviceOnLine(curDevice)) {
                    closeView();
                } else {
                    openView();
                }
            }
        });
    }

    private void openView() {
        changeStatusBarTextColor(true);//导航栏文字颜色为黑色

        setTitleAndMenu(getResources().getDrawable(R.mipmap.lamp_nav_icon_back), getResources()
                .getDrawable(R.mipmap.lamp_nav_icon_more), 0xff333333);

        llBg.setBackgroundColor(0xffffffff);//白色背景

        mRlLightState.setBackgroundResource(R.mipmap.swan_light_control_bg);//打开状态背景

        // Inverse of the slider mapping: a stored 72 gives (73/255)*35 = 10.02, truncated to 10,
        // so the bar returns to the step that sent it. Without the +1, 72 would give 9.88 and fall
        // back to step 9.
        int cctProgress = (int) ((mCurrentDeviceState.getCct() + 1) / 255d * 35);
        mTvCct.setText(cctProgress * 100 + 3000 + "K");

        mTvBrightness.setVisibility(View.VISIBLE);
        mTvLight.setVisibility(View.VISIBLE);
        mTvCct.setVisibility(View.VISIBLE);

        mTvBrightness.setText(mCurrentDeviceState.getBrightness() + "%");


        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness()
                , ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light), true
                , ContextCompat.getDrawable(App.getApp(), R.mipmap.pro_btn));

        setSeekBar(mSbCct, cctProgress
                , ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_cct), true,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.pro_btn));

        mRlOffState.setVisibility(View.INVISIBLE);
        mTvLearn.setVisibility(View.VISIBLE);


        // The text is shown only while status2 is non-zero, a remaining value is present and it
        // does not exceed the period. The number shown is period minus remain in whole minutes:
        // period 1800 with 600 remaining shows 20.
        if (mCurrentDeviceState.getStatus2() != 0 && mCurrentDeviceState.getTiming_period_remain() != 0
                && mCurrentDeviceState.getTiming_period() - mCurrentDeviceState.getTiming_period_remain() >= 0) {
            int remainTime = (mCurrentDeviceState.getTiming_period() - mCurrentDeviceState.getTiming_period_remain()) / 60;
            mTvLearn.setText(String.format(getString(R.string.device_swan_lamp_work_time), remainTime));
        } else {
            mTvLearn.setText("");
        }


        // Rest follows status2, mode and timer show state 0, and on/off shows 1, because this
        // layout is drawn only when the status is 1.
        mImpRest.setState(mCurrentDeviceState.getStatus2() == 0 ? 0 : 1);
        mImpMode.setState(0);
        mImpOnoff.setState(1);
        mImpTimer.setState(0);

        // When the remaining value reads 0x8000, both the local copy and the state attached to the
        // device take the full period instead. The label above was already built from the older
        // value.
        if (mCurrentDeviceState.getTiming_period_remain() == 0x8000) {
            mCurrentDeviceState.setTiming_period_remain(mCurrentDeviceState.getTiming_period());
            SwanLamp deviceState = BaseDeviceState.getDeviceState(curDevice);
            deviceState.setTiming_period_remain(mCurrentDeviceState.getTiming_period());
        }

        mRlDeviceOffline.setVisibility(View.GONE);
    }

    private void closeView() {
        changeStatusBarTextColor(false);
        setTitleAndMenu(getResources().getDrawable(R.mipmap.nav_back_white), getResources().getDrawable(R.mipmap.nav_more_white),
                0xffffffff);
        llBg.setBackgroundColor(0xff24262e);//深色背景
        mRlLightState.setBackgroundResource(R.mipmap.lamp_deng_off);//关闭状态背景


        // The off layout hides the brightness and colour-temperature readouts; the bars keep the
        // stored values but are disabled.
        mTvBrightness.setVisibility(View.GONE);
        mTvLight.setVisibility(View.GONE);
        mTvCct.setVisibility(View.GONE);

        mRlOffState.setVisibility(View.VISIBLE);
        // This one layout serves both a lamp that is switched off and an offline lamp. The two are
        // told apart only by this text, the item states below and the offline banner.
        mTvOffState.setText(AppHelper.isDeviceOnLine(curDevice) ? R.string.device_study_lamp_close : R.string.device_study_lamp_offline);

        setSeekBar(mSbBrightness, mCurrentDeviceState.getBrightness(),
                ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light_disable), false,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.thumb_dis));

        // Same inverse mapping as in openView, so the disabled bar stays at the step it showed.
        int cctProgress = (int) ((mCurrentDeviceState.getCct() + 1) / 255d * 35);

        setSeekBar(mSbCct, cctProgress,
                ContextCompat.getDrawable(App.getApp(), R.drawable.layer_seek_aroma_light_disable), false,
                ContextCompat.getDrawable(App.getApp(), R.mipmap.thumb_dis));


        mTvLearn.setText("");

        // When online, on/off and timer stay usable (state 0) so the lamp can be switched on; when
        // offline, they get -1 like rest and mode.
        mImpOnoff.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        mImpRest.setState(-1);
        mImpMode.setState(-1);
        mImpTimer.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);

        mRlDeviceOffline.setVisibility(AppHelper.isDeviceOnLine(curDevice) ? View.GONE : View.VISIBLE);

    }


    /**
     * Applies the progress drawable, progress, enabled flag and thumb to one bar, in that order.
     */
    private void setSeekBar(SeekBar sb, int progress, Drawable drawableProgress, boolean enable, Drawable drawableThumb) {

        sb.setProgressDrawable(drawableProgress);
        sb.setProgress(progress);
        sb.setEnabled(enable);

        sb.setThumb(drawableThumb);
    }

    @Override
    protected void onPause() {
        super.onPause();

        // Saves the serialized local state under "BaseDeviceState" plus the device id.
        SPUtil.put(mContext, "BaseDeviceState" + this.curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));

    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_rest, R.id.imp_timer, R.id.imp_mode})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.tb_setting:
                Intent intent = new Intent(this,SettingActivity.class);
                // Passes the SWAN_LAMP setting type as its ordinal, together with the device id.
                intent.putExtra("SettingType",SettingActivity.SettingType.SWAN_LAMP.ordinal());
                intent.putExtra("intentCode",curDeviceId);
                startActivity(intent);

                break;
            case R.id.imp_onoff:
                // Toggles: it sends "on" when the local status is anything but 1. The local status
                // is not changed here and waits for notifyDeviceInfo or notifyDeviceState.
                boolean on = (mCurrentDeviceState.getStatus() != 1);

                DeviceHelper.getInstance().controlOnoff(curDeviceId, on);

                break;
            case R.id.imp_rest:
                // The same toggle for the rest function, based on status2.
                on = (mCurrentDeviceState.getStatus2() != 1);

                DeviceHelper.getInstance().controlOnoff2(curDeviceId, on);

                break;

            case R.id.imp_timer:
                startActivity(ClockActivity1.class, curDeviceId);

                break;

            case R.id.imp_mode:

                // Mode is stored 1-based, but the dialog and controlMode use 0-based indexes: mode
                // 3 preselects row 2, and choosing row 2 stores 3 and sends 2.
                menuListDialog = new SwanLampModeListDialog(mContext, mCurrentDeviceState.getMode() - 1
                        , new SwanLampModeListDialog.ListDialogListener() {
                    @Override
                    public void onItemClick(SwanLampModeListDialog dialog, int position, String item) {

                        mCurrentDeviceState.setMode(position + 1);

                        DeviceHelper.getInstance().controlMode(curDeviceId, mCurrentDeviceState.getMode() - 1);

                        dialog.dismiss();
                    }
                });
                menuListDialog.show();
                // Cancelling drops the reference; choosing a row only dismisses the dialog, and
                // the next mode click builds a new one either way.
                menuListDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        menuListDialog = null;

                    }
                });

                break;
        }

    }
}

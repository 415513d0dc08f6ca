/*
 * Shows a device's on/off and online state with a background, a status text, three state items and
 * a rotating circle, and sends on/off commands. notifyDeviceState reads the device again from the
 * SDK cache and draws it as open only when it is both on and online. The offline and online
 * callbacks disable or enable the controls. The inherited animation flag tracks whether the circle
 * is rotating, so openView starts it only once, and closeView and onDestroy stop it.
 */
package com.dradafen.iot.view.device.swtich;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

public class SwitchWifiActivity extends BaseDevice2Activity {

    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.imp_clock)
    ImpStateItem impTime;
    @BindView(R.id.imp_timer)
    ImpStateItem impTimer;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    boolean isOpen = false;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_wifi);
        ButterKnife.bind(this);
        setTitleBar();
        // The clock item is hidden for BLE mesh devices; the timer item is hidden for every
        // device.
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            impTime.setVisibility(View.GONE);
        }
        impTimer.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initListener() {

    }

    /**
     * 初始化开关状态
     */
    private void initOnOffView() {
        // An offline device is drawn closed even if its last state says on.
        if (isOpen && AppHelper.isDeviceOnLine(curDevice)) {
            openView();
        } else {
            closeView();
        }
    }

    @Override
    protected void notifyDeviceState() {
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        isOpen = DeviceHelper.isOnOff(curDevice);
        initOnOffView();
    }


    @Override
    protected void notifyDeviceInfo() {
        try {
            tbTitle.setText(curDevice.getDeviceName());
            tvHint.setText(curDevice.getDeviceName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void notifyDeviceOffline() {
        closeView();
        // Runs after closeView so that this offline text replaces the "closed" text closeView just
        // set.
        tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        // The clock item is left enabled, so alarms can still be opened while the device is
        // offline.
        impOnoff.setEnabled(false);
        impTimer.setEnabled(false);
    }

    @Override
    protected void notifyDeviceOnline() {
        // The controls are enabled again but not redrawn; the open or closed look comes from the
        // next notifyDeviceState.
        impOnoff.setEnabled(true);
        impTimer.setEnabled(true);
    }

    /**
     * 开
     */
    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_open);
        tvState.setText(getString(R.string.color_light_page_open));
        impOnoff.setState(1);
        impTime.setState(1);
        impTimer.setState(1);
        // Starts the rotation only if it is not already running and no loading dialog is shown. If
        // a dialog was showing, the circle stays still until a later openView.
        if (!animation && !showLoadingDialog) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }
    }

    /**
     * 关
     */
    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_close);
        tvState.setText(getString(R.string.color_light_page_close));
        // State 0 marks closed while online and -1 marks offline, while openView uses 1. An
        // unreachable device therefore looks different from one that is simply off.
        impOnoff.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        impTime.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        impTimer.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        mIvCircle.clearAnimation();
        animation = false;
    }


    @OnClick({R.id.imp_onoff, R.id.imp_clock, R.id.imp_timer, R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imp_onoff:
                //开关
                impOnoff.getItemIcon().startAnimation(android.view.animation.AnimationUtils.
                        loadAnimation(this, R.anim.img_press));
                // The flag flips locally before the command is sent. The views are not redrawn
                // here, and the flag is replaced by the device's reported state on the next
                // notifyDeviceState.
                isOpen = !isOpen;
                DeviceHelper.getInstance().controlOnoff1(curDeviceId, isOpen);
                break;
            case R.id.imp_clock:
                //闹钟
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.imp_timer:
                //倒计时
                startActivity(TimerActivity.class, curDeviceId);
                break;
            case R.id.tb_setting:
                //设备设置
                startActivity(SettingActivity.class, curDeviceId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mIvCircle.clearAnimation();
    }
}

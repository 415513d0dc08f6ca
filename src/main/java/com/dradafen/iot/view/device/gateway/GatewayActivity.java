/*
 * Shows a gateway device's on/off state and turns taps into either a toggle command or navigation
 * to the settings, timer or clock screens. The base class drives updates through the notifyDevice
 * callbacks, which refresh isOpen and the device object and then redraw through openView or
 * closeView. A tap on the switch flips isOpen and sends the command at once, but the screen is
 * redrawn only when a later state notification arrives. The rotating circle is guarded by the
 * inherited animation flag, so it starts once and is cleared whenever the closed style is drawn.
 */
package com.dradafen.iot.view.device.gateway;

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
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

public class GatewayActivity extends BaseDevice2Activity {

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.imp_clock)
    ImpStateItem impTime;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.imp_timer)
    ImpStateItem impTimer;
    /**
     * Last known on/off state: it is flipped on tap and overwritten from the device on each state
     * or info notification.
     */
    boolean isOpen = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_gateway);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        initControlDeviceIcon(mIvIcon);
    }

    @Override
    protected void initListener() {
    }

    /**
     * 初始化开关
     */
    private void initOnOffView() {
        // The open style needs both the on state and an online device; an offline device always
        // gets the closed style.
        if (isOpen && curDevice.isOnline()) {
            openView();
        } else {
            closeView();
        }
        if (!curDevice.isOnline()) {
            // Replaces the closed text that closeView just set, so an offline device shows the
            // offline label in parentheses.
            tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        }
    }

    /*---------------------------------------------------------------------------------------------------------------------
     * 设备信息变化 实现父类里方法
     ----------------------------------------------------------------------------------------------------------------------*/
    @Override
    protected void notifyDeviceState() {
        try {
            // Reloads the device from the SDK cache by id so the redraw uses fresh data; any
            // exception is only printed, and the screen keeps its previous state.
            curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
            isOpen = DeviceHelper.isOnOff(curDevice);
            initOnOffView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceInfo() {
        try {
            // Updates isOpen and the names but does not redraw the switch; the styling changes
            // only on the next state notification.
            isOpen = DeviceHelper.isOnOff(curDevice);
            tbTitle.setText(curDevice.getDeviceName());
            tvHint.setText(curDevice.getDeviceName());
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void notifyDeviceOnline() {
        // Only re-enables the timer item when the device is on; the rest of the styling waits for
        // a state notification.
        if(isOpen) impTimer.setEnabled(true);
    }

    @Override
    protected void notifyDeviceOffline() {
        closeView();
        tvState.setText("（" + getString(R.string.device_status_offline) + "）");
    }
    /*---------------------------------------------------------------------------------------------------------------------
     * 设开关状态样式
     ----------------------------------------------------------------------------------------------------------------------*/

    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_open);
        tvState.setText(getString(R.string.color_light_page_open));
        impOnoff.setState(1);
        impTime.setState(1);
        impTimer.setState(1);
        // Starts the rotation only if it is not already running and no loading dialog is showing,
        // so repeated open redraws do not restart it.
        if (!animation && !showLoadingDialog) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_close);
        tvState.setText(getString(R.string.color_light_page_close));
        // Item state 0 means online but off and -1 means offline; openView uses 1 for on.
        impOnoff.setState(curDevice.isOnline() ? 0 : -1);
        impTime.setState(curDevice.isOnline() ? 0 : -1);
        impTimer.setState(curDevice.isOnline() ? 0 : -1);
        mIvCircle.clearAnimation();
        animation = false;
    }


    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_timer, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_onoff:
                impOnoff.getItemIcon().startAnimation(android.view.animation.AnimationUtils.loadAnimation(this, R.anim.img_press));
                // The local state is flipped before the command is sent, so the command asks for
                // the new state; for example, isOpen false sends an "on" request.
                isOpen = !isOpen;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOpen);
                break;
            case R.id.imp_timer:
                startActivity(TimerActivity.class, curDeviceId);
                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Stops the rotation so no animation keeps running on the circle after the activity is
        // destroyed.
        mIvCircle.clearAnimation();
    }
}

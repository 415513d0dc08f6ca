/*
 * Mirrors a device's on/off state onto a background image and three items, and sends on/off
 * commands. initVariables calls notifyDeviceInfo and then notifyDeviceState. notifyDeviceState
 * reads the device again from the SDK cache and redraws through initOnOffView. A click only flips
 * isOpen and sends the command, without redrawing the views.
 */
package com.dradafen.iot.view.device.swtich;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

public class SwitchBleActivity extends BaseDeviceActivity {

    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.imp_clock)
    ImpItem impTime;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.imp_onoff)
    ImpItem impOnoff;
    /**
     * Local copy of the on/off state. The toggle click flips it before sending the command, and
     * notifyDeviceState later overwrites it from the device.
     */
    boolean isOpen = false;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_wifi);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        // notifyDeviceInfo reads curDevice before notifyDeviceState reloads it from the cache, so
        // curDevice must already be non-null here.
        notifyDeviceInfo();
        notifyDeviceState();
    }

    /**
     * 初始化开关状态
     */
    private void initOnOffView() {
        if (isOpen) {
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
        // Sets isOpen without redrawing; only initOnOffView changes the views.
        isOpen = DeviceHelper.isOnOff(curDevice);
        tbTitle.setText(curDevice.getDeviceName());
    }

    /**
     * 开
     */
    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_open);
        // All three items share the selected state, so they look active or inactive together.
        impOnoff.setSelect(true);
        impTime.setSelect(true);
        impTimer.setSelect(true);
    }

    /**
     * 关
     */
    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_close);
        impOnoff.setSelect(false);
        impTime.setSelect(false);
        impTimer.setSelect(false);
    }


    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @OnClick({R.id.imp_onoff, R.id.imp_clock, R.id.imp_timer, R.id.tb_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.imp_onoff:
                // The views are not redrawn here. They change on the next notifyDeviceState, which
                // replaces isOpen with the state the device reports.
                isOpen = !isOpen;
                DeviceHelper.getInstance().controlOnoff(curDeviceId, isOpen);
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
    protected void initListener() {

    }


}

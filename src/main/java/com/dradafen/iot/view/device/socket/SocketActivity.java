/*
 * Shows one smart socket's state and sends its buttons to other screens. notifyDeviceInfo sets the
 * title and works out the socket icon index. notifyDeviceState copies the latest readings into the
 * fields and then redraws the page in its on or off look. The click handler opens the settings,
 * timer or clock screen, or sends an on/off command. isOpen, curIconIndex and the four reading
 * strings are shared: the data step writes them and the view steps read them, so a redraw shows
 * whatever the last state update left.
 */
package com.dradafen.iot.view.device.socket;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.ButtonFastUtil;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.Socket;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.resource.IconManager;
import com.dradafen.iot.manager.resource.StringManager;
import com.dradafen.iot.ui.AlertBar;
import com.dradafen.iot.ui.item.SocketInfoItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.TimerActivity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;

public class SocketActivity extends BaseDevice2Activity {
    @BindView(R.id.ab_alert)
    AlertBar abAlert;
    @BindView(R.id.ll_socket)
    LinearLayout llSocket;
    @BindView(R.id.iv_guard)
    ImageView ivGuard;
    @BindView(R.id.iv_timer)
    ImageView ivTimer;
    @BindView(R.id.iv_time)
    ImageView ivTime;
    @BindView(R.id.iv_onoff)
    ImageView ivOnoff;
    @BindView(R.id.iv_socket_icon)
    ImageView ivSocketIcon;
    @BindView(R.id.sii_power)
    SocketInfoItem siiPower;
    @BindView(R.id.sii_use)
    SocketInfoItem siiUse;
    @BindView(R.id.sii_voltage)
    SocketInfoItem siiVoltage;
    @BindView(R.id.sii_ampere)
    SocketInfoItem siiAmpere;
    @BindView(R.id.sii_electricity)
    SocketInfoItem siiElectricity;
    @BindView(R.id.ll_socket_info)
    LinearLayout llSocketInfo;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tb_title)
    TextView tbTitle;

    /**
     * Local on/off flag, set from device state in updateStateData and flipped by the on/off button
     * before the command is sent, so it can differ from the device until the next state report.
     */
    boolean isOpen = false;
    /**
     * Display strings for the readings; they start as "0" and keep their last value when an update
     * carries no socket state.
     */
    String voltage = "0";

    String current = "0";
    String electricity = "0";
    String power = "0";
    /**
     * Index into both socket big-icon arrays, set by notifyDeviceInfo; until that runs it is 0, so
     * an earlier redraw shows the first icon.
     */
    int curIconIndex;

    @Override
    protected void initVariables() {
        super.initVariables();

    }


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_socket);
        ButterKnife.bind(this);
        setTitleBar();

    }


    @Override
    protected void initListener() {

    }

    @Override
    protected void notifyDeviceInfo() {
        if (curDevice == null)
            return;
        /**
         *  deviceName
         */
        String deviceName = curDevice.getDeviceName();
        /**
         *  deviceIcon
         */
        String icon = curDevice.getDeviceIcon();
        // A result of -1 is treated as no match and mapped to the last position of the icon string
        // list, e.g. an unknown icon in a list of 6 gives index 5.
        int deviceIndex = StringManager.getInstance().getStringIndex(StringManager.getInstance().getSocketIconStrings(), icon);
        curIconIndex = (deviceIndex == -1) ? StringManager.getInstance().getSocketIconStrings().length - 1 : deviceIndex;
        // The checked icon set is used while isOpen and the plain set otherwise, as in openView
        // and closeView.
        int deviceResId = isOpen ? IconManager.socket_BigIconChecks[curIconIndex] : IconManager.socket_BigIcons[curIconIndex];

        tbTitle.setText(deviceName);
        ivSocketIcon.setImageResource(deviceResId);
    }


    @OnClick({R.id.tb_setting, R.id.iv_guard, R.id.iv_timer, R.id.iv_time, R.id.iv_onoff, R.id.iv_socket_icon})
    public void onViewClicked(View view) {
        // Taps repeated too quickly on the same view id are dropped, so one tap cannot open a
        // screen twice or toggle power twice.
        if (ButtonFastUtil.isFastDoubleClick(view.getId()))
            return;
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SocketSettingActivity.class,curDeviceId);
                break;
            case R.id.iv_guard:
                abAlert.showAlertMsg(getString(R.string.socket_page_overload));
                break;
            case R.id.iv_timer:
                startActivity(TimerActivity.class,curDeviceId);
                break;
            case R.id.iv_time:
                startActivity(ClockActivity1.class,curDeviceId);
                break;
            case R.id.iv_onoff:
                // The flag is flipped first so that the wanted new state is sent; the page is not
                // redrawn here and changes only on the next notifyDeviceState.
                isOpen = !isOpen;
                DeviceHelper.getInstance().controlOnoff(curDeviceId,isOpen);
                break;
            case R.id.iv_socket_icon:
                break;
        }
    }

    /**
     * Order matters: updateStateData must refresh isOpen and the readings before updateView draws
     * them.
     */
    @Override
    protected void notifyDeviceState() {
        /**
         *  powerState
         */
        updateStateData();
        //当checkState改变了，也需要View的配合改变
        updateView();

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void getDeviceStatus() {
        DeviceHelper.getDeviceStatus(curDeviceId);
    }


    private void updateStateData() {
        if (curDevice == null)
            return;
        /**
         *  powerState
         */
        isOpen = DeviceHelper.isOnOff(curDevice);
        // The isOnOff value stands when there is no socket state; otherwise status 1 decides
        // isOpen and the readings are refreshed too.
        if (BaseDeviceState.getDeviceState(curDevice) == null)
            return;
        Socket socket = BaseDeviceState.getDeviceState(curDevice);
        isOpen = socket.getStatus() == 1;
        // Each raw reading is divided by 1000.0 and turned into text, e.g. 220500 becomes "220.5"
        // and 0 becomes "0.0".
        voltage = socket.getVoltage() / 1000.0 + "";
        current = socket.getCurrent() / 1000.0 + "";
        electricity = socket.getEnergy() / 1000.0 + "";
        power = socket.getPower() / 1000.0 + "";
    }



    private void updateView() {
        // The on look needs both the flag and an online device, so an offline socket is drawn as
        // off even if its last state was on.
        if (isOpen && AppHelper.isDeviceOnLine(curDevice)) {
            openView();
        } else {
            closeView();
        }
        // Readings are written in both branches, so an off or offline socket still shows its last
        // values; siiUse gets no content here.
        siiPower.setItemContent(power);
        siiVoltage.setItemContent(voltage);
        siiAmpere.setItemContent(current);
        siiElectricity.setItemContent(electricity);
    }

    private void closeView() {
        //背景
        llSocket.setBackgroundResource(R.mipmap.bg_socket_close);
        //金额统计背景
        llSocketInfo.setBackgroundResource(R.mipmap.bg_socket_info_close);
        //图标
        siiPower.setIconRes(R.mipmap.ic_socket_power_close);
        siiUse.setIconRes(R.mipmap.ic_socket_use_close);
        siiVoltage.setIconRes(R.mipmap.ic_socket_voltage_close);
        siiAmpere.setIconRes(R.mipmap.ic_socket_ampere_close);
        siiElectricity.setIconRes(R.mipmap.ic_socket_electricity_close);
        int deviceResId =  IconManager.socket_BigIcons[curIconIndex];
        ivSocketIcon.setImageResource(deviceResId);
        tvState.setText(R.string.socket_page_power_off);
        llSocketInfo.setEnabled(false);
    }


    private void openView() {
        //        图标
        siiPower.setIconRes(R.mipmap.ic_socket_power);
        siiUse.setIconRes(R.mipmap.ic_socket_use);
        siiVoltage.setIconRes(R.mipmap.ic_socket_voltage);
        siiAmpere.setIconRes(R.mipmap.ic_socket_ampere);
        siiElectricity.setIconRes(R.mipmap.ic_socket_electricity);
        //        开启状态背景
        llSocket.setBackgroundResource(R.mipmap.bg_socket);
        //         开启状态金额统计背景
        llSocketInfo.setBackgroundResource(R.mipmap.bg_socket_info);
        //    开启状态 插座图标
        int deviceResId = IconManager.socket_BigIconChecks[curIconIndex];
        ivSocketIcon.setImageResource(deviceResId);
        //    开启状态 插座信息可点击
        llSocketInfo.setEnabled(true);
        //    开启状态 状态文字
        tvState.setText(R.string.socket_page_power_on);

    }

}

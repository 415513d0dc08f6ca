/*
 * Lets the user pick one of six colour light modes: each tap sends a mode number to the device
 * through SendManager and marks the chosen tile by padding it. Mode numbers run from 3 to 8 and
 * map to the tile array by subtracting 3. The click handler, the stored state read in
 * initVariables and the highlight loop must all keep that offset in step. The send callback
 * ignores its reply, so the highlight changes at once whatever the device answers.
 */
package com.dradafen.iot.view.device.colorlight;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.Utils;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.device.ColorLight;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.view.base.BaseActionActivity;

public class ColorLightModeActivity extends BaseActionActivity {
    @BindView(R.id.iv_mode_fluxay)
    ImageView ivModeFluxay;
    @BindView(R.id.iv_mode_riotous)
    ImageView ivModeRiotous;
    @BindView(R.id.iv_mode_neon)
    ImageView ivModeNeon;
    @BindView(R.id.iv_mode_gorgeous)
    ImageView ivModeGorgeous;
    @BindView(R.id.iv_mode_heartbeat)
    ImageView ivModeHeartbeat;
    @BindView(R.id.iv_mode_florid)
    ImageView ivModeFlorid;

    /**
     * Device id received as the start type; used for the device lookup and for every mode command.
     */
    private int curDeviceId;
    private DeviceModel curDevice;
    /**
     * Selected mode in the device range 3 to 8, not an array index; stays 0 until state or a tap
     * sets it.
     */
    private int curCheck;
    private ImageView[] modes;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_colorlight_mode);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.color_light_mode_page_title));
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        //根据id获取当前设备
        curDevice = DeviceDataManager.getInstance().getDeviceForId(curDeviceId);
        // Tile order must follow mode numbers 3 to 8 as used in onViewClicked, because initView
        // picks the tile at index mode minus 3.
        modes = new ImageView[]{ivModeFluxay, ivModeRiotous, ivModeNeon, ivModeGorgeous, ivModeHeartbeat, ivModeFlorid};
        // With no stored state no tile is highlighted until the user taps one.
        if (curDevice.getDeviceState() != null) {
            ColorLight colorLight = (ColorLight) curDevice.getDeviceState();
            curCheck = colorLight.getMode();
            initView();
        }
    }

    @Override
    protected void initListener() {

    }

    @OnClick({R.id.rl_mode_fluxay, R.id.rl_mode_riotous, R.id.rl_mode_neon, R.id.rl_mode_gorgeous, R.id.rl_mode_heartbeat, R.id.rl_mode_florid})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_mode_fluxay:
                setCheckMode(3);
                break;
            case R.id.rl_mode_riotous:
                setCheckMode(4);
                break;
            case R.id.rl_mode_neon:
                setCheckMode(5);
                break;
            case R.id.rl_mode_gorgeous:
                setCheckMode(6);
                break;
            case R.id.rl_mode_heartbeat:
                setCheckMode(7);
                break;
            case R.id.rl_mode_florid:
                setCheckMode(8);
                break;
        }
    }

    /**
     * Stores the mode before sending so the highlight follows the tap immediately; the reply is
     * not used.
     */
    private void setCheckMode(int mode) {
        curCheck = mode;
        SendManager.getInstance().setColorLightMode(curDeviceId, curCheck, new ParseManager.onMsgCallBack() {
            @Override
            public void callback(String msgContent, int resultCode) {}
        });
        initView();
    }

    /**
     * Example: heartbeat sends 7, so 7 - 3 = 4 and only modes[4] gets 5 dp padding on every side;
     * every other tile is reset to 0 so a previous selection is cleared.
     */
    private void initView() {
        int pad = Utils.dp2px(App.getApp(),5);
        for (int i = 0; i < modes.length; i++) {
            if (curCheck - 3 == i) {
                modes[i].setPadding(pad, pad, pad, pad);
            } else {
                modes[i].setPadding(0, 0, 0, 0);
            }
        }
    }
}

/*
 * Main control screen for a colour light: a pair of on/off radio buttons plus shortcuts to colour,
 * mode, timer and settings screens for the current device. The displayed state is read from
 * curDevice, supplied by BaseDeviceActivity, in notifyDeviceInfo and notifyDeviceState. The on/off
 * buttons send a switch command and update the local flag, but the background and shortcut
 * highlights are redrawn only when notifyDeviceState runs.
 */
package com.dradafen.iot.view.device.colorlight;

import android.os.Bundle;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.manager.SendManager;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDeviceActivity;
import com.dradafen.iot.view.device.ClockActivity;
import com.dradafen.iot.view.device.SettingActivity;

public class ColorLightActivity extends BaseDeviceActivity {


    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.rb_on)
    RadioButton rbOn;
    @BindView(R.id.rb_off)
    RadioButton rbOff;
    @BindView(R.id.rg_onoff)
    RadioGroup rgOnoff;
    @BindView(R.id.imp_color)
    ImpItem impColor;
    @BindView(R.id.imp_mode)
    ImpItem impMode;
    @BindView(R.id.imp_clock)
    ImpItem impTime;
    @BindView(R.id.imp_music)
    ImpItem impMusic;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;

    /**
     * Local copy of the device's on/off state; it drives which background and highlight set
     * initOnOffView applies.
     */
    boolean isOpen = false;
    int curMeshId;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_colorlight);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        notifyDeviceInfo();
        notifyDeviceState();
    }

    /**
     * Switches the whole screen between the open and closed looks according to isOpen.
     */
    private void initOnOffView() {
        if (isOpen) {
            openView();
        } else {
            closeView();
        }
    }

    @Override
    protected void initListener() {

        // The fast-click listener wraps the handler, and the send uses an empty callback, so the
        // reply is ignored here.
        rbOn.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                isOpen = true;
                SendManager.getInstance().onOff(curDeviceId, isOpen, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });
            }
        });

        rbOff.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                isOpen = false;
                SendManager.getInstance().onOff(curDeviceId, isOpen, new ParseManager.onMsgCallBack() {
                    @Override
                    public void callback(String msgContent, int resultCode) {

                    }
                });

            }
        });

    }

    @Override
    protected void notifyDeviceState() {
        curMeshId = curDevice.getLocalDid();
        isOpen = curDevice.isOnOff();
        rgOnoff.check(isOpen ? R.id.rb_on : R.id.rb_off);
        tvHint.setText(new StringBuilder().append(curDevice.getDeviceName())
                .append(" ")
                .append(isOpen ? getString(R.string.color_light_page_open) : getString(R.string.color_light_page_close))
                .toString());
        initOnOffView();
    }

    @Override
    protected void notifyDeviceInfo() {
        isOpen = curDevice.isOnOff();
        tbTitle.setText(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    /**
     * The open look: lit background and all four shortcuts marked selected; closeView below
     * applies the exact reverse.
     */
    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_open);
        impColor.setSelect(true);
        impMode.setSelect(true);
        impTime.setSelect(true);
        impMusic.setSelect(true);
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_close);
        impColor.setSelect(false);
        impMode.setSelect(false);
        impTime.setSelect(false);
        impMusic.setSelect(false);
    }


    @OnClick({R.id.tb_setting, R.id.imp_color, R.id.imp_mode, R.id.imp_music, R.id.imp_clock})
    public void onViewClicked(View view) {
        // Each shortcut opens its screen with the device id as the start type, which those screens
        // read back as their device.
        switch (view.getId()) {
            case R.id.imp_clock://定时
                startActivity(ClockActivity.class, curDeviceId);
                break;
            case R.id.imp_color:
                startActivity(ColorLightColorActivity.class, curDeviceId);
                break;
            case R.id.imp_mode:
                startActivity(ColorLightModeActivity.class, curDeviceId);
                break;
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }


}

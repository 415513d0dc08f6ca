/*
 * Main control page for a light strip. It shows whether the strip is on and online and links to
 * the colour, mode, clock and settings pages. isOpen is read from device reports and flipped
 * locally when the on/off item is tapped. updateViews picks the open or closed look, and being
 * offline overrides both the look and the state text. The rotating circle is tracked with the
 * inherited animation flag, so it is started once per open look.
 */
package com.dradafen.iot.view.device.lightstrip;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;

public class LightStripActivity extends BaseDevice2Activity {

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.imp_clock)
    ImpStateItem mImpClock;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    @BindView(R.id.imp_color)
    ImpStateItem impColor;
    @BindView(R.id.imp_mode)
    ImpStateItem impMode;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lightstrip);
        ButterKnife.bind(this);
        setTitleBar();
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        LogUtil.d(TAG, "initVariables() called curDevice" + curDevice);
    }

    boolean isOpen = false;
    private void updateViews() {
        // The open look needs the strip to be both on and online. Every other combination gets the
        // closed look.
        if(isOpen && AppHelper.isDeviceOnLine(curDevice)){
            openView();
        } else {
            closeView();
        }
        // Replaces the state text that closeView just set with the offline label.
        if(!AppHelper.isDeviceOnLine(curDevice)){
            tvState.setText("（"+getString(R.string.device_status_offline) +"）");
        }
    }

    @Override
    protected void notifyDeviceState() {
        // isOpen is read on the calling thread, and the views are changed on the UI thread.
        isOpen = DeviceHelper.isOnOff(curDevice);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    @Override
    protected void notifyDeviceInfo() {
        // Any exception while reading the device, for example a null curDevice, is printed and
        // ignored, so the title may stay empty.
        try {
            isOpen = DeviceHelper.isOnOff(curDevice);
            tbTitle.setText(curDevice.getDeviceName());
            tvHint.setText(curDevice.getDeviceName());
        } catch (Exception e){
            e.printStackTrace();
        }
    }


    @Override
    protected void notifyDeviceOnline() {
        LogUtil.d(TAG,"notifyDeviceOnline() called");
        // Only re-enables colour and mode when the strip was on. When it is off, coming online
        // changes nothing here.
        if(isOpen){
            impColor.setEnabled(true);
            impMode.setEnabled(true);
        }

    }

    @Override
    protected void notifyDeviceOffline() {
        try {
            // Gives the same result as updateViews for an offline device: the closed look plus the
            // offline label.
            closeView();
            tvState.setText( "（"+getString(R.string.device_status_offline)+"）");
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void initListener() {

    }
    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_open);
        tvState.setText(getString(R.string.color_light_page_open));
        // State 1 marks all four items as active.
        impOnoff.setState(1);
        impColor.setState(1);
        impMode.setState(1);
        mImpClock.setState(1);
        // The flag keeps repeated reports from restarting the rotation. No rotation starts while
        // the loading dialog is shown.
        if(!animation&&!showLoadingDialog) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }
    }

    private void closeView() {
        tvState.setText(getString(R.string.color_light_page_close));
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        // State 0 means available and -1 means unavailable. Colour and mode also need the strip to
        // be on. For example, online but off gives on/off 0, colour -1, mode -1 and clock 0.
        impOnoff.setState(AppHelper.isDeviceOnLine(curDevice) ? 0 : -1);
        impColor.setState(AppHelper.isDeviceOnLine(curDevice)&&isOpen ? 0 : -1);
        impMode.setState(AppHelper.isDeviceOnLine(curDevice)&&isOpen ? 0 : -1);
        mImpClock.setState(AppHelper.isDeviceOnLine(curDevice)? 0 : -1);
        mIvCircle.clearAnimation();
        // Clearing the flag lets the next openView start the rotation again.
        animation = false;
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_mode, R.id.imp_color, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_color:
                startActivity(LightStripColorActivity.class, curDeviceId);
                break;
            case R.id.imp_mode:
                startActivity(LightStripModeActivity.class, curDeviceId);
                break;
            case R.id.imp_onoff:
                Animation scaleAnim = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.img_press);
                impOnoff.getItemIcon().startAnimation(scaleAnim);
                // isOpen is flipped before any reply and the view is not redrawn here. The next
                // notifyDeviceState sets it from the device again.
                isOpen = !isOpen;
                DeviceHelper.getInstance().controlOnoff(curDeviceId,isOpen);
                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the rotation when the page is destroyed.
        mIvCircle.clearAnimation();
    }

}

/*
 * Shows and switches the on/off state of a device group on a reused single-device page. Status
 * callbacks from the base class copy the group's reported switch state into isOpen.
 * notifyDeviceState then redraws through updateViews, openView and closeView. A tap on the switch
 * flips isOpen and sends the new value to GroupHelper without redrawing. An offline group is drawn
 * closed, with an offline label and a disabled switch. GroupSwitchWifiActivity reuses all of this
 * with another layout.
 */
package com.dradafen.iot.view.group.control.socket;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradafen.iot.R;
import com.dradafen.iot.common.AnimationUtils;
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.dradafen.iot.view.group.GroupSettingActivity;

/**
 * Control page of a group of sockets or gateways (plugs): The page of the single device is reused; a group only switches on and off (the
 * clock and timer entries belong to single devices and are hidden).
 */
public class GroupGatewayActivity extends BaseGroupActivity {

    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    @BindView(R.id.imp_clock)
    ImpStateItem impClock;
    @BindView(R.id.imp_timer)
    ImpStateItem impTimer;

    /**
     * Local on/off view. A click flips it before the group reports back, and status updates
     * overwrite it.
     */
    boolean isOpen = false;

    /** The single device's page that the group reuses. */
    protected int contentLayout() {
        // GroupSwitchWifiActivity overrides this. The layout it returns must hold every id that
        // GroupGatewayActivity_ViewBinding looks up, because the subclass is bound through this
        // class's binding.
        return R.layout.activity_gateway;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(contentLayout());
        // Must follow setContentView, because binding searches the window's views for the ids.
        ButterKnife.bind(this);
        setTitleBar();
        impClock.setVisibility(View.GONE);
        impTimer.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
        initControlDeviceIcon(mIvIcon);
    }

    @Override
    protected void initListener() {
    }

    private void updateViews() {
        // Example: isOpen true but the group offline leads to closeView with state -1. The next
        // check then replaces the close text with the offline label in full-width parentheses.
        if (isOpen && GroupHelper.isOnLine(curGroup)) {
            openView();
        } else {
            closeView();
        }
        if (!GroupHelper.isOnLine(curGroup)) {
            tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        }
    }

    @Override
    protected void notifyDeviceState() {
        isOpen = GroupHelper.isOnOff(curGroup);
        // Only the redraw is posted to the UI thread; isOpen is assigned on the calling thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    @Override
    protected void notifyDeviceInfo() {
        // Sets isOpen without redrawing, so the views follow only at the next updateViews. Any
        // exception is printed, and the title updates after the failing step are skipped.
        try {
            isOpen = GroupHelper.isOnOff(curGroup);
            tbTitle.setText(curGroup.getGroupName());
            tvHint.setText(curGroup.getGroupName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceOnline() {
        // Only re-enables the switch; the drawn state waits for the next state update.
        impOnoff.setEnabled(true);
    }

    @Override
    protected void notifyDeviceOffline() {
        try {
            closeView();
            tvState.setText("（" + getString(R.string.device_status_offline) + "）");
            // Disabled so taps cannot send commands to an offline group.
            impOnoff.setEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_open);
        tvState.setText(getString(R.string.color_light_page_open));
        impOnoff.setState(1);
        // The inherited flag keeps a repeated update from restarting the rotation from its
        // beginning.
        if (!animation) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_colorlight_close);
        tvState.setText(getString(R.string.color_light_page_close));
        // State -1 marks an offline group, 0 an online group that is off.
        impOnoff.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);
        mIvCircle.clearAnimation();
        // Reset so that the next openView starts the rotation again.
        animation = false;
    }

    @OnClick({R.id.tb_setting, R.id.imp_onoff})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(GroupSettingActivity.class, curGroupId);
                break;
            case R.id.imp_onoff:
                // The press animation plays at once and does not wait for the command to complete.
                Animation press = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.img_press);
                impOnoff.getItemIcon().startAnimation(press);
                // Flipped before sending; the views change when the status update arrives.
                isOpen = !isOpen;
                // Example: isOpen false becomes true, and controlOnoff(curGroupId, true) is sent.
                // A later notifyDeviceState overwrites isOpen with the value the group reports.
                GroupHelper.getInstance().controlOnoff(curGroupId, isOpen);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops any rotation started in openView.
        mIvCircle.clearAnimation();
    }
}

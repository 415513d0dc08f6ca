/*
 * Main screen of a light-strip group: shows whether the group is on, off or offline, toggles power
 * and opens the color, mode and settings screens. isOpen holds the power state; it is read from
 * GroupHelper on state and info notifications and flipped locally when the power item is tapped.
 * updateViews chooses between openView and closeView, which set the background, status text, each
 * item's state and the rotating circle. The animation flag keeps the rotation from being restarted
 * while it runs.
 */
package com.dradafen.iot.view.group.control.lightstrip;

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
import com.dradafen.iot.helper.GroupHelper;
import com.dradafen.iot.ui.item.ImpStateItem;
import com.dradafen.iot.view.base.BaseGroupActivity;
import com.dradafen.iot.view.group.GroupSettingActivity;

public class GroupLightStripActivity extends BaseGroupActivity {

    @BindView(R.id.tb_title)
    TextView tbTitle;


    @BindView(R.id.iv_icon)
    ImageView mIvIcon;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.imp_color)
    ImpStateItem impColor;
    @BindView(R.id.imp_mode)
    ImpStateItem impMode;
    @BindView(R.id.imp_onoff)
    ImpStateItem impOnoff;
    @BindView(R.id.iv_circle)
    ImageView mIvCircle;
    @BindView(R.id.imp_clock)
    ImpStateItem mImpClock;


    /**
     * Local power state; a power tap flips it straight away, before any state notification
     * arrives.
     */
    boolean isOpen = false;


    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_lightstrip);
        ButterKnife.bind(this);
        setTitleBar();
    }


    @Override
    protected void initVariables() {
        super.initVariables();
        LogUtil.d(TAG, "initVariables() called curDevice" + curGroup);
        // The clock item is hidden here, and tapping it does nothing in onViewClicked.
        mImpClock.setVisibility(View.GONE);
    }


    @Override
    protected void initListener() {

    }

    /**
     * The open look needs both power on and the group online, otherwise the closed look is used.
     * When offline, the offline label then replaces the text closeView set.
     */
    private void updateViews() {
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
        // The redraw is posted to the UI thread because it changes views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                updateViews();
            }
        });
    }

    @Override
    protected void notifyDeviceInfo() {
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
        LogUtil.d(TAG, "notifyDeviceOnline() called");
        // Re-enables color and mode only while the group is on; the other items are left as they
        // are.
        if (isOpen) {
            impColor.setEnabled(true);
            impMode.setEnabled(true);
        }
    }

    @Override
    protected void notifyDeviceOffline() {
        try {
            closeView();
            tvState.setText("（" + getString(R.string.device_status_offline) + "）");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_open);
        tvState.setText(getString(R.string.color_light_page_open));
        // Items get state 1 in the open look, while closeView uses 0 when the group is online and
        // -1 otherwise.
        impOnoff.setState(1);
        impColor.setState(1);
        impMode.setState(1);
        mImpClock.setState(1);
        // Starts the rotation once per open period so repeated updates do not restart it;
        // closeView clears the flag.
        if (!animation) {
            mIvCircle.startAnimation(AnimationUtils.getRotateAnimation());
            animation = true;
        }
    }

    private void closeView() {
        tvState.setText(getString(R.string.color_light_page_close));
        llBg.setBackgroundResource(R.mipmap.bg_cwlight_close);
        impOnoff.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);
        // Color and mode need the group both online and on to get 0, otherwise -1.
        impColor.setState(GroupHelper.isOnLine(curGroup) && isOpen ? 0 : -1);
        impMode.setState(GroupHelper.isOnLine(curGroup) && isOpen ? 0 : -1);
        mImpClock.setState(GroupHelper.isOnLine(curGroup) ? 0 : -1);
        mIvCircle.clearAnimation();
        animation = false;
    }


    @OnClick({R.id.tb_setting, R.id.imp_onoff, R.id.imp_mode, R.id.imp_color, R.id.imp_clock})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tb_setting:
                startActivity(GroupSettingActivity.class, curGroupId);
                break;
            case R.id.imp_onoff:
                Animation alphaAnimation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.img_press);
                impOnoff.getItemIcon().startAnimation(alphaAnimation);
                // Flips isOpen and sends the new value; the screen is not redrawn here but on the
                // next notifyDeviceState.
                isOpen = !isOpen;
                GroupHelper.getInstance().controlOnoff(curGroupId, isOpen);
                break;
            case R.id.imp_mode:
                startActivity(GroupLightStripModeActivity.class, curGroupId);
                break;
            case R.id.imp_color:
                startActivity(GroupLightStripColorActivity.class, curGroupId);
                break;
            case R.id.imp_clock:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the rotation that openView may have left running.
        mIvCircle.clearAnimation();
    }

}

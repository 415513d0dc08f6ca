/*
 * Shows and toggles the two channels of a two-gang switch. initVariables seeds mCurrentDeviceState
 * from cached state. Each notifyDeviceState call reloads the device from the SDK cache and copies
 * its state in. Per channel, a FilterDataQueue can reject a new reading, and then the previous
 * value is kept. initOnOffView repaints from the result, a button tap records the target value in
 * that channel's filter before sending the command, and onPause saves the state as JSON under a
 * key built from the device id.
 */
package com.dradafen.iot.view.device.switch2;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.device.SwitchBle;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.manager.FilterDataQueue;
import com.dradafen.iot.ui.item.ImpItem;
import com.dradafen.iot.view.base.BaseDevice2Activity;
import com.dradafen.iot.view.device.nvcclock.ClockActivity1;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.sdk.SYSdk;

public class Switch2WifiActivity extends BaseDevice2Activity {


    @BindView(R.id.tb_title)
    TextView tbTitle;
    @BindView(R.id.btn_onoff_1)
    ImageButton btnOnoff1;
    @BindView(R.id.btn_onoff_2)
    ImageButton btnOnoff2;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.imp_clock)
    ImpItem impTime;
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    /**
     * Working copy the UI reads from. It is replaced by cached state in initVariables and updated
     * in place by notifyDeviceState.
     */
    private SwitchBle mCurrentDeviceState = new SwitchBle();
    // 过滤设备返回的数据
    private FilterDataQueue state1Filter = new FilterDataQueue();
    private FilterDataQueue state2Filter = new FilterDataQueue();
    /**
     * Guards status3, which this screen does not display.
     */
    private FilterDataQueue state3Filter = new FilterDataQueue();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_2);
        ButterKnife.bind(this);
        setTitleBar();
        tbTitle.setText(R.string.switch2_page_title);
        // The clock item is hidden only for BLE mesh devices. The timer item is hidden for every
        // device.
        if (AppHelper.isBleMeshDevice(curDeviceId))
            impTime.setVisibility(View.GONE);
        impTimer.setVisibility(View.GONE); // 隐藏倒计时
    }

    @Override
    protected void initListener() {

    }

    @Override
    protected void initVariables() {
        // The cached state, when present, replaces the blank default before the base class's
        // initVariables runs.
        SwitchBle cacheState = BaseDeviceState.getCachedState(curDeviceId);
        if (cacheState != null)
            mCurrentDeviceState = cacheState;
        super.initVariables();
    }

    @Override
    protected void notifyDeviceInfo() {
        tbTitle.setText(curDevice.getDeviceName());
    }

    @Override
    protected void notifyDeviceState() {
        try {
            // Reload the device so the state read next reflects the SDK's latest cache.
            curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
            SwitchBle deviceState = BaseDeviceState.getDeviceState(curDevice);
            if (deviceState != null) {
                // Previous values are kept so a channel whose new reading the filter rejects can
                // be put back. For example, status1 was 1 and the report says 0; if
                // isInvalidData(0) is true, status1 stays 1.
                int last_state1 = mCurrentDeviceState.getStatus1();
                int last_state2 = mCurrentDeviceState.getStatus2();
                int last_state3 = mCurrentDeviceState.getStatus3();
                mCurrentDeviceState.copy(deviceState);
                if (state1Filter.isInvalidData(deviceState.getStatus1()))
                    mCurrentDeviceState.setStatus1(last_state1);
                if (state2Filter.isInvalidData(deviceState.getStatus2()))
                    mCurrentDeviceState.setStatus2(last_state2);
                if (state3Filter.isInvalidData(deviceState.getStatus3()))
                    mCurrentDeviceState.setStatus3(last_state3);
            }
            // Runs even when no state was parsed, repainting from the current working copy.
            initOnOffView();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void notifyDeviceOnline() {

    }

    @Override
    protected void notifyDeviceOffline() {

    }

    @Override
    protected void getDeviceStatus() {
        DeviceHelper.getDeviceStatus(curDeviceId);
    }

    private void initOnOffView() {
        // The background and item selection show "any channel on". For example, status1 on and
        // status2 off gives openView, the left "on" image and the right "off" image.
        boolean isOnoffAll = mCurrentDeviceState.getStatus1OnOff() || mCurrentDeviceState.getStatus2OnOff();
        if (isOnoffAll) openView();
        else closeView();
        btnOnoff1.setImageResource(mCurrentDeviceState.getStatus1OnOff() ? R.drawable.select_switch_2_left_on : R.drawable.select_switch_2_left_off);
        btnOnoff2.setImageResource(mCurrentDeviceState.getStatus2OnOff() ? R.drawable.select_switch_2_right_on : R.drawable.select_switch_2_right_off);
    }


    private void openView() {
        llBg.setBackgroundResource(R.mipmap.bg_fanimp_open);
        impTime.setSelect(true);
        impTimer.setSelect(true);
    }

    private void closeView() {
        llBg.setBackgroundResource(R.mipmap.bg_fanimp_close);
        impTime.setSelect(false);
        impTimer.setSelect(false);
    }


    @OnClick({R.id.tb_setting, R.id.imp_timer, R.id.imp_clock, R.id.btn_onoff_1, R.id.btn_onoff_2})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_onoff_1:
                // The target is the opposite of the current value: status1 == 1 sends false, and
                // any other value sends true. The target is queued in state1Filter before the
                // command goes out.
                boolean onOff1 = mCurrentDeviceState.getStatus1() != 1;
                state1Filter.addQueue(onOff1);
                DeviceHelper.getInstance().controlOnoff1(curDeviceId, onOff1);
                break;
            case R.id.btn_onoff_2:
                boolean onoff2 = mCurrentDeviceState.getStatus2() != 1;
                state2Filter.addQueue(onoff2);
                DeviceHelper.getInstance().controlOnoff2(curDeviceId, onoff2);
                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
        }

    }
    @Override
    protected void onPause() {
        super.onPause();
        // Saved on every pause, keyed by "BaseDeviceState" plus the device id.
        SPUtil.put(mContext, "BaseDeviceState" + curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }
}

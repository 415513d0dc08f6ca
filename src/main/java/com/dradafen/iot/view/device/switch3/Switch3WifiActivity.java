/*
 * Drives a three-channel switch screen whose three buttons each toggle one channel by sending a
 * command through DeviceHelper. Each click also records the requested value in that channel's own
 * FilterDataQueue. When notifyDeviceState runs, it copies the SDK's cached state into
 * mCurrentDeviceState but keeps the old status of any channel whose filter rejects the reported
 * value. It then redraws the buttons and background. On every pause the local state is written to
 * SPUtil as JSON.
 */
package com.dradafen.iot.view.device.switch3;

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

public class Switch3WifiActivity extends BaseDevice2Activity {
    @BindView(R.id.ll_bg)
    RelativeLayout llBg;
    @BindView(R.id.btn_onoff_1)
    ImageButton btnOnoff1;
    @BindView(R.id.btn_onoff_2)
    ImageButton btnOnoff2;
    @BindView(R.id.btn_onoff_3)
    ImageButton btnOnoff3;
    @BindView(R.id.imp_timer)
    ImpItem impTimer;
    @BindView(R.id.imp_clock)
    ImpItem impTime;
    @BindView(R.id.tb_title)
    TextView tbTitle;

    /**
     * Local state that the UI is drawn from and that toggles are computed against; until the first
     * report arrives it is a fresh SwitchBle.
     */
    private SwitchBle mCurrentDeviceState = new SwitchBle();
    /**
     * One filter per channel: a click queues the requested value, and the next reported value for
     * that channel is checked against the queue with isInvalidData.
     */
    private FilterDataQueue state1Filter = new FilterDataQueue();
    private FilterDataQueue state2Filter = new FilterDataQueue();
    private FilterDataQueue state3Filter = new FilterDataQueue();

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_switch_3);
        ButterKnife.bind(this);
        setTitleBar();
        tbTitle.setText(R.string.switch3_page_title);
        // The clock item is hidden only for BLE mesh devices, while the timer item below is hidden
        // for every device.
        if(AppHelper.isBleMeshDevice(curDeviceId))
            impTime.setVisibility(View.GONE);
        impTimer.setVisibility(View.GONE);
    }

    @Override
    protected void initVariables() {
        super.initVariables();
    }

    @Override
    protected void initListener() {

    }

    private void initOnOffView() {

        // The background and item highlight show the open look when any channel is on, and the
        // closed look only when all three are off.
        if (mCurrentDeviceState.getStatus1OnOff()||mCurrentDeviceState.getStatus2OnOff()||mCurrentDeviceState.getStatus3OnOff()) {
            openView();
        } else {
            closeView();
        }
        btnOnoff1.setImageResource(mCurrentDeviceState.getStatus1OnOff()?
                R.drawable.select_switch_3_left_on:R.drawable.select_switch_3_left_off);
        btnOnoff2.setImageResource(mCurrentDeviceState.getStatus2OnOff()?
                R.drawable.select_switch_3_middle_on:R.drawable.select_switch_3_middle_off);
        btnOnoff3.setImageResource(mCurrentDeviceState.getStatus3OnOff()?
                R.drawable.select_switch_3_right_on:R.drawable.select_switch_3_right_off);
    }

    @Override
    protected void notifyDeviceState() {
        // Reloads curDevice from the SDK cache so the state read next comes from the latest cached
        // device.
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        SwitchBle deviceState = BaseDeviceState.getDeviceState(curDevice);
        // A null state leaves mCurrentDeviceState untouched, but the buttons are still redrawn
        // from it below.
        if(deviceState!=null){
            // The old statuses are captured before copy() overwrites them, since otherwise a
            // rejected value could not be restored.
            int status1 = mCurrentDeviceState.getStatus1();
            int status2 = mCurrentDeviceState.getStatus2();
            int status3 = mCurrentDeviceState.getStatus3();
            mCurrentDeviceState.copy(deviceState);
            // Keep the previous status when the filter rejects the reported value
            if (state1Filter.isInvalidData(deviceState.getStatus1()))
                mCurrentDeviceState.setStatus1(status1);
            if (state2Filter.isInvalidData(deviceState.getStatus2()))
                mCurrentDeviceState.setStatus2(status2);
            if (state3Filter.isInvalidData(deviceState.getStatus3()))
                mCurrentDeviceState.setStatus3(status3);
        }
        initOnOffView();
    }

    @Override
    protected void notifyDeviceInfo() {
        tbTitle.setText(curDevice.getDeviceName());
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

    private void openView(){
        // openView and closeView keep the background and both items' selection in step with each
        // other.
        llBg.setBackgroundResource(R.mipmap.bg_fanimp_open);
        impTime.setSelect(true);
        impTimer.setSelect(true);

    }
    private void closeView(){
        llBg.setBackgroundResource(R.mipmap.bg_fanimp_close);
        impTime.setSelect(false);
        impTimer.setSelect(false);
    }

    @OnClick({R.id.tb_setting, R.id.imp_clock, R.id.imp_timer,R.id.btn_onoff_1,R.id.btn_onoff_2,R.id.btn_onoff_3})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.btn_onoff_1:
                boolean onOff1;
                // Status 1 counts as on, so the request is off; any other status, 0 included,
                // requests on. Example: status 1 gives onOff1 = false.
                onOff1 = mCurrentDeviceState.getStatus1()!=1;
                // The value is queued before the command is sent, so the filter already holds it
                // when the device reports channel 1 again.
                state1Filter.addQueue(onOff1);
                DeviceHelper.getInstance().controlOnoff1(curDeviceId,onOff1);
                break;
            case R.id.btn_onoff_2:
                boolean onOff2;
                onOff2 = mCurrentDeviceState.getStatus2()!=1;
                state2Filter.addQueue(onOff2);
                DeviceHelper.getInstance().controlOnoff2(curDeviceId,onOff2);
                break;
            case R.id.btn_onoff_3:
                boolean onOff3;
                onOff3 = mCurrentDeviceState.getStatus3()!=1;
                state3Filter.addQueue(onOff3);
                DeviceHelper.getInstance().controlOnoff3(curDeviceId,onOff3);
                break;
            case R.id.tb_setting:
                startActivity(SettingActivity.class, curDeviceId);
                break;
            case R.id.imp_clock:
                startActivity(ClockActivity1.class, curDeviceId);
                break;
        }
    }
    @Override
    protected void onPause() {
        super.onPause();
        // The JSON is stored under a key made from the device id, for example id "abc" gives
        // "BaseDeviceStateabc".
        SPUtil.put(mContext, "BaseDeviceState"+curDeviceId, GsonUtils.serializeModel(mCurrentDeviceState));
    }
}

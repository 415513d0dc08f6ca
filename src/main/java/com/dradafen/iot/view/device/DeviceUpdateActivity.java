/*
 * Shows the firmware upgrade state of one device and starts an over-the-air update for it. On
 * start it asks the SDK for upgrade info for the device id it was launched with and fills the
 * version views. If the device already reports status 3, it shows the in-progress animation and
 * arms a 60-second check. Tapping the button starts the update through the SDK only when the
 * button shows the download label. Success and failure arrive as EventBus events matched by device
 * id. The shared success flag and the Handler tie the delayed check to those events, and onDestroy
 * removes any pending check.
 */
package com.dradafen.iot.view.device;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import app.util.NetStatusUtil;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.UpdateInfoBean;
import com.dradafen.iot.data.model.DeviceModel;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DeviceUpdateActivity extends BaseActionActivity {
    /**
     * Version string last shown by initVersionView; it is written on the UI thread.
     */
    String curVersion;
    @BindView(R.id.bt_update)
    Button btUpdate;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.iv_note)
    ImageView ivNote;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.sdv_state)
    ImageView sdvState;
    /**
     * Device id taken from the launch start type; every update event is filtered against it.
     */
    int curDeviceId;
    /**
     * Set only when a success event for this device arrives; the timeout runnable reads it to
     * decide whether to post a failure.
     */
    boolean success;
    /**
     * Assigned in initVariables; startTimeoutCheckTask, cancelCheckTask and onDestroy all use it.
     */
    Handler mHandler;
    /**
     * Runs once, 60 seconds after an update starts. With no network it only shows a toast and
     * posts nothing. With a network and no success seen yet, it posts STATE_UPDATE_DEVICE_FAIL for
     * this device, which onEventMainThread below turns into the failure view.
     */
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            if (!NetStatusUtil.isConnected(DeviceUpdateActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.global_tip_network_error);
                    }
                });
            }else {
                if (!success){
                    EventMsgObject timeoutEvent = EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_FAIL);
                    // The id goes into msg as text because the subscriber reads it back with
                    // Integer.parseInt.
                    timeoutEvent.msg = String.valueOf(curDeviceId);
                    EventBus.getDefault().post(timeoutEvent);
                }
            }
        }
    };

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_update);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.device_setting_update));
        initBlackStatusBar();
        // Registering here lets the update success and failure events reach onEventMainThread.
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        curDeviceId = getStartType();
        initDeviceUpdateInfo();
        mHandler = new Handler();
        Glide.with(this).load(R.mipmap.bg_update_normal).into(sdvState);
    }


    private void initDeviceUpdateInfo() {
         // The progress indicator stays up until one of the two callbacks dismisses it.
         showProgress(R.string.loading);
        SYSdk.getDeviceInstance().getDeviceUpgradeInfo(curDeviceId, new ResultCallBack<UpdateInfoBean>() {
            @Override
            public void onSuccess(UpdateInfoBean bean) {
                dismissProgress();
                Log.i(TAG, "getDeviceUpgradeInfo onSuccess");
                sdvState.setVisibility(View.VISIBLE);
                btUpdate.setVisibility(View.VISIBLE);
                // A null bean is treated as "no update": isUpDate is "false" and the version and
                // description are empty.
                if ("null".equals(bean)||bean==null) {
                    Log.i(TAG, "getDeviceUpgradeInfo bean.getIsUpdate(): null");
                    initVersionView("false", "", "");
                } else {
                    if (bean != null) {
                        Log.i(TAG, "getDeviceUpgradeInfo bean.getIsUpdate():" + bean);
                        initVersionView(bean.getIsUpdate(), bean.getVersionInfo(), bean.getUpdateContent());
                        // With status 3 the page switches straight to the updating animation and
                        // arms the 60-second check, the same as after a successful deviceOTA call.
                        if (bean.getDeviceStatus()==3){
                            refreshViewUpdateNow();
                            startTimeoutCheckTask();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                showToast(error);
                // The fetch-failure label matches neither label the click listener acts on, so
                // later taps do nothing.
                btUpdate.setText(R.string.device_update_get_version_failure);
                sdvState.setImageResource(R.mipmap.bg_update_fail);
            }
        });
    }

    private void startTimeoutCheckTask() {
        // 60*1000 ms is 60 seconds before mRunnable checks for success.
        mHandler.postDelayed(mRunnable, 60*1000);
    }
    private void cancelCheckTask(){
        // This only drops a pending run; a run that has already happened has already posted its
        // event.
        mHandler.removeCallbacks(mRunnable);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        // Each case ignores events whose msg parses to another device id, and the return there
        // leaves the whole method. A msg that is not a number throws inside the try and is only
        // printed.
        switch (event.what) {
            case EventMsgObject.STATE_UPDATE_DEVICE_SUCCESS:
                LogUtil.d(TAG, "onEventMainThread() called with: event = [" + 21018 + "]");
                try {
                    int deviceId = Integer.parseInt(event.msg);
                    if (curDeviceId != deviceId)
                        return;
                    // Setting success keeps a check that is already running from posting a
                    // failure, and cancelCheckTask removes the pending one.
                    success=true;
                    cancelCheckTask();
                    // This label also changes what the next tap does: the click listener compares
                    // the button text with it and finishes the activity.
                    btUpdate.setText(R.string.device_update_page_update_success);
                    sdvState.setImageResource(R.mipmap.bg_update_succes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case EventMsgObject.STATE_UPDATE_DEVICE_FAIL:
                try {
                    int deviceId = Integer.parseInt(event.msg);
                    if (curDeviceId != deviceId)
                        return;
                    btUpdate.setText(R.string.device_update_page_update_failure);
                    sdvState.setImageResource(R.mipmap.bg_update_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }

    private void initVersionView(String isUpDate, String curVersion, String description) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                DeviceUpdateActivity.this.curVersion = curVersion;
                // For example, version "1.2.0" becomes "(1.2.0)" inside the note string, and an
                // empty version gives "".
                String versionText = TextUtils.isEmpty(curVersion) ? "" : "(" + curVersion + ")";
                tvVersion.setText(String.format(getString(R.string.device_update_page_note), versionText));
                tvVersion.setVisibility(View.VISIBLE);
                ivNote.setVisibility(View.VISIBLE);
                tvContent.setText(description);
                // The string "false" means no upgrade is offered. The constant comparisons below
                // take their first branch, so the version line, content and note icon are hidden
                // and the success image is shown.
                if (isUpDate.equals("false")) {
                    btUpdate.setText(R.string.global_tip_latest_version);
                    tvVersion.setVisibility("NVC".equals("NVC") ? View.GONE : View.VISIBLE);
                    tvContent.setText("NVC".equals("NVC") ? "" : description);
                    ivNote.setVisibility("NVC".equals("NVC") ? View.GONE : View.VISIBLE);
                    sdvState.setImageResource(R.mipmap.bg_update_succes);
                }
            }
        });

    }

    @Override
    protected void initListener() {
        btUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button text picks the action. Only the download label starts an update and
                // the success label closes the page; any other label is ignored.
                if (btUpdate.getText().equals(getString(R.string.device_update_page_download))) {
                    DeviceModel deviceForId = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    // If the device is no longer in the SDK cache, the page closes instead of
                    // updating.
                    if (deviceForId==null){
                        finish();
                        return;
                     }
                    if (!AppHelper.isDeviceOnLine(deviceForId)) {
                        showToast(R.string.device_off_line_hint);
                        return;
                    }
                    updateDevice();
                }else if (btUpdate.getText().equals(getString(R.string.device_update_page_update_success))) {
                    finish();
                }
            }
        });
    }

    private void updateDevice() {
        // Only a successful request switches to the updating view and arms the timeout. An error
        // just shows the message and leaves the label as it was, so the button can be tapped
        // again.
        SYSdk.getDeviceInstance().deviceOTA(curDeviceId, new ResultCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.i(TAG, "updateDevice onSuccess ");
                showToast(R.string.global_tip_start_update);
                refreshViewUpdateNow();
               startTimeoutCheckTask();
            }

            @Override
            public void onError(String code, String error) {
                Log.i(TAG, "updateDevice onError ");
                showToast(error);
            }
        });
    }

    private void refreshViewUpdateNow() {
        // asGif loads the resource as an animation into the state image while the update runs.
        Glide.with(this).asGif().load(R.mipmap.gif_updateing).into(sdvState);
        btUpdate.setText(R.string.device_update_page_updateing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes a pending check so it cannot post a failure event after the page is gone.
        mHandler.removeCallbacks(mRunnable);
    }
}

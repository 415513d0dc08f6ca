/*
 * Base activity for a device control screen. It finds the device in the SDK cache by the id from
 * getStartType and finishes if the device is missing. It shows or hides a single offline
 * AlertDialog to match the device's online state. EventBus events for the same device id replace
 * curDevice from the cache and call notifyDeviceState or notifyDeviceInfo, so subclasses redraw
 * from the new snapshot.
 */
package com.dradafen.iot.view.base;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.dialog.AlertDialog;
import com.dradafen.sdk.SYSdk;
import com.dradafen.iot.data.model.DeviceModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备控制页面基础类
 */
public abstract class BaseDeviceActivity extends BaseActionActivity {


    public int curDeviceId;
    public DeviceModel curDevice;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration and the lookup come before super.onCreate, so anything the superclass runs
        // during creation already sees curDevice.
        registerEventBus();
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        super.onCreate(savedInstanceState);
        if (curDevice == null) {
            LogUtil.e(TAG, "当前内存不存在该设备,结束页面");
            finish();
            return;
        }
        try {
            initDeviceOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A null curDevice counts as online: the offline dialog is hidden and notifyDeviceOnline runs.
     */
    private void initDeviceOnline() {
        if (curDevice != null) {
            if (!AppHelper.isDeviceOnLine(curDevice)) {
                showDeviceOfflineDialog();
                notifyDeviceOffline();
            } else {
                hideDeviceOfflineDialog();
                notifyDeviceOnline();
            }
        } else {
            hideDeviceOfflineDialog();
            notifyDeviceOnline();
        }
    }

    /**
     * 设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) {
            return;
        }
        switch (event.what) {
            case EventMsgObject.STATE_DEVICE_INFORM:
                // event.object holds the device id as an Integer; events for other devices are
                // ignored.
                int deviceId = (Integer) event.object;
                if (curDeviceId == deviceId) {
                    //刷新UI，更新DeviceModel对象
                    curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    notifyDeviceState();
                    initDeviceOnline();
                }
                break;
            case EventMsgObject.DATA_CHANGE_DEVICE_INFO:
                int infoDeviceId = (Integer) event.object;
                if (curDeviceId == infoDeviceId) {
                    curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    notifyDeviceInfo();
                }
                break;
        }
    }

    protected abstract void notifyDeviceInfo();

    protected abstract void notifyDeviceState();

    protected abstract void notifyDeviceOffline();

    protected abstract void notifyDeviceOnline();

    AlertDialog alertDialog = null;

    /**
     * Shown only while the activity is alive and the device is offline; one AlertDialog instance
     * is created lazily and reused.
     */
    private void showDeviceOfflineDialog() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.v(TAG, "-------------------当前页面已销毁或已显示loading对话框---不再显示离线对话框---------------------");
            return;
        }
        if (curDevice != null && !AppHelper.isDeviceOnLine(curDevice)) {
            if (alertDialog == null) {
                alertDialog = new AlertDialog(this);
                alertDialog.show();
            } else {
                if (!alertDialog.isShowing()) {
                    alertDialog.show();
                }
            }
        }
    }

    private void hideDeviceOfflineDialog() {
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // The offline dialog is cancelled before the superclass teardown so it does not outlive
        // the window.
        hideDeviceOfflineDialog();
        super.onDestroy();
    }

}

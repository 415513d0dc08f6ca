/*
 * Base activity for a single-device control screen. It finds the device in the SDK cache by the id
 * from getStartType and shows or hides an offline dialog. EventBus events then keep curDevice up
 * to date, and the four abstract notify hooks tell subclasses to redraw. A per-device
 * SharedPreferences flag decides whether a loading dialog appears. That dialog has a 20-second
 * timeout on mHandler, and a matching state report closes it. If it times out, or the screen is
 * destroyed without a report, the device is set to status 9 and a state event is posted again.
 * Helpers map mode numbers to ModeBean icons and hints and place a label above a SeekBar thumb.
 */
package com.dradafen.iot.view.base;

import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ModeBean;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.BleHelper;
import com.dradafen.iot.helper.DeviceHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.ui.dialog.AlertDialog;
import com.dradafen.iot.ui.dialog.AlertLoadingDialog;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 设备状态变化后会先刷新UI，替换新的DeviceModel
 */
public abstract class BaseDevice2Activity extends BaseActionActivity {
    public static final int MAX_CCT=20000;
    public static final int MIN_CCT=800;
    public static final int MAX_DOWN_LIGHT_CCT=6000;
    public static final int MIN_DOWN_LIGHT_CCT=3000;
    public static final int MAX_LIGHTNESS=65535;
    /**
     * Id of the device this screen controls, taken from getStartType; every event handler compares
     * incoming ids against it.
     */
    public int curDeviceId;
    protected Handler mHandler;
    /**
     * Snapshot from the SDK cache; it is replaced, not mutated, whenever a state or info event for
     * curDeviceId arrives, so never hold onto an older reference.
     */
    public DeviceModel curDevice;
    /**
     * 是否为低功耗设备
     */
    protected boolean isLowPowerDevice;
    /**
     * 是否收到设备状态上报
     */
    protected boolean isReceiveDeviceStateReport;
    /**
     * 控制页面是否显示离线对话框
     */
    protected boolean showOfflineDialog = true;

    /**
     * Set this before the first online check to suppress the offline dialog;
     * showDeviceOfflineDialog reads it on each call.
     */
    public void setShowOfflineDialog(boolean showOfflineDialog) {
        this.showOfflineDialog = showOfflineDialog;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Registration and the device lookup happen before super.onCreate, so anything the
        // superclass runs during creation already sees curDevice and the loading flag.
        registerEventBus();
        mHandler = new Handler();
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // The flag is stored per device under a key ending in the id, e.g. id 12 gives the key
        // ending in "12"; it defaults to false.
        isNeedShowLoadingDialog = (boolean) SPUtil.get(this, "data_device_need_show_loading_flag" + curDeviceId, false);
        if (isNeedShowLoadingDialog && curDevice !=null) {
            // When a loading wait is pending, the cached model is set to status 1 before any UI is
            // drawn from it.
            curDevice.setDeviceStatus(1);
        }
        super.onCreate(savedInstanceState);
        if (curDevice == null) {
            LogUtil.e(TAG, "当前内存不存在该设备,结束页面");
            // finish() happens after super.onCreate has run, so subclass setup may still execute
            // with a null curDevice.
            finish();
            return;
        }
        try {
            initDeviceOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Posted instead of called directly so the loading dialog is shown after onCreate returns
        // and the window exists.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                showDeviceLoadingDialog();
            }
        });
        // Computed last, so while onCreate runs the event handler and initDeviceOnline see the
        // default false.
        isLowPowerDevice = AppHelper.isLowpowerDevice(curDeviceId);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initVariables() {
        try {
            // Info, then state, then a fresh status query: the first two draw from the cached
            // model, the third asks for new data.
            notifyDeviceInfo();

            notifyDeviceState();

            getDeviceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 蓝牙Mesh设备需要在控制列表进入的时候同步状态，需要显示等待框
     */
    protected void getDeviceStatus() {
        // Only BLE mesh devices block the screen with a progress dialog; both callbacks dismiss
        // it, and only the error path shows a toast.
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            showProgress(R.string.ble_control_sync_state);
            long startTime = System.currentTimeMillis();
            MeshDeviceHelper.getInstance().getDeviceStatus(curDeviceId, new ResultCallBack() {
                @Override
                public void onSuccess(Object message) {
                    long endTime = System.currentTimeMillis();

                    LogUtil.d(TAG, "onSuccess() called with: 查询状态时间 = [" + (endTime - startTime) + "]");
                    dismissProgress();
                }

                @Override
                public void onError(String error, String errorCode) {
                    long endTime = System.currentTimeMillis();
                    LogUtil.d(TAG, "onError() called with: 查询状态时间 = [" + (endTime - startTime) + "]");
                    dismissProgress();
                    ToastUtil.showToast(App.getApp(), R.string.ble_control_error2);
                }
            });
        } else {
            // Non-mesh devices get no progress dialog; the query result is not handled here.
            DeviceHelper.getDeviceStatus(curDeviceId);
        }
    }

    /**
     * A null curDevice is treated as online: the offline dialog is hidden and notifyDeviceOnline
     * is called.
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
     * （非）组控事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GroupEvent event) {
        if (event == null) {
            return;
        }
        // Any GroupEvent whose what is 6 closes the screen; other values are ignored.
        switch (event.getWhat()) {
            case 6:
                finish();
                break;
        }
    }

    /**
     * 设备事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.v(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) {
            return;
        }
        switch (event.what) {

            case EventMsgObject.STATE_DEVICE_INFORM:
                // This is set only for a report about the current device. onDestroy
                // reads it.
                int deviceId = (Integer) event.object;
                boolean isLoginOk = event.is;
                if (curDeviceId == deviceId) {
                    isReceiveDeviceStateReport = true;
                    //刷新UI，更新DeviceModel对象
                    curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    Log.i(TAG, "curDevice:"+curDevice);
                    notifyDeviceState();
                    initDeviceOnline();
                    // Low-power devices close the loading dialog on any report once the cache
                    // still holds the device; other devices need event.is to be true.
                    if (isLowPowerDevice) {
                        if (curDevice != null) {
                            //收到状态上报，取消加载超时并关闭加载框
                            mHandler.removeCallbacksAndMessages(null);
                            hideDeviceLoadingDialog();
                            // Clearing the persisted flag stops the next opening of this device's
                            // screen from showing the loading dialog again.
                            SPUtil.put(this, "data_device_need_show_loading_flag" + curDeviceId, false);
                        }

                    } else {
                        if (isLoginOk) {
                            //收到状态上报，取消加载超时并关闭加载框
                            mHandler.removeCallbacksAndMessages(null);
                            hideDeviceLoadingDialog();
                            SPUtil.put(this, "data_device_need_show_loading_flag" + curDeviceId, false);
                        }
                    }
                }
                break;
            case EventMsgObject.DATA_LOAD_HOME:
                // After a home data reload, the screen closes if its device is no longer in the
                // cache.
                if (SYSdk.getCacheInstance().getDeviceForId(curDeviceId) == null) {
                    Log.i(TAG, "BaseDevice2Activity 当前不存在");
                    finish();
                }
                break;
            case EventMsgObject.DATA_CHANGE_DEVICE_INFO:
                int infoDeviceId = (Integer) event.object;
                if (curDeviceId == infoDeviceId) {
                    curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    Log.i(TAG, "curDevice:"+curDevice);
                    notifyDeviceInfo();
                }
                break;
            case EventMsgObject.SY_DEVICE_DELETE:
                // A delete event without an id returns from the whole handler.
                if (event.object == null) {
                    return;
                }
                int controlDeviceId = (Integer) event.object;
                if (curDeviceId == controlDeviceId) {
                    finish();
                }
                break;
        }
    }

    protected abstract void notifyDeviceInfo();

    protected abstract void notifyDeviceState();

    protected abstract void notifyDeviceOffline();

    protected abstract void notifyDeviceOnline();

    AlertDialog alertDialog = null;
    AlertLoadingDialog loadingDialog = null;

    /**
     * Shows the offline dialog only if it is enabled, the activity is alive, no loading dialog is
     * marked as shown, and the device is really offline. One AlertDialog instance is reused across
     * calls.
     */
    private void showDeviceOfflineDialog() {
        if(!showOfflineDialog){
            return;
        }
        if (isFinishing() || isDestroyed()||showLoadingDialog) {
            LogUtil.v(TAG, "-------------------当前页面已销毁或已显示loading对话框---不再显示离线对话框---------------------");
            return;
        }
        if (curDevice != null && !AppHelper.isDeviceOnLine(curDevice)) {
            if (alertDialog == null) {
                alertDialog = new AlertDialog(this);
                if (!isFinishing() && !isDestroyed()) {
                    alertDialog.show();
                }
            } else {
                if (!alertDialog.isShowing() && !isFinishing() && !isDestroyed()) {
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

    /**
     * Read from SharedPreferences in onCreate; it controls the loading dialog and the check in
     * onDestroy.
     */
    protected  boolean isNeedShowLoadingDialog;
    /**
     * 控制页面是否显示loading对话框
     */
    protected  boolean showLoadingDialog=false;
    private void showDeviceLoadingDialog() {
        if (isFinishing() || isDestroyed()) {
            LogUtil.v(TAG, "-------------------当前页面已销毁---不再显示loading对话框---------------------");
            return ;
        }
        if (curDevice != null && isNeedShowLoadingDialog) {
            if (loadingDialog == null) {
                loadingDialog = new AlertLoadingDialog(this);
                loadingDialog.show();
            } else if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            // Not cancelable by the user, so only hideDeviceLoadingDialog, the timeout or
            // onDestroy close it.
            loadingDialog.setCancelable(false);
            loadingDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    showLoadingDialog=false;
                    // Cancelling the dialog also drops the pending 20-second timeout so it cannot
                    // fire later.
                    mHandler.removeCallbacksAndMessages(null);
                }
            });
            showLoadingDialog=true;
            // Timeout of 20 * 1000 = 20000 ms. If the dialog is still up, it is closed, a toast is
            // shown, status 9 is set and STATE_DEVICE_INFORM is posted, which this activity also
            // receives and uses to redraw.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (loadingDialog != null && loadingDialog.isShowing()) {
                        hideDeviceLoadingDialog();
                        ToastUtil.showToast(BaseDevice2Activity.this, getString(R.string.device_not_login));
                        //通知刷新UI
                        curDevice.setDeviceStatus(9);
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_DEVICE_INFORM).append(curDeviceId).appendSubType(11).appendSourceFrom("BaseDevice2Activity#showDeviceLoadingDialog"));
                    }
                }
            }, 20 * 1000);
        }
        // Reached on every path past the finishing check, so the flag is consumed even when no
        // dialog was shown.
        SPUtil.put(this, "data_device_need_show_loading_flag" + curDeviceId, false);
    }

    private void hideDeviceLoadingDialog() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.cancel();
        }
    }

    @Override
    protected void onDestroy() {
        // Drops the timeout so it cannot touch a destroyed activity; dismiss() is used here rather
        // than cancel().
        mHandler.removeCallbacksAndMessages(null);
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
        hideDeviceOfflineDialog();
        super.onDestroy();
        // If a loading wait was pending and no report ever arrived, status 9 is set and an event
        // is posted so other screens showing this device refresh.
        if (isNeedShowLoadingDialog) {
            if (!isReceiveDeviceStateReport && curDevice != null) {
                curDevice.setDeviceStatus(9);
                EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_DEVICE_INFORM).append(curDeviceId).appendSubType(11).appendSourceFrom("#BaseDevice2Activity#onDestroy"));
            }
        }
    }

    protected volatile boolean animation =false;

    /**
     * With type 1 the label is a percentage with 0 shown as 1%. Otherwise it shows
     * progress*100+3000, e.g. 5 gives "3500K", so 0 to 30 spans 3000 to 6000.
     */
    protected void setTextOfProgress(final TextView textView, final SeekBar seekBar, int progress, int type) {
        if (type == 1) {
            int text = (progress == 0 ? 1 : progress);
            textView.setText(text+"%");
        } else {
            textView.setText((progress * 100 + 3000) + "K");
        }
        // Posted so the label's width is measured after layout. The label is centred over the
        // thumb: thumb 40 wide and label 60 wide gives (40-60)/2 = -10 added to the thumb's left
        // edge, the bar's x and half the thumb offset.
        textView.post(new Runnable() {
            @Override
            public void run() {
                int width=textView.getWidth();
                Rect rect = seekBar.getThumb().getBounds();
                int thumbWidth = seekBar.getThumb().getIntrinsicWidth();
                textView.setX((thumbWidth-width)/2+rect.left+ seekBar.getX()+ seekBar.getThumbOffset()/2);
            }
        });
    }

    protected ColorStateList getColorStateList() {
        // ColorStateList uses the first matching entry, so the not-selected entry gives text_black
        // and a selected view gets white.
        int[][] states = new int[][]{
                new int[]{-android.R.attr.state_selected},// unchecked
                new int[]{android.R.attr.state_selected},  // checked
        };

        int[] colors = new int[]{
                getCustomColor(R.color.text_black),
                getCustomColor(R.color.white)
        };
        return new ColorStateList(states, colors);
    }

    protected void initControlDeviceIcon(ImageView deviceIconView) {
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(curDevice.getProductId());
        LogUtil.d(TAG, "initVariables() called curDevice.getProductId()" + curDevice.getProductId());
        if (baseDeviceManifest != null) {
            int resId = 0;
            try {
                // resId stays 0 if the config lookup throws; the image is still set with that
                // value.
                resId = baseDeviceManifest.getDeviceConfig().getDeviceControlIcon(curDevice.getProductId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            deviceIconView.setImageResource(resId);
        }
    }
    /**
     * 判断当前设备是否有彩色控制配置
     * @return true：有彩色页面， false:无彩色页面
     */
    protected boolean isHaveColorControl() {
        BaseDeviceManifest baseDeviceManifest = SYSdk.getResourceManager().getDeviceManifest(curDevice.getProductId());
        LogUtil.d(TAG, "initVariables() called curDevice.getProductId()" + curDevice.getProductId());
        if (baseDeviceManifest != null && baseDeviceManifest.getDeviceConfig() != null) {
            // False when there is no manifest or no device config for the product id.
            return baseDeviceManifest.getDeviceConfig().isHaveColor;
        } else {
            return false;
        }
    }


    /**
     * 获取模式Icon
     */
    protected int getModeIconResId(int mode, int modeOffset, int minMode, int maxMode) {
        // minMode and maxMode bound the accepted range; the list index is mode - modeOffset, e.g.
        // mode 3 with offset 1 reads mModeBeans[2]. Out of range or a missing entry returns 0.
        if (mode < minMode || mode >maxMode) {
            return 0;
        }
        try {
            ModeBean modeBean = mModeBeans.get(mode - modeOffset);
            return modeBean.getResCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取模式文案
     */
    protected int getModeTextResId(int mode, int modeOffset, int minMode, int maxMode) {
        if (mode < minMode || mode >maxMode) {
            return 0;
        }
        try {
            // Logs every hint before the lookup; a hint id that does not resolve throws and the
            // method returns 0.
            for (int i = 0; i < mModeBeans.size(); i++) {
                Log.i(TAG, "getModeHint:"+getString(mModeBeans.get(i).getModeHint()));
            }

            ModeBean modeBean = mModeBeans.get(mode - modeOffset);
            return modeBean.getModeHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }
    /**
     * 获取模式Icon
     */
    protected int getDLTModeIconResId(int mode, int minMode, int maxMode) {
        if (mode < minMode || mode >maxMode) {
            return 0;
        }
        try {
            // Index comes from getTargetMode rather than an offset, e.g. mode 4 reads
            // mModeBeans[1]; an unmapped mode gives -1, which throws inside the try and returns 0.
            int mClickToMode = getTargetMode(mode);
            ModeBean modeBean = mModeBeans.get(mClickToMode);
            return modeBean.getResCheck();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取模式文案
     */
    protected int getDLTModeTextResId(int mode, int minMode, int maxMode) {
        if (mode < minMode || mode >maxMode) {
            return 0;
        }
        try {
            for (int i = 0; i < mModeBeans.size(); i++) {
                Log.i(TAG, "getModeHint:"+getString(mModeBeans.get(i).getModeHint()));
            }
            int mClickToMode = getTargetMode(mode);
            ModeBean modeBean = mModeBeans.get(mClickToMode);
            return modeBean.getModeHint();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * Filled by subclasses; while empty, every mode lookup above returns 0.
     */
    protected List<ModeBean> mModeBeans=new ArrayList<>();

    /**
     * 初始化蓝牙
     */
    protected void initWithIfBleDevice() {
        // Only BLE mesh devices need Bluetooth, and it is enabled only if currently off.
        if (AppHelper.isBleMeshDevice(curDeviceId)) {
            if (!BleHelper.getInstance().isEnable()) {
                BleHelper.getInstance().enable(mContext);
            }
        }
    }

    /**
     * Maps 1→1, 2→4, 3→2, 4→3; any other value gives 0.
     */
    protected int getClickToMode(int mode) {
        int clickToMode = 0;
        switch (mode) {
            case 1:
                clickToMode = 1;
                break;
            case 2:
                clickToMode = 4;
                break;
            case 3:
                clickToMode = 2;
                break;
            case 4:
                clickToMode = 3;
                break;
        }
        return clickToMode;
    }


    /**
     * Inverse of getClickToMode shifted to a zero-based index: getClickToMode(m) = c implies
     * getTargetMode(c) = m - 1, e.g. getClickToMode(2) = 4 and getTargetMode(4) = 1. Unlisted
     * values give -1.
     */
    protected int getTargetMode(int currentMode) {
        int targetMode = -1;
        switch (currentMode) {
            case 1:
                targetMode = 0;
                break;
            case 2:
                targetMode = 2;
                break;
            case 3:
                targetMode = 3;
                break;
            case 4:
                targetMode = 1;
                break;
        }
        return targetMode;
    }
}

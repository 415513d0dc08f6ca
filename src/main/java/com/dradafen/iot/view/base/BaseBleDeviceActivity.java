/*
 * Base screen for controlling one device. It resolves the device from the SDK cache by the id from
 * getStartType, closes itself if that device is not cached, turns Bluetooth on if it is off, and
 * requests the device status. Subclasses render through four hooks: info and state run at setup
 * and on matching EventBus events, and online or offline runs after each connectivity check, which
 * also shows or hides a reused offline dialog. It also provides shared helpers for seek bar
 * labels, a selected/unselected text color list, the device control icon, and mode icon and text
 * lookups in mModeBeans.
 */
package com.dradafen.iot.view.base;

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
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.data.bean.ModeBean;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.helper.BleHelper;
import com.dradafen.iot.helper.MeshDeviceHelper;
import com.dradafen.iot.ui.dialog.AlertDialog;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseBleDeviceActivity extends BaseActionActivity {
    protected abstract void notifyDeviceInfo();

    protected abstract void notifyDeviceState();

    protected abstract void notifyDeviceOnline();

    protected abstract void notifyDeviceOffline();

    public DeviceModel curDevice;


    /**
     * Id of the device this screen controls; events carrying any other id are ignored.
     */
    public int curDeviceId;

    protected boolean isLowPowerDevice;

    protected Handler mHandler;
    /**
     * Cleared through setShowOfflineDialog to keep the offline dialog from appearing at all.
     */
    protected boolean showOfflineDialog = true;

    /**
     * Created on the first offline check that needs it and reused afterwards.
     */
    AlertDialog alertDialog = null;

    /**
     * While this is true, the offline dialog is not shown.
     */
    protected boolean showLoadingDialog = false;
    protected volatile boolean animation = false;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        registerEventBus();
        mHandler = new Handler();

        // The device is resolved before super.onCreate, so curDevice is already set when the
        // superclass's creation runs.
        curDeviceId = getStartType();
        curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        super.onCreate(savedInstanceState);

        // With no cached device there is nothing to control, so the screen closes and the rest of
        // setup is skipped.
        if (curDevice == null) {
            LogUtil.e(TAG, "当前内存不存在该设备,结束页面");
            finish();
            return;
        }

        if(!BleHelper.getInstance().isEnable()){
            BleHelper.getInstance().enable(mContext);
        }

        // An exception thrown from a subclass hook here is printed instead of aborting creation.
        try {
            initDeviceOnline();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    public void setShowOfflineDialog(boolean showOfflineDialog) {
        this.showOfflineDialog = showOfflineDialog;
    }


    @Override
    protected void initVariables() {
        // All three calls share one try block, so a throw from notifyDeviceInfo also skips
        // notifyDeviceState and the status request.
        try {
            notifyDeviceInfo();
            notifyDeviceState();
            getDeviceStatus();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void getDeviceStatus() {
        MeshDeviceHelper.getInstance().getDeviceStatus(curDeviceId, new ResultCallBack() {
            @Override
            public void onError(String errorCode, String errorMsg) {
            }

            @Override
            public void onSuccess(Object o) {

            }
        });
    }

    private void initDeviceOnline() {
        // A null curDevice takes the online branch, so the dialog is hidden and notifyDeviceOnline
        // is called.
        if (curDevice != null && !AppHelper.isDeviceOnLine(curDevice)) {
            showDeviceOfflineDialog();
            notifyDeviceOffline();
        } else {
            hideDeviceOfflineDialog();
            notifyDeviceOnline();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {
        LogUtil.v(TAG, "onEventMainThread() called with: event = [" + event + "]");
        if (event == null) {
            return;
        }
        switch (event.what) {
            case EventMsgObject.STATE_DEVICE_INFORM: {
                // The event payload must be a boxed Integer; the cast throws otherwise.
                int deviceId = (int) event.object;
                if (curDeviceId == deviceId) {
                    // The cached device is fetched again for the new data; a state event then
                    // refreshes state and online status, while an info event below refreshes info
                    // only.
                    curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    Log.i(TAG, "curDevice:" + curDevice);
                    notifyDeviceState();
                    initDeviceOnline();
                }
            }
            break;
            case EventMsgObject.DATA_CHANGE_DEVICE_INFO: {
                int deviceId = (int) event.object;
                if (curDeviceId == deviceId) {
                    curDevice = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    notifyDeviceInfo();
                }
            }
            break;
        }
    }


    private void showDeviceOfflineDialog() {

        if (!showOfflineDialog) {
            return;
        }

        // Skipped while the activity is closing or a loading dialog is up, so the offline dialog
        // does not appear over the loading one.
        if (isFinishing() || isDestroyed() || showLoadingDialog) {
            LogUtil.v(TAG, "-------------------当前页面已销毁或已显示loading对话框---不再显示离线对话框---------------------");
            return;

        }
        if (null != curDevice && !AppHelper.isDeviceOnLine(curDevice)) {
            // Finishing state is checked again right before each show, and a dialog that is
            // already visible is left as it is.
            if (alertDialog == null) {
                alertDialog = new AlertDialog(this);
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                alertDialog.show();
            } else if (!alertDialog.isShowing()) {
                if (isFinishing() || isDestroyed()) {
                    return;
                }
                alertDialog.show();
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
        // The dialog is dismissed before teardown so it is not left attached to a destroyed
        // activity.
        hideDeviceOfflineDialog();
        super.onDestroy();
    }


    /**
     * sbType 1 shows a percentage with 0 raised to 1, so progress 0 reads "1%"; any other type
     * shows 3000 + 100 * progress with a K suffix, so progress 20 reads "5000K". After layout the
     * label is moved to sit centered above the thumb.
     */
    protected void setTextOfProgress(TextView ptvTemp, SeekBar mSeekBar, int progress, int sbType) {
        if (sbType == 1) {
            int temp = 0;
            if (progress == 0) {
                temp = 1;
            } else {
                temp = progress;
            }
            ptvTemp.setText(temp + "%");
        } else {
            ptvTemp.setText(3000 + 100 * progress + "K");
        }

        ptvTemp.post(new Runnable() {
            @Override
            public void run() {
                int textWidth = ptvTemp.getWidth();
                Rect rect = mSeekBar.getThumb().getBounds();
                int thumbWidth = mSeekBar.getThumb().getIntrinsicWidth();
                ptvTemp.setX(((thumbWidth - textWidth) / 2) + rect.left + mSeekBar.getX() + (mSeekBar.getThumbOffset() / 2));
            }
        });
    }

    protected ColorStateList getColorStateList() {
        // The first matching state wins, so views that are not selected get text_black and
        // selected views get white.
        int[][] state = new int[][]{
                new int[]{-android.R.attr.state_selected},
                new int[]{android.R.attr.state_selected}
        };
        int[] color = new int[]{
                getCustomColor(R.color.text_black),
                getCustomColor(R.color.white)
        };
        return new ColorStateList(state, color);
    }

    protected void initControlDeviceIcon(ImageView imageView) {
        // curDevice must be non-null here. If no manifest exists the image is left unchanged; if
        // the icon lookup throws, resource id 0 is set.
        BaseDeviceManifest manifest = SYSdk.getResourceManager().getDeviceManifest(curDevice.getProductId());
        LogUtil.d(TAG, "initVariables() called curDevice.getProductId()" + curDevice.getProductId());
        if (null != manifest) {
            int deviceControlIcon = 0;
            try {
                deviceControlIcon = manifest.getDeviceConfig().getDeviceControlIcon(curDevice.getProductId());
            } catch (Exception e) {
                e.printStackTrace();
            }
            imageView.setImageResource(deviceControlIcon);
        }
    }

    /**
     * Returns the checked icon for a mode in the inclusive range modeL..modeH by reading
     * mModeBeans at mode - namedIds; with namedIds 1 and range 1..4, mode 3 reads index 2. A mode
     * outside the range, or an index past the end of the list, gives 0.
     */
    protected int getModeIconResId(int mode, int namedIds, int modeL, int modeH) {
        int imageResId = 0;
        if (mode >= modeL && mode <= modeH) {
            try {
                imageResId = mModeBeans.get(mode - namedIds).getResCheck();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return imageResId;
    }

    /**
     * Uses the same range and index rule as getModeIconResId but returns the mode's hint text
     * resource, or 0.
     */
    protected int getModeTextResId(int mode, int namedIds, int modeL, int modeH) {
        int textResId = 0;
        if (mode >= modeL && mode <= modeH) {
            try {
                textResId = mModeBeans.get(mode - namedIds).getModeHint();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return textResId;
    }

    /**
     * Starts empty, so the lookups above return 0 until entries are added; entry order must match
     * mode - namedIds.
     */
    protected List<ModeBean> mModeBeans = new ArrayList<>();
}

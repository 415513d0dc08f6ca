/*
 * Shows a device's firmware update status and runs the update. On start it asks the SDK for the
 * upgrade info of the device id passed in, fills the version views and keeps the download URL. A
 * button press while the label reads the download text checks the cached device. It then either
 * downloads the firmware on a background thread and pushes it over the mesh with startOTA, or asks
 * the SDK to run deviceOTA. Results come back as EventBus messages, handled on the main thread,
 * that switch the views to success or failure; a delayed check warns after a minute if the network
 * is gone, and onDestroy stops an OTA still running.
 */
package com.dradafen.iot.view;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import app.util.NetStatusUtil;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.sigmesh.callbcak.MeshOTACallBack;
import com.dradafen.smart.bean.result.UpdateInfoBean;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.data.model.DeviceModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BleDeviceUpdateActivity extends BaseActionActivity {
    String curVersion;
    /**
     * Taken from getStartType() in initVariables; every SDK call and cache lookup in this class
     * uses it.
     */
    int curDeviceId;
    /**
     * Set when a success event with a numeric message is handled.
     */
    boolean success;

    @BindView(R.id.sdv_state)
    ImageView sdvState;
    @BindView(R.id.bt_update)
    Button btUpdate;
    @BindView(R.id.iv_note)
    ImageView ivNote;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.is_updating_text)
    TextView is_updating_text;
    @BindView(R.id.progress_bar_h)
    ProgressBar progress_bar_h;
    @BindView(R.id.bt_middle_text)
    TextView bt_middle_text;
    /**
     * Posts and removes the delayed network check mRunnable.
     */
    Handler mHandler;

    /**
     * Stays empty unless the upgrade info carries a non-empty URL; updateDevice only starts the
     * download thread when it is non-empty.
     */
    String DownloadUrl = "";

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_device_update);
        ButterKnife.bind(this);
        setTitleBarWithoutBackListener(getString(R.string.device_setting_update));
        initBlackStatusBar();
        registerEventBus();
    }

    @Override
    protected void initVariables() {
        // The id must be set before initDeviceUpdateInfo uses it. mHandler is created only after
        // that call, so startTimeoutCheckTask in its callback needs the callback to arrive after
        // this method returns.
        curDeviceId = getStartType();
        initDeviceUpdateInfo();
        mHandler = new Handler();
        Glide.with(this).load(R.mipmap.bg_update_normal).into(sdvState);
        // The back arrow only closes the page while no firmware download or mesh OTA loop is
        // running.
        if (findViewById(R.id.tb_back) != null) {
            findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!isRunning) {
                        finish();
                    }
                }
            });
        }
    }

    private void initDeviceUpdateInfo() {
        // The loading dialog is dismissed in both callbacks.
        showProgress(R.string.loading);
        SYSdk.getDeviceInstance().getDeviceUpgradeInfo(curDeviceId, new ResultCallBack<UpdateInfoBean>() {
            @Override
            public void onSuccess(UpdateInfoBean bean) {
                dismissProgress();
                Log.i(TAG, "getDeviceUpgradeInfo onSuccess");
                sdvState.setVisibility(View.VISIBLE);
                btUpdate.setVisibility(View.VISIBLE);
                progress_bar_h.setVisibility(View.GONE);
                bt_middle_text.setVisibility(View.GONE);
                // A missing bean is shown as no update available, with empty version and content.
                if ("null".equals(bean) || bean == null) {
                    Log.i(TAG, "getDeviceUpgradeInfo bean.getIsUpdate(): null");
                    initVersionView("false", "", "");
                } else {
                    if (bean != null) {
                        Log.i(TAG, "getDeviceUpgradeInfo bean.getIsUpdate():" + bean);
                        if (!Boolean.getBoolean(bean.getIsUpdate())) {
                            initVersionView(bean.getIsUpdate(), bean.getVersionInfo(), bean.getUpdateContent());
                        } else {
                            // Both branches pass the version and content on; initVersionView only
                            // changes the button and views when the flag is the string false.
                            initVersionView("true", bean.getVersionInfo(), bean.getUpdateContent());
                        }
                        if (bean.getDownloadUrl() != null && !bean.getDownloadUrl().equals("")) {
                            DownloadUrl = bean.getDownloadUrl();
                        }
                        // A device already reporting status 3 is shown as updating and gets the
                        // one-minute network check, the same as after starting an update.
                        if (bean.getDeviceStatus() == 3) {
                            refreshViewUpdateNow();
                            startTimeoutCheckTask();
                        }
                    }
                }
            }

            @Override
            public void onError(String code, String message) {
                dismissProgress();
                showToast(message);
                // The label becomes the failure text, which the click listener does not match, so
                // later presses do nothing.
                btUpdate.setText(R.string.device_update_get_version_failure);
                sdvState.setImageResource(R.mipmap.bg_update_fail);
            }
        });
    }

    /**
     * True from startOTA until its callback ends; onDestroy uses it to close the mesh link.
     */
    boolean isUpdateOta = false;
    /**
     * Set by the download thread; it blocks the back arrow and is cleared by the OTA callbacks or
     * onDestroy.
     */
    boolean isRunning = false;

    /**
     * Downloads urlStr into the cache directory under the URL's last path segment, then reads the
     * file back whole. For a URL ending in /fw.bin the file is cacheDir/fw.bin. Returns null if an
     * exception happens before any buffer is made; a later failure returns whatever buffer was
     * last assigned.
     */
    private byte[] convertUrlToByte(String urlStr) {

        String[] split = urlStr.split("/");
        String downLoadName = "";
        if (split != null) {
            if (split.length > 0) {
                downLoadName = split[split.length - 1];
            }
        }
        byte[] mByte = null;
        try {
            String updateMcu = getCacheDir() + "";
            long startTime = System.currentTimeMillis();
            Log.i(TAG, "startTime=" + startTime);
            File dir = new File(updateMcu);
            File file;
            // A missing cache directory is created; an existing file of the same name is replaced
            // with an empty one.
            if (!dir.exists()) {
                dir.mkdirs();
            } else {
                file = new File(updateMcu + "/" + downLoadName);
                if (file.exists()) {
                    Log.i(TAG, "file.exists()");
                    file.delete();
                    file.createNewFile();
                }
            }
            URL url = new URL(urlStr);
            URLConnection conn = url.openConnection();
            conn.connect();
            InputStream stream = conn.getInputStream();
            int length = conn.getContentLength();
            // A response with no Content-Length (reported as -1) or a zero length aborts the
            // download, since the length sizes the read buffer.
            if (length <= 0) {
                throw new RuntimeException("无法获知文件大小 ");
            }
            if (stream == null) {
                throw new RuntimeException("stream is null");
            }
// 获得文件
            FileOutputStream fos = new FileOutputStream(updateMcu + "/" + downLoadName);
// mByte 用来接文件
            mByte = new byte[length];
            int c = 0, downLoadFileSize = 0;
            // 将文件读取到内存后 write到手机内存
            while ((c = stream.read(mByte)) != -1) {
                fos.write(mByte, 0, c);
                downLoadFileSize = downLoadFileSize + c;
                Log.i(TAG, "downLoadFileSize:" + downLoadFileSize);
            }
            stream.close();
            fos.close();
// 以下为将存到手机内存的文件读出，以byte[]的数据格式存在，为OTA的接口，该接口要求的数据格式为byte[]。
            FileInputStream stream_in = new FileInputStream(updateMcu + "/" + downLoadName);
            // The buffer is sized by available() on the local file and filled by the read loop;
            // both branches below return it, empty or not.
            mByte = new byte[stream_in.available()];
            int lenght = 0;
            downLoadFileSize = 0;
            while ((lenght = stream_in.read(mByte)) != -1) {
                downLoadFileSize = downLoadFileSize + lenght;
            }
            stream_in.close();
            if (downLoadFileSize > 0) {
                return mByte;
            } else {
                return mByte;
            }

        } catch (Exception e) {
            Log.e(TAG, "error: " + e.getMessage(), e);
        }
        return mByte;
    }

    private void startTimeoutCheckTask() {
        // Fires once, 60000 ms after posting; each further call queues another run of the same
        // runnable.
        mHandler.postDelayed(mRunnable, 60000);
    }

    private void cancelCheckTask() {
        mHandler.removeCallbacks(mRunnable);
    }

    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // Only warns; it changes no state and does not end the update.
            if (!NetStatusUtil.isConnected(BleDeviceUpdateActivity.this)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        showToast(R.string.global_tip_network_error);
                    }
                });
            }
        }
    };

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject event) {

        LogUtil.d(TAG, "onEventMainThread() called with: event = [" + event + "]");
        switch (event.what) {
            // event.msg must parse as an int; a non-numeric message throws inside the try and
            // leaves the views unchanged.
            case EventMsgObject.STATE_UPDATE_DEVICE_SUCCESS: {
                LogUtil.d(TAG, "onEventMainThread() called with: event = [21018]");
                try {
                    Integer.parseInt(event.msg);
                    success = true;
                    progress_bar_h.setVisibility(View.GONE);
                    bt_middle_text.setVisibility(View.GONE);
                    is_updating_text.setVisibility(View.GONE);
                    btUpdate.setVisibility(View.VISIBLE);
                    // Stops the pending network warning and sets the label that makes the next
                    // button press close the page.
                    cancelCheckTask();
                    btUpdate.setText(R.string.device_update_page_update_success);
                    sdvState.setImageResource(R.mipmap.bg_update_succes);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
            case EventMsgObject.STATE_UPDATE_DEVICE_FAIL: {
                try {
                    int errCode = Integer.parseInt(event.msg);
                    progress_bar_h.setVisibility(View.GONE);
                    bt_middle_text.setVisibility(View.GONE);
                    is_updating_text.setVisibility(View.GONE);
                    btUpdate.setVisibility(View.VISIBLE);
                    // Both -1 and -2 set the same failure label; any other code keeps the current
                    // label but still shows the failure image.
                    if (errCode == -1) {
                        btUpdate.setText(R.string.device_update_page_update_failure);
                    } else if (errCode == -2) {
                        btUpdate.setText(R.string.device_update_page_update_failure);
                    }
                    sdvState.setImageResource(R.mipmap.bg_update_fail);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            break;
        }
    }

    /**
     * Posts to the UI thread because it is called from SDK callbacks. The version is wrapped in
     * brackets for the note text, so 1.2 becomes (1.2) and an empty version adds nothing.
     */
    private void initVersionView(String isUpdate, String version, String updateContent) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                curVersion = version;
                String versionText = TextUtils.isEmpty(version) ? "" : "(" + version + ")";
                tvVersion.setText(String.format(getString(R.string.device_update_page_note), versionText));
                tvVersion.setVisibility(View.VISIBLE);
                ivNote.setVisibility(View.VISIBLE);
                tvContent.setText(updateContent);
                if (isUpdate.equals("false")) {
                    btUpdate.setText(R.string.global_tip_latest_version);
                    isRunning = false;
                    // The constant comparison always holds, so the version, note and content views
                    // are hidden whenever no update is reported.
                    tvVersion.setVisibility("NVC".equals("NVC") ? View.GONE : View.VISIBLE);
                    ivNote.setVisibility("NVC".equals("NVC") ? View.GONE : View.VISIBLE);
                    tvContent.setVisibility("NVC".equals("NVC") ? View.GONE : View.VISIBLE);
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
                // The label acts as the button's state: only the download label starts an update
                // and only the success label closes the page; any other label ignores the press.
                if (btUpdate.getText().equals(getString(R.string.device_update_page_download))) {
                    DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                    // A device no longer in the cache closes the page.
                    if (deviceModel == null) {
                        finish();
                        return;
                    }
                    if (!deviceModel.isOnline()) {
                        showToast(R.string.device_off_line_hint);
                        return;
                    }
                    progress_bar_h.setVisibility(View.VISIBLE);
                    bt_middle_text.setVisibility(View.VISIBLE);
                    is_updating_text.setVisibility(View.VISIBLE);
                    btUpdate.setVisibility(View.GONE);
                    updateDevice();
                } else if (btUpdate.getText().equals(getString(R.string.device_update_page_update_success))) {
                    finish();
                }
            }
        });
    }

    private void updateDevice() {
        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
        // A cached device that is not admin is left untouched.
        if (deviceModel != null && !deviceModel.isAdmin()) return;
        // The last else belongs to this wireless type test. A BLE mesh device with main device id
        // 0 is flashed by this app from the downloaded file; a mesh device with any other main id
        // and any non-mesh device go to deviceOTA.
        if (SYSdk.getResourceManager().getWirelessType(deviceModel.getProductId()) == WirelessType.BLE_MESH)
            if (deviceModel.getMainDeviceId() == 0) {
                // With no download URL nothing starts, and the progress views shown by the click
                // listener stay visible.
                if (DownloadUrl != null && !DownloadUrl.equals("")) {
                    refreshViewUpdateNow();
                    startTimeoutCheckTask();
                    new Thread(downLoadRun).start();
                }
            } else {
                SYSdk.getDeviceInstance().deviceOTA(curDeviceId, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        Log.i(TAG, "updateDevice onSuccess ");
                        showToast(R.string.global_tip_start_update);
                        refreshViewUpdateNow();
                        startTimeoutCheckTask();
                    }

                    @Override
                    public void onError(String code, String s) {
                        Log.i(TAG, "updateDevice onError ");
                        showToast(s);
                    }
                });
            }
        else {
            SYSdk.getDeviceInstance().deviceOTA(curDeviceId, new ResultCallBack() {
                @Override
                public void onSuccess(Object obj) {
                    Log.i(TAG, "updateDevice onSuccess ");
                    showToast(R.string.global_tip_start_update);
                    refreshViewUpdateNow();
                    startTimeoutCheckTask();
                }

                @Override
                public void onError(String code, String s) {
                    Log.i(TAG, "updateDevice onError ");
                    showToast(s);
                }
            });
        }
    }

    /**
     * Runs on its own thread. Every branch returns, so the loop body runs at most once.
     */
    Runnable downLoadRun = new Runnable() {
        @Override
        public void run() {
            isRunning = true;
            while (isRunning) {
                byte[] bytes = convertUrlToByte(DownloadUrl);
                DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(curDeviceId);
                if (bytes != null) {
                    // A non-admin device skips the OTA and posts the success event at once.
                    if (deviceModel != null && !deviceModel.isAdmin()) {
                        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_SUCCESS).append(deviceModel.getId() + ""));
                        return;
                    }
                    Log.i(TAG, "startOTA");
                    isUpdateOta = true;
                    SYSdk.getSigMeshInstance().startOTA(deviceModel.getHandleDeviceMac(), bytes, new MeshOTACallBack() {
                        @Override
                        public void onSuccess() {
                            Log.i(TAG, "startOTA: onSuccess");
                            isUpdateOta = false;
                            isRunning = false;
                            // Mesh auto connect is turned back on after the OTA on both success
                            // and failure, while onDestroy turns it off if it cuts one short.
                            SYSdk.getSigMeshInstance().autoConnect(true);
                            SYSdk.getDeviceInstance().syncBluetoothDevice(deviceModel.getDeviceId(), deviceModel.getDeviceVersion(), new ResultCallBack() {
                                @Override
                                public void onSuccess(Object obj) {
                                    Log.i(TAG, "syncBluetoothDevice: deviceModel.getDeviceVersion() onSuccess");
                                }

                                @Override
                                public void onError(String s, String s1) {
                                    Log.i(TAG, "syncBluetoothDevice: onError");
                                }
                            });
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_SUCCESS).append(deviceModel.getId() + ""));
                        }

                        @Override
                        public void onFail(int status) {
                            Log.i(TAG, "startOTA: onFail" + status);
                            SYSdk.getSigMeshInstance().autoConnect(true);
                            isUpdateOta = false;
                            isRunning = false;
                            // The status code goes out as the event message; the handler picks a
                            // label only for -1 and -2.
                            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_FAIL).append(status + ""));
                        }

                        @Override
                        public void onProgress(int progress) {
                            Log.i(TAG, "startOTA: onProgress" + progress);
                            // Updates the bar and the percentage label straight from the callback
                            // value, so 42 shows 42%.
                            progress_bar_h.setProgress(progress);
                            bt_middle_text.setText(progress + "%");
                        }
                    });
                    // startOTA only starts it: the callback ends it, the loop must not start it again
                    return;
                } else {
                    // When convertUrlToByte returns null, the success event is still posted with
                    // the device id.
                    EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.STATE_UPDATE_DEVICE_SUCCESS).append(deviceModel.getId() + ""));
                    return;
                }
            }
        }
    };

    private void refreshViewUpdateNow() {
        // Sets the updating label, which no branch of the click listener matches, so presses do
        // nothing while it shows.
        btUpdate.setText(com.dradafen.iot.R.string.device_update_page_updateing);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "ble onDestroy");
        // Removes any pending network check so it cannot run after the page is gone.
        mHandler.removeCallbacks(mRunnable);
        // Only an OTA still in progress closes the mesh link and stops auto connect.
        if (isUpdateOta) {
            SYSdk.getSigMeshInstance().close();
            SYSdk.getSigMeshInstance().autoConnect(false);
            isUpdateOta = false;
            isRunning = false;
        }
    }
}

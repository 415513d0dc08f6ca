/*
 * Scans for devices that joined the Wi-Fi network named in the intent extras, registers each new
 * one with the server and sends the server-assigned id back to the device over UDP. Scan results
 * arrive as EventBus events on a background thread, and devices reported with id "0" are queued in
 * curDeviceAdds. The addDeviceQueue worker thread takes the queue head and calls requestDeviceId,
 * and the isSetIdRunning flag keeps only one server request in flight until its callback clears
 * it. A successful response posts UDP_CONFIG_SET_ID, which builds a JSON DevInfo command and hands
 * it to UdpSetId. Main-thread events update the status text, the device grid and the start/stop
 * button.
 */
package com.dradafen.iot.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.common.SpacesItemDecoration;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.bean.DeviceBean;
import com.dradafen.iot.data.request.DeviceAdd;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.iot.manager.socket.UdpInfo;
import com.dradafen.iot.manager.socket.UdpSetId;
import com.dradafen.iot.manager.syconfig.SYConfigCmd;
import com.dradafen.iot.manager.syconfig.airkiss.AirKissEncoder;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.manifest.BaseDeviceManifest;
import com.dradafen.iot.task.EsptouchAsyncTask;
import com.dradafen.iot.view.adpter.DeviceAdapter;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import okhttp3.RequestBody;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;

public class AddWifi2Activity extends BaseActionActivity {

    private static final int REPLY_BYTE_CONFIRM_TIMES = 5;
    @BindView(R.id.rv_device)
    RecyclerView rvDevice;
    @BindView(R.id.iv_button)
    ImageView ivButton;
    @BindView(R.id.tv_state)
    TextView tvState;
    @BindView(R.id.iv_progress)
    ImageView ivProgress;

    private DeviceAdapter wifiAdapter;
    private AirKissEncoder mAirKissEncoder;
    private String curSSID;
    private int replyByteCounter;
    private char mRandomChar;
    /**
     * Scan results whose device id is not "0"; they are only recorded here, and the list is
     * emptied at the start of every scan.
     */
    private List<DeviceScanInfo> curDeviceScanInfos = Collections.synchronizedList(new ArrayList<DeviceScanInfo>());
    private Animation animation;
    /**
     * Starts true so loadData begins a scan as soon as the screen loads; the button flips it, and
     * either scan-end event sets it back to false.
     */
    private boolean isStartConfig = true;
    /**
     * Volatile because it is set on the EventBus background thread and read on the main thread in
     * back() and when a scan ends; it becomes true once any device with id "0" is reported.
     */
    private volatile boolean isFindDevice = false;
    private EsptouchAsyncTask esptouchTask;
    /**
     * Devices waiting for a server id. The head leaves the queue only after a successful response,
     * a missing manifest or an exception, so a failed request leaves it in place to be retried.
     */
    private List<DeviceScanInfo> curDeviceAdds = Collections.synchronizedList(new ArrayList<DeviceScanInfo>());

    // Worker that waits for queued devices and requests their ids from the server one at a time
    Thread addDeviceQueue = new Thread(new Runnable() {
        @Override
        public void run() {
            // The loop ends only through interruption, which onDestroy triggers; both the wait and
            // the sleep return on InterruptedException.
            while (true) {
                if (curDeviceAdds.size() <= 0) {
                    try {
                        synchronized (addDeviceQueue) {
                            // The size is read again while holding the same lock that
                            // onEventAsyncThread holds when it calls notify. A device added before
                            // this check is seen here, and one added later wakes the wait.
                            if (curDeviceAdds.size() <= 0) addDeviceQueue.wait();
                        }
                    } catch (InterruptedException e) {
                        return;
                    }
                }
                try {
                    // One-second pause per pass, so a failed head is retried about once a second,
                    // and the loop polls at that rate while a request is still outstanding.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    return;
                }
                LogUtil.d(TAG, "run() called isSetIdRunning " + isSetIdRunning);
                // isSetIdRunning lets only one server request run at a time. It is cleared when a
                // request finishes or fails, or by a new scan in startAirKissConfig.
                if (!isSetIdRunning) {
                    isSetIdRunning = true;
                    LogUtil.d(TAG, "requestDeviceId() called");
                    DeviceScanInfo deviceScanInfo = null;
                    // The head is read under the list's lock so it cannot be removed between the
                    // size check and get(0).
                    synchronized (curDeviceAdds) {
                        if (curDeviceAdds.size() > 0) deviceScanInfo = curDeviceAdds.get(0);
                    }
                    if (deviceScanInfo != null) {
                        try {
                            // Returns as soon as the call is queued; the gate stays set until the
                            // response callback or the missing-manifest branch clears it.
                            requestDeviceId(deviceScanInfo);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A device whose data makes request building throw is dropped rather
                            // than retried, and the gate is reopened for the next one.
                            showToast(getString(R.string.add_wifi_device_info_error));
                            curDeviceAdds.remove(deviceScanInfo);
                            isSetIdRunning = false;
                        }
                    } else {
                        isSetIdRunning = false;
                    }
                }
            }
        }
    });
    /**
     * Volatile because it is written from the worker thread, the request callback and
     * startAirKissConfig on the UI side.
     */
    private volatile boolean isSetIdRunning;
    private UDPManager.UDPReceiverObserver logUDPReceiverObserver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This observer is already non-null here because instance field initializers run before
        // onCreate, even though the field is declared further down.
        UDPManager.getInstance().addObserver(setPwdUDPReceiverObserver);
        // Only logs packets of command types 4097 and 4098 with UDP type 1; it is kept in a field
        // so onDestroy can remove it.
        UDPManager.getInstance().addObserver(logUDPReceiverObserver = new UDPManager.UDPReceiverObserver() {

            @Override
            public void receiver(Object deviceState, String ip) {
                LogUtil.d(TAG, "receiver() called with: deviceState = [" + deviceState + "], ip = [" + ip + "]");
            }

            @Override
            public List<Integer> filterCmdType() {
                List<Integer> cmds = new ArrayList<>();
                cmds.add(4097);
                cmds.add(4098);
                return cmds;
            }

            @Override
            public int filterUDPType() {
                return 1;
            }

            @Override
            public String getName() {
                return null;
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_add_wifi2);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.add_wifi_device_title));
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        registerEventBus();
        initAirKissEncoder();
        initDeviceListView();
        // A Thread can be started only once, so initVariables must run only once per activity
        // instance.
        addDeviceQueue.start();
    }

    @Override
    protected void initListener() {
        ivButton.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                // The views are updated before the scan is started or stopped, so the button and
                // the status text always match the new isStartConfig.
                isStartConfig = !isStartConfig;
                refreshConfigView(isStartConfig);
                setAirKissConfig(isStartConfig);
            }
        });

        findViewById(R.id.tb_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
            }
        });
    }

    @Override
    protected void loadData() {
        setAirKissConfig(isStartConfig);
    }

    private void initAirKissEncoder() {
        // The SSID is kept because requestDeviceId sends it in the add-device request body.
        curSSID = getIntent().getStringExtra("WIFI_NAME");
        String password = getIntent().getStringExtra("WIFI_PWD");
        mAirKissEncoder = new AirKissEncoder(curSSID, password);
        mRandomChar = mAirKissEncoder.getRandomChar();
    }

    private void initDeviceListView() {
        wifiAdapter = new DeviceAdapter(R.layout.item_wifi_add, new ArrayList<DeviceBean>());
        // Three-column grid; the decoration is given the same span count of 3 with a spacing of
        // 18.
        rvDevice.setLayoutManager(new GridLayoutManager(mContext, 3));
        rvDevice.addItemDecoration(new SpacesItemDecoration(3, 18, false));
        rvDevice.setAdapter(wifiAdapter);
    }

    private void startProgressAnimation() {
        animation = AnimationUtils.loadAnimation(this, R.anim.rotate_load);
        ivProgress.startAnimation(animation);
    }

    private void stopProgressAnimation() {
        ivProgress.clearAnimation();
    }

    private void setAirKissConfig(boolean isStart) {
        if (isStart) {
            startProgressAnimation();
            startAirKissConfig();
        } else {
            stopProgressAnimation();
            stopAirKissConfig();
        }
    }

    private void refreshConfigView(boolean isStart) {
        // The defaults describe the stopped state and are replaced only when a scan is starting.
        int res = R.mipmap.ic_start_normal;
        String stateText = getString(R.string.add_wifi_device_stop_scan);
        int vis = View.GONE;
        if (isStart) {
            res = R.mipmap.ic_stop_normal;
            stateText = getString(R.string.add_wifi_device_scan_ing);
            vis = View.VISIBLE;
        }
        ivButton.setImageResource(res);
        tvState.setText(stateText);
        ivProgress.setVisibility(vis);
    }

    private void startAirKissConfig() {
        // Clears all per-scan state so a previous scan's results and queue do not carry over.
        // Clearing isSetIdRunning reopens the gate even if an earlier request has not answered
        // yet.
        wifiAdapter.setNewData(new ArrayList<DeviceBean>());
        curDeviceScanInfos.clear();
        curDeviceAdds.clear();
        isSetIdRunning = false;
        isFindDevice = false;
        curSSID = getIntent().getStringExtra("WIFI_NAME");
        getIntent().getStringExtra("WIFI_PWD");
        esptouchTask = new EsptouchAsyncTask();
        WiFiUtil.getInstance(this).getBSSID();
        // The scan is started by posting UDP_SCAN_DEVICE_INFO; its findings come back as
        // STATE_SCAN_DEVICE_INFO and STATE_SCAN_DEVICE_END events.
        postEvent(EventMsg.UDP_SCAN_DEVICE_INFO.append(40000).append(false));
    }


    /**
     * Stops the info scan, the Esptouch task if one exists and the set-id sending. It is used both
     * by the stop button and by onStop.
     */
    private void stopAirKissConfig() {
        UdpInfo.getInstance().stopInfo();
        if (esptouchTask != null) esptouchTask.cancelEsptouch();
        UdpSetId.getInstance().stopSetId();
    }

    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void onEventAsyncThread(EventMsg event) {
        switch (event) {
            case STATE_SCAN_DEVICE_INFO:
                DeviceScanInfo deviceScanInfo = (DeviceScanInfo) event.object;
                LogUtil.d(TAG, "STATE_SCAN_DEVICE_INFO called with: deviceScanInfo = [" + deviceScanInfo.toString() + "]");
                // Id "0" marks a device that has no server id yet. It is queued by reposting
                // REQUEST_DEVICE_ADD, which onEventMainThread also receives to change the status
                // text.
                if (deviceScanInfo.getDeviceId().equals("0")) {
                    isFindDevice = true;
                    postEvent(EventMsg.REQUEST_DEVICE_ADD.append(deviceScanInfo));
                } else {
                    curDeviceScanInfos.add(deviceScanInfo);
                }

                break;
            case STATE_SCAN_DEVICE_END:
                // The end of a scan becomes VIEW_AIRKISS_END if any unregistered device was
                // reported during it, and VIEW_AIRKISS_NO otherwise.
                if (isFindDevice) {
                    postEvent(EventMsg.VIEW_AIRKISS_END);
                } else {
                    postEvent(EventMsg.VIEW_AIRKISS_NO);
                }
                break;
            case UDP_CONFIG_SET_ID:
                DeviceScanInfo object = (DeviceScanInfo) event.object;
                udpSetDeviceId(object);
                break;
            case REQUEST_DEVICE_ADD:
                DeviceScanInfo object1 = (DeviceScanInfo) event.object;
                // Duplicates are checked by MAC against the pending queue only. After a device's
                // head entry is removed on success, a later report of the same MAC is queued
                // again.
                boolean isExist = isExist(object1.getDeviceMac());
                LogUtil.d(TAG, "onEventAsyncThread() called REQUEST_DEVICE_ADD = [" + isExist + "]");
                LogUtil.d(TAG, "onEventAsyncThread() called isSetIdRunning = [" + isSetIdRunning + "]");
                if (object1 != null && !isExist) {
                    curDeviceAdds.add(object1);
                    LogUtil.d(TAG, "onEventAsyncThread() called with: curDeviceAdds = [" + curDeviceAdds.size() + "]");
                    // notify is called under the worker's monitor, so it wakes a worker blocked in
                    // wait.
                    synchronized (addDeviceQueue) {
                        addDeviceQueue.notify();
                    }
                }
                break;
        }
    }

    private boolean isExist(String mac) {
        if (curDeviceAdds != null && curDeviceAdds.size() > 0) {
            synchronized (curDeviceAdds) {
                for (DeviceScanInfo curDeviceAdd : curDeviceAdds) {
                    if (mac.equals(curDeviceAdd.getDeviceMac())) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Synchronized on the activity, which is the same monitor as udpSetDeviceId, so these two
     * never run at once.
     */
    public synchronized void requestDeviceId(final DeviceScanInfo deviceScanInfo) {
        BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceScanInfo.getDeviceProduct());
        if (deviceManifest != null) {
            String deviceTypeName = getString(deviceManifest.getDeviceConfig().getDeviceProductName());

            String devSubMac;
            try {
                // With a 12-character MAC such as "AABBCCDDEEFF", substring(10, 12) gives "FF", so
                // the name becomes the product name plus "FF". A shorter MAC throws, and the
                // product name is used alone.
                devSubMac = deviceScanInfo.getDeviceMac().substring(10, 12);
                deviceScanInfo.setDeviceName(deviceTypeName + devSubMac);
            } catch (Exception e) {
                deviceScanInfo.setDeviceName(deviceTypeName);
                e.printStackTrace();
            }
            List<DeviceAdd.AddDeviceDTOListBean> beans = new ArrayList<>();
            beans.add(deviceScanInfo.toDeviceDTOSBean());
            int productTypeId = PidManager.getInstance().getProductChildType(deviceScanInfo.getDeviceProduct()).getIndex();
            int classType = ClassType.getTypeForPid(productTypeId).getIndex();
            // The values stored under data_user_hid and data_user_rid default to -1, and the token
            // defaults to "" when it was never saved.
            int hid = (Integer) SPUtil.get(this.getApplicationContext(), "data_user_hid", -1);
            int rid = (Integer) SPUtil.get(this.getApplicationContext(), "data_user_rid", -1);
            String token = (String) SPUtil.get(this.getApplicationContext(), "data_user_token", "");
            RequestBody body = RequestBodyManager.addDeviceList(classType, hid, rid, curSSID, token, beans);
            Call<String> call = RetrofitHelper.getInstance().getService().addDeviceList(body);
            call.enqueue(new RequestCallbcak() {
                @Override
                public void callback(Throwable t, String response, String errorMsg) {
                    // On success the parsed id goes to the UDP set-id step and the head is dropped
                    // so the next device is taken. On failure the gate is
                    // reopened so the worker retries the queue head.
                    if (t == null) {
                        String mac = deviceScanInfo.getDeviceMac();
                        // A missing key or a parse error yields 0. Id "0" then makes
                        // getDeviceIdCmd return null, so udpSetDeviceId sends nothing for that
                        // device.
                        int did = getResponseDeviceId(response, mac);
                        deviceScanInfo.setDeviceId(did + "");
                        postEvent(EventMsg.UDP_CONFIG_SET_ID.append(deviceScanInfo));
                        curDeviceAdds.remove(deviceScanInfo);
                        isSetIdRunning = false;
                    } else {
                        showToast(errorMsg);
                        isSetIdRunning = false;
                    }
                }
            });
        } else {
            // An unknown product has no manifest, so the device is dropped and the gate is
            // reopened right away.
            curDeviceAdds.remove(deviceScanInfo);
            isSetIdRunning = false;
        }
    }

    /**
     * The response is read as a JSON object keyed by MAC. For example, {"AABBCCDDEEFF":57} with
     * mac "AABBCCDDEEFF" returns 57, and any other shape returns 0.
     */
    private int getResponseDeviceId(String response, String mac) {
        int did = 0;
        try {
            JSONObject jsonObject = new JSONObject(response);
            LogUtil.i(TAG, "request() : mac = [" + mac + "]");
            if (jsonObject.has(mac)) {
                did = jsonObject.getInt(mac);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return did;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsg event) {
        switch (event) {
            case REQUEST_DEVICE_ADD:
                tvState.setText(R.string.add_wifi_device_config_ing);
                break;
            case VIEW_AIRKISS_ADD:
                DeviceScanInfo deviceScanInfo = (DeviceScanInfo) event.object;
                wifiAdapter.addData(new DeviceBean(deviceScanInfo.getDeviceProduct()));
                // The status text is prefix + count + suffix, with the count taken from the grid's
                // current size, for example 3 after three devices have been added.
                tvState.setText(getString(R.string.add_wifi_device_page_searching_prefix) + wifiAdapter.getData().size() + getString(R.string.add_wifi_device_page_searching_suffix));
                break;
            case VIEW_AIRKISS_END:
                ivProgress.clearAnimation();
                ivProgress.setVisibility(View.GONE);
                tvState.setText(getString(R.string.add_wifi_device_page_result_prefix) + wifiAdapter.getData().size() + getString(R.string.add_wifi_device_page_result_suffix));
                ivButton.setImageResource(R.mipmap.ic_start_normal);
                isStartConfig = false;
                // After a scan that found devices, tapping the status text opens MainActivity and
                // closes this screen.
                tvState.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(MainActivity.class);
                        finish();
                    }
                });
                break;
            case VIEW_AIRKISS_NO:
                ivProgress.clearAnimation();
                ivProgress.setVisibility(View.GONE);
                tvState.setText(R.string.add_wifi_device_page_search_end);
                ivButton.setImageResource(R.mipmap.ic_start_normal);
                // Resetting isStartConfig means the next button tap starts a fresh scan.
                isStartConfig = false;
                break;
        }
    }

    /**
     * The device is kept in the deviceScanInfo field. When the command is null, because the id is
     * "0" or the JSON failed to build, nothing is sent.
     */
    private synchronized void udpSetDeviceId(DeviceScanInfo deviceScanInfo) {
        this.deviceScanInfo = deviceScanInfo;
        String deviceIdCmd = getDeviceIdCmd(deviceScanInfo);
        LogUtil.i(TAG, "onEventAsyncThread() called with: getDeviceIdCmd = [" + deviceIdCmd + "]");
        if (deviceIdCmd != null) {
            byte[] data = SYConfigCmd.setDeviceId(deviceIdCmd);
            LogUtil.v(TAG, "set Did =" + BitUtil.get16FromBytes(data));
            UdpSetId.getInstance().startSetId(deviceScanInfo.getDeviceIp(), data, setPwdUDPReceiverObserver);
        }
    }

    DeviceScanInfo deviceScanInfo;
    /**
     * Accepts command type 2 with UDP type 2. It is registered in onCreate for the activity's
     * lifetime and also handed to each startSetId call.
     */
    UDPManager.UDPReceiverObserver setPwdUDPReceiverObserver = new UDPManager.UDPReceiverObserver<SetPwdResult>() {
        @Override
        public void receiver(SetPwdResult setPwdResult, String ip) {
            if (setPwdResult != null) {
                LogUtil.i(TAG, "onReceive() result = [" + setPwdResult.toString() + "]");
                if (setPwdResult.getErrorCode() == 0) {
                }
            }
        }

        @Override
        public List<Integer> filterCmdType() {
            List<Integer> cmds = new ArrayList<>();
            cmds.add(2);
            return cmds;
        }

        @Override
        public int filterUDPType() {
            return 2;
        }

        @Override
        public String getName() {
            return null;
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        UDPManager.getInstance().removeObserver(setPwdUDPReceiverObserver);
        UDPManager.getInstance().removeObserver(logUDPReceiverObserver);
        // Interrupting ends the worker whether it is waiting or sleeping. If it is between those
        // calls, the pending interrupt makes the next sleep throw at once.
        addDeviceQueue.interrupt();
    }

    /**
     * Builds {"DevInfo":{"ProductId":..,"MacAddr":..,"DevId":..}}. It returns null for a null
     * device, for id "0" or on a JSON error.
     */
    public String getDeviceIdCmd(DeviceScanInfo deviceScanInfo) {
        if (deviceScanInfo != null && !deviceScanInfo.getDeviceId().equals("0")) {
            try {
                JSONObject jsonObject = new JSONObject();
                JSONObject dev = new JSONObject();
                dev.put("ProductId", deviceScanInfo.getDeviceProduct());
                dev.put("MacAddr", deviceScanInfo.getDeviceMac());
                dev.put("DevId", deviceScanInfo.getDeviceId());
                jsonObject.putOpt("DevInfo", dev);
                return jsonObject.toString();
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }


    private void back() {
        // When any device was found, MainActivity is opened; otherwise this screen is only closed.
        if (isFindDevice) {
            startActivity(MainActivity.class);
        } else {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Leaving the screen stops all scanning and UDP set-id sending.
        stopAirKissConfig();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // back() runs after the default back handling, so MainActivity is also started when a
        // device was found.
        back();
    }
}

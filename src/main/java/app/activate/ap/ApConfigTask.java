/*
 * Runs AP-mode provisioning of a device onto the user's router, bounded by a countdown that ticks
 * once a second. The constructor builds a product filter from the device hotspot SSID or a QR
 * product list. Wi-Fi broadcasts from WifiStateReceiver, or a manual poll through
 * refreshCurrentSsid, feed the current SSID into handleSsid. handleSsid ignores the device
 * hotspot, starts the device scan thread once the target router is joined, or hands any other
 * network to WifiFailureTask. Scan reports are checked with isTargetDevice, and onDeviceFound
 * starts the password task. stop sets the shared stopped flag and tears down every thread, timer,
 * observer and receiver.
 */
package app.activate.ap;

import app.util.JsonUtils;
import app.sdk.SmartSdk;
import app.activate.DeviceActivator;
import app.activate.DevicePwdTask;
import app.activate.ScanThread;
import app.activate.WifiScanThread;
import app.util.Logger;
import app.util.TaskExecutor;
import app.manager.LocalDataStore;
import app.manager.DeviceIdMapper;
import app.manager.DeviceManifestManager;
import app.broadcast.UdpManager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.dradafen.sdk.activate.ActivateParameters;
import com.dradafen.sdk.activate.ap.IApActivateListener;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.manager.syconfig.model.SetRouterInfoResult;
import com.dradafen.smart.manager.model.UserModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Ap配网任务
 */
public class ApConfigTask {

    public DeviceScanInfo scanInfo;//设备端上报的数据
    public WifiScanThread wifiScanThread;//扫描wifi的线程
    public ScanThread sendInfoThread;

    public DevicePwdTask deviceConnectTask;

    public Context appContext;

    public CountDownTimer timeoutTimer;
    /**
     * Step counter: refreshCurrentSsid acts only when it is above 0, and startSendInfoThread runs
     * only at 1 and moves it to 2.
     */
    public int currentStep = 0;
    public IApActivateListener activateListener;
    public AtomicBoolean sendInfoFlag = new AtomicBoolean(false);
    public AtomicBoolean pendingFlag = new AtomicBoolean(false);
    public AtomicBoolean stopped = new AtomicBoolean(false);//是否停止全部
    public AtomicBoolean started = new AtomicBoolean(false);//任务是否已启动
    /**
     * Guards startSendInfoThread so the scan thread is created at most once, even if both the
     * broadcast and the manual refresh report the router.
     */
    public AtomicBoolean sendInfoStarted = new AtomicBoolean(false);//是否开始扫描设备
    public String wifiSsid;//路由wifi
    public String wifiPwd;//路由wifi密码
    public String deviceSsid;//设备热点

    public AtomicBoolean connectedFlag = new AtomicBoolean(false);
    public int versionMatched;
    public String filterFlag = "";
    public Handler handler;
    public String productList;
    public WifiStateReceiver wifiReceiver;
    /**
     * Product keys the device must match; when empty, isTargetDevice skips the product check and
     * accepts any product.
     */
    public List<String> filterProducts = new ArrayList<>();//需要配置的产品列表
    public boolean localDeviceEnable;//是否支持本地设备配网的模式
    /**
     * The 5 second default is always replaced by the value from the parameters in the constructor.
     */
    public long connectWifiTimeMillis = 5 * 1000;
    /**
     * Static, so each new task overwrites it for every instance; it sets the length of the
     * countdown that is created in the constructor.
     */
    public static int timeoutMillis = 90 * 1000;

    /**
     * These three UDP observers are removed from the UdpManager singleton in stop.
     */
    public UdpManager.UdpObserver<DeviceScanInfo> deviceScanCallback;
    public UdpManager.UdpObserver<SetRouterInfoResult> routerInfoCallback;
    public UdpManager.UdpObserver<SetPwdResult> setPwdCallback;


    public ApConfigTask(ActivateParameters params, IApActivateListener listener) {
        appContext = SmartSdk.getApplication();
        deviceSsid = params.getActivateDeviceSsid();
        wifiSsid = params.getActivateWifiSsid();
        wifiPwd = params.getActivateWifiPwd();
        versionMatched = params.getActivateVersionMatched();
        productList = params.getActivateProductList();
        localDeviceEnable = params.getActivateLocalDeviceEnable();
        connectWifiTimeMillis = params.getActivateConnectWifiTime();
        timeoutMillis = (int) params.getActivateTimeOut();
        this.activateListener = listener;

        handler = new Handler();

        // The device SSID takes precedence, so the product list is read only when no hotspot SSID
        // was given.
        if (!TextUtils.isEmpty(deviceSsid)) {
            filterProducts.add(DeviceIdMapper.getProductKey(deviceSsid));
        } else if (!TextUtils.isEmpty(productList)) {
            // 从二维码信息获得 type和subtype
            String[] products = productList.split(",");
            for (int i = 0; i < products.length; i++) {
                QRInfo qrInfo = QRInfo.toQRInfo(products[i]);
                filterProducts.add(qrInfo.getTYPE() + qrInfo.getSUBTYPE());
            }
        }
        Logger.info("SYApConfigTask", "SYApConfigTask  filterFlag=[" + filterFlag + "]");
        // Only created here; it counts down timeoutMillis in 1000 ms ticks once it is started
        // elsewhere.
        timeoutTimer = new ConfigCountDownTimer(this, timeoutMillis, 1000L);//配网倒计时
        timer = new Timer();
    }

    //判断当前wifi是路由wifi还是设备ap
    public final void handleSsid(String wifiId) {
        // Android reports UTF-8 SSIDs wrapped in double quotes, so one leading quote and one
        // trailing quote are stripped; "\"Home\"" becomes Home. Both checks look at the characters
        // of the unstripped string.
        if (!TextUtils.isEmpty(wifiId)) {
            char firstChar = wifiId.charAt(0);//字符串第一个字符
            char lastChar = wifiId.charAt(wifiId.length() - 1);//最后一个字符
            if (firstChar == '"') {
                wifiId = wifiId.substring(1);
            }
            if (lastChar == '\"') {
                wifiId = wifiId.substring(0, wifiId.length() - 1);
            }
        }

        // An SSID shaped like the device hotspot (1 to 6 alphanumerics, then underscore-separated
        // alphanumeric groups of 2, 4, 2, 4, 6 and 2) means the phone has not left the device AP
        // yet, so nothing is done and the next report is awaited.
        if (DeviceIdMapper.matches("^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}", wifiId)) {
            //当前连接的仍是设备的ap
            Logger.info("SYApConfigTask", "\u5f53\u524d\u8fde\u7684\u8fd8\u662f\u8bbe\u5907\u7684ap ssid=" + wifiId);
        } else {
            // Exact, case-sensitive match against the router SSID from the parameters.
            if (wifiSsid.equals(wifiId)) {//路由wifi
                Logger.info("SYApConfigTask", "\u6536\u5230wifi\u8fde\u63a5\u6210\u529f\u7684");
                startSendInfoThread();
            } else {
                Logger.error("SYApConfigTask", "\u5f53\u524d\u8fde\u63a5\u7684" + wifiId + "\uff0c\u8981\u914d\u7f6e\u7684\u8def\u7531:" + wifiSsid + ",\u4e0d\u4e00\u81f4\u8bf7\u91cd\u8fde");
                // Any other network is handed to WifiFailureTask on the shared executor, so the
                // caller (often the broadcast receiver) does not block.
                TaskExecutor.INSTANCE.getExecutor().execute(new WifiFailureTask(this, wifiId));
            }
        }
    }
    public Timer timer;
    /**
     * 连上目标路由后开始扫描设备
     */
    public final synchronized void startSendInfoThread() {
        Logger.error("SYApConfigTask", "\u8fdb\u5165\u65b9\u6cd5-----------------startSendInfoThread-------------------");
        if (stopped.get() || currentStep != 1 || sendInfoStarted.get()) {
            return;
        }
        Logger.error("SYApConfigTask", "-----------------startSendInfoThread \u5f00\u59cb-------------------");
        // Success handling is queued on the executor before the step moves to 2.
        TaskExecutor.INSTANCE.getExecutor().execute(new TaskSuccessTask(this));
        currentStep = 2;
        sendInfoFlag.set(true);
        sendInfoStarted.set(true);
        sendInfoThread = new ScanThread(deviceSsid, handler, DeviceActivator.CONFIG_MODE, productList);
        sendInfoThread.start();
        // Once the router is reached, Wi-Fi changes no longer drive handleSsid; nulling the field
        // keeps stop from unregistering the receiver a second time.
        if (wifiReceiver != null) {
            try {
                appContext.unregisterReceiver(wifiReceiver);
                wifiReceiver = null;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Reacts only to network state changes that carry connected NetworkInfo and a WifiInfo; Wi-Fi
     * on/off and scan-result broadcasts are ignored.
     */
    public class WifiStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }

            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    break;
                // This literal is the value of WifiManager.NETWORK_STATE_CHANGED_ACTION.
                case "android.net.wifi.STATE_CHANGE":
                    NetworkInfo info = (NetworkInfo) intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    if (info != null && info.isConnected()) {//wifi
                        WifiInfo ds = (WifiInfo) intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                        if (ds != null) {
                            handleSsid(ds.getSSID());
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }
    /**
     * Setting stopped first makes any later startSendInfoThread call return early. Each thread is
     * flagged, interrupted and quit, and its queued handler messages are dropped.
     */
    public void stop() {
        stopped.set(true);
        if (wifiScanThread != null) {
            wifiScanThread.running.set(false);
            wifiScanThread.interrupt();
            wifiScanThread.quit();
            wifiScanThread.handler.removeCallbacksAndMessages(null);
        }
        if (sendInfoThread != null) {
            sendInfoThread.running.set(false);
            sendInfoThread.interrupt();
            sendInfoThread.quit();
            sendInfoThread.handler.removeCallbacksAndMessages(null);
        }
        if (deviceConnectTask != null) {
            deviceConnectTask.cancel();
        }
        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        UdpManager.getInstance().removeObserver(deviceScanCallback);
        UdpManager.getInstance().removeObserver(routerInfoCallback);
        UdpManager.getInstance().removeObserver(setPwdCallback);
        if (wifiReceiver != null) {
            // unregisterReceiver throws when the receiver is not registered, so that case is
            // caught and only printed.
            try {
                appContext.unregisterReceiver(wifiReceiver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Polls the current connection so that a missed connectivity broadcast cannot stall
     * provisioning. A missing WifiInfo is passed as the text NULL, which takes the mismatch path
     * unless the router SSID is exactly that.
     */
    public void refreshCurrentSsid() {
        Logger.info("SYApConfigTask", "\u8fdb\u5165--\u5237\u65b0\u5f53\u524d\u7684ssid---mCurrentStep=[" + currentStep + "]");

        if (currentStep > 0) {
            Logger.info("SYApConfigTask", "\u5237\u65b0\u5f53\u524d\u7684ssid,\u4ee5\u9632\u6ca1\u6709\u6536\u5230\u5e7f\u64ad\u5305\u5bfc\u81f4\u914d\u7f6e\u5931\u8d25");
            WiFiUtil wiFiUtil = WiFiUtil.getInstance(appContext);
            wiFiUtil.wifiInfo = wiFiUtil.wifiManager.getConnectionInfo();
            WifiInfo wifiInfo = wiFiUtil.wifiInfo;
            handleSsid(wifiInfo == null ? "NULL" : wifiInfo.getSSID());
        }
    }
    /**
     * Registers for Wi-Fi state, scan-result and network-state broadcasts, and keeps the receiver
     * so that startSendInfoThread and stop can unregister it.
     */
    public final void registerWifiReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        intentFilter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        intentFilter.addAction("android.net.wifi.STATE_CHANGE");
        wifiReceiver = new WifiStateReceiver();
        appContext.registerReceiver(wifiReceiver, intentFilter);
    }

    /**
     * Checks run in order: product key against the filter (skipped when the product is null or the
     * filter is empty), then a non-null version, then a manifest entry for the product. The first
     * failure logs and returns false.
     */
    public boolean isTargetDevice(DeviceScanInfo device) {
        if (device.getDeviceProduct() != null && filterProducts.size() != 0 && !filterProducts.contains(DeviceManifestManager.getInstance().getProductKey(device.getDeviceProduct()))) {
            Logger.error("SYApConfigTask", "\u5f53\u524d\u6536\u5230\u7684\u8bbe\u5907\u4e0d\u662f\u8981\u914d\u7f6e\u7684\u8bbe\u5907\u7c7b\u578b DeviceProduct=[" + DeviceManifestManager.getInstance().getProductKey(device.getDeviceProduct()) + "]   filterFlag=[" + filterFlag + "]");
            return false;
        }
        if (device.getDeviceVersion() == null) {
            Logger.error("SYApConfigTask", "\u5f53\u524d\u7684deviceScanInfo.getDeviceVersion()==null");
            return false;
        }
        if (DeviceManifestManager.getInstance().getProduct(device.getDeviceProduct()) == null) {
            Logger.error("SYApConfigTask", "\u5f53\u524d\u54c1\u724c\u7684\u8bbe\u5907\u6682\u4e0d\u652f\u6301 PID=" + device.getDeviceProduct());
            return false;
        }
        return true;
    }

    /**
     * 收到设备信息后连接设备并设置配网信息
     * @param deviceScanInfo deviceScanInfo
     * @param ip             ip
     */
    public void onDeviceFound(DeviceScanInfo deviceScanInfo, String ip) {
        // The MQTT info comes from the locally stored user for the current SDK user id, and is
        // null when no such user is stored. The ip argument is only logged; the password task uses
        // the IP from the scan info.
        int hid = SmartSdk.getInstance().getUserId();
        UserModel userModel = LocalDataStore.getInstance().queryUser(hid);
        Logger.debug("SYApConfigTask", "receiver() called with: deviceScanInfo = [" + deviceScanInfo + "], ip = [" + ip + "]  userModel=" + userModel);
        deviceConnectTask = new DevicePwdTask(deviceScanInfo.getDeviceId(), deviceScanInfo.getDeviceIp(), handler, JsonUtils.getGson(), userModel != null ? userModel.getMqttInfo() : null);
        // Kept in a field so that stop can cancel it.
        deviceConnectTask.start();
    }

    public static int getVersionMatched(ApConfigTask auth) {
        return auth.versionMatched;
    }

    /**
     * Sets the step and returns that same value.
     */
    public static int setCurrentStep(ApConfigTask task, int step) {
        task.currentStep = step;
        return step;
    }
}

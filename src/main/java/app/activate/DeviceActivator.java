/*
 * Runs one Wi-Fi provisioning session. startActivate checks that the phone is on Wi-Fi, starts
 * WifiConfigTask with the router credentials, starts ScanThread and registers two UDP observers,
 * while ActivateTimer reports progress and fails the session when TIMEOUT_MS runs out. The first
 * scan reply that passes the user, product, version and manifest checks is stored in scanInfo and
 * starts a DevicePwdTask. A successful password reply then builds a DeviceModel and registers it
 * either locally or through the cloud API. isStarted, isFinished and configFinished are shared by
 * the timer, the observers and stopActivate, and listener callbacks are posted to the TaskExecutor
 * pool.
 */
package app.activate;

import app.sdk.SmartSdk;
import app.util.Logger;
import app.util.TaskExecutor;
import app.manager.LocalDataManager;
import app.manager.LocalDataStore;
import app.net.callback.SmartHomeApi;
import device.manager.DeviceDataManager;
import app.manager.DeviceIdMapper;
import app.manager.DeviceManifestManager;
import app.manager.ProductCache;
import app.broadcast.UdpManager;
import app.util.JsonUtils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.dradafen.sdk.activate.ActivateParameters;
import com.dradafen.sdk.activate.IActivateListener;
import com.dradafen.sdk.activate.IDeviceActivator;
import com.dradafen.smart.activate.DeviceConfigError;
import com.dradafen.smart.bean.ProductItemBean;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.smart.manager.tcp.TcpManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class DeviceActivator implements IDeviceActivator {

    /**
     * This field is static, so each constructor overwrites it with its caller's timeout for every
     * instance, and ProgressTask reads it to compute percentages.
     */
    public static int TIMEOUT_MS = 1000 * 90;     //配网流程超时时间

    public static int MODE_1 = 1;
    public static int MODE_2 = 2;
    public static int MODE_3 = 3;
    public static int MODE_4 = 4;
    /** Scan mode of AP provisioning: ask for the device by its AP SSID. */
    public static int CONFIG_MODE = MODE_1;

    /**
     * 监听该信号，检测对应产品的信号 全部，产品ID+子ID，数据包含“_t” 非 “_t”
     * "0"全部 "1"选择非“_t” "2"选择包含“_t”
     */
    public int versionMatched;

    //是否使用局域网
    public boolean localDeviceEnable;

    //锁后面的代码不执行
    public AtomicBoolean configFinished = new AtomicBoolean(false);

    public IActivateListener listener;
    public DeviceScanInfo scanInfo; //收到的扫描回来的信息。
    public Context appContext;
    public int activateType;
    public String wifiSsid, wifiPwd, deviceSsid;
    public String productList;
    /**
     * startActivate sets this, and stopActivate or a failed Wi-Fi check clears it; while it is
     * set, a second startActivate does nothing.
     */
    public AtomicBoolean isStarted = new AtomicBoolean(false);
    /**
     * Once this is true, the timer, both observers and onScanInfoReceived stop reporting to the
     * listener; stopActivate and onDeviceConfigured set it.
     */
    public AtomicBoolean isFinished = new AtomicBoolean(false);
    /**
     * Holds the product keys accepted from scan replies. It stays empty when neither deviceSsid
     * nor productList is given, which lets any product through.
     */
    public List<String> productFilter = new ArrayList<>();

    public ScanThread scanThread; //udp 扫描包线程
    public WifiConfigTask wifiTask; //ESPTouch配网线程
    public CountDownTimer timeoutTimer; //配网超时线程

    public DevicePwdTask devicePwdTask; //封装设置密码的事情
    public UdpManager.UdpObserver<DeviceScanInfo> scanObserver;
    public UdpManager.UdpObserver<SetPwdResult> pwdObserver;
    /**
     * This handler is bound to the constructing thread's Looper; it is passed to DevicePwdTask,
     * and stopActivate clears its pending messages.
     */
    public Handler handler;

    public DeviceActivator(ActivateParameters activateParameters, IActivateListener activateListener) {

        appContext = SmartSdk.getApplication();
        activateType = activateParameters.getActivateType();
        wifiSsid = activateParameters.getActivateWifiSsid();
        wifiPwd = activateParameters.getActivateWifiPwd();
        deviceSsid = activateParameters.getActivateDeviceSsid();
        versionMatched = activateParameters.getActivateVersionMatched();
        productList = activateParameters.getActivateProductList();
        localDeviceEnable = activateParameters.getActivateLocalDeviceEnable();

        // The timeout parameter is narrowed to int before it is stored in the static field.
        TIMEOUT_MS = (int) activateParameters.getActivateTimeOut();
        listener = activateListener;

        handler = new Handler();
        wifiTask = new WifiConfigTask();
        scanThread = new ScanThread(this.deviceSsid, new Handler(), activateType, productList);

        // deviceSsid takes priority: when it is set, the filter holds the single key mapped from
        // it and productList is ignored.
        if (!TextUtils.isEmpty(deviceSsid)) {
            String productKey = DeviceIdMapper.getDeviceIdFromSsid(deviceSsid);
            productFilter.add(productKey);

        } else if (!TextUtils.isEmpty(productList)) {
            // Each comma-separated entry is parsed as a QRInfo and stored as TYPE followed by
            // SUBTYPE; for example, "A,B" yields two filter entries.
            String[] products = productList.split(",");
            for (int i = 0; i < products.length; i++) {
                QRInfo qrInfo = QRInfo.toQRInfo(products[i]);
                productFilter.add(qrInfo.getTYPE() + qrInfo.getSUBTYPE());
            }
        }

        if (Logger.enabled && productFilter != null) {
            StringBuffer buffer = new StringBuffer();
            for (int i = 0; i < productFilter.size(); i++) {
                buffer.append("元素" + i + " = [" + productFilter.get(i) + "]");
                buffer.append("_");
            }
            Log.e(Logger.tagPrefix + "DeviceActivator", buffer.toString());
        }

        // The timer is built after TIMEOUT_MS is assigned, so it runs for this session's timeout
        // and ticks once per second.
        timeoutTimer = new ActivateTimer(TIMEOUT_MS, 1000);
        scanObserver = new ScanInfoObserver();
        pwdObserver = new PwdResultObserver();
    }

    /**
     * Ignores its arguments and returns this already-configured instance.
     */
    @Override
    public DeviceActivator createActivator(ActivateParameters activateParameters, IActivateListener activateListener) {

        return this;
    }

    @Override
    public void startActivate() {
        if (isStarted.get()) {
            return;
        }

        try {
            isStarted.set(true);
            // The timer starts before the SSID and Wi-Fi checks, so each failing path below has to
            // stop it.
            timeoutTimer.start();

            // An empty router SSID reports ERROR_102 and tears everything down through
            // stopActivate, which also marks the session finished.
            if (TextUtils.isEmpty(wifiSsid)) {
                Logger.warn("DeviceActivator", "SSID 为空---- 配网会失败-----");

                listener.onFailed(DeviceConfigError.ERROR_102.getErrorCode(), DeviceConfigError.ERROR_102.getMsg());
                stopActivate();
                return;
            }

            Context context = SmartSdk.getApplication();
            boolean isWifi = false;
            // Any exception while reading the active network leaves isWifi false, so it is
            // reported the same way as not being on Wi-Fi.
            try {
                ConnectivityManager cm = (ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
                if (activeNetwork != null && activeNetwork.getType() == ConnectivityManager.TYPE_WIFI) {
                    isWifi = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //连接WIFI判断。
            if (!isWifi) {
                // Unlike the SSID case, only the timer is cancelled and isStarted reset;
                // isFinished stays false, so startActivate can be called again.
                listener.onFailed(DeviceConfigError.ERROR_101.getErrorCode(), DeviceConfigError.ERROR_101.getMsg());
                timeoutTimer.cancel();
                isStarted.set(false);
                return;
            }

            WifiInfo wifiInfo = WiFiUtil.getInstance(appContext).wifiInfo;
            // A null WifiInfo yields the text "NULL" and does not reach the fallback, because only
            // an empty BSSID triggers the fixed value below.
            String bssid = wifiInfo == null ? "NULL" : wifiInfo.getBSSID();
            if (TextUtils.isEmpty(bssid)) {
                Logger.warn("DeviceActivator", "bssid 为空---- -----赋值一个固定的bssid");
                bssid = "02:7d:5f:2c:3a:32";
            }

            // The config task gets 90% of the session timeout as a string; for example, 90000 ms
            // gives 81000, so it is set to end before the timer fires onFinish.
            int timeout = (int) (TIMEOUT_MS * 0.9);
            wifiTask.execute(wifiSsid, bssid, wifiPwd, timeout + "");
            scanThread.start();
            UdpManager.getInstance().addObserver(scanObserver);
            UdpManager.getInstance().addObserver(pwdObserver);
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("DeviceActivator", "WARN ESPTouchConfigTask 启动报错");
        }
    }

    /**
     * Every ending calls this: success, timeout, version mismatch and an empty SSID. Each worker
     * is null-checked, and devicePwdTask exists only after a scan reply has been accepted.
     */
    @Override
    public void stopActivate() {
        isStarted.set(false);
        isFinished.set(true);

        if (timeoutTimer != null) {
            timeoutTimer.cancel();
        }

        if (wifiTask != null) {
            wifiTask.cancel(true);
            SmartConfigSession mSmartConfigSession = wifiTask.session;
            if (mSmartConfigSession != null) {
                mSmartConfigSession.connection.close();
            }
        }

        if (scanThread != null) {
            // Stops the scan thread and drops every message still queued on its handler.
            scanThread.running.set(false);
            scanThread.interrupt();
            scanThread.quit();
            scanThread.handler.removeCallbacksAndMessages(null);
        }

        if (devicePwdTask != null) {
            devicePwdTask.cancel();
        }

        // Once both observers are removed, later UDP replies no longer reach onScanInfoReceived or
        // the password handler.
        handler.removeCallbacksAndMessages(null);
        UdpManager.getInstance().removeObserver(scanObserver);
        UdpManager.getInstance().removeObserver(pwdObserver);
    }

    /**
     * Counts down the session timeout once a second and reads the activator's listener and flags;
     * ProgressTask and FailedTask reach the activator through its activator field.
     */
    class ActivateTimer extends CountDownTimer {
        final DeviceActivator activator = DeviceActivator.this;

        public ActivateTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Progress is posted only while the session is unfinished, and each tick builds a
            // ProgressTask with the milliseconds still remaining.
            if (listener != null & !isFinished.get()) {
                // 任务执行者执行此任务
                TaskExecutor.instance.getExecutor().execute(new ProgressTask(this, millisUntilFinished));
            }
        }

        @Override
        public void onFinish() {
            // A completed configuration sets configFinished, so a timer expiry that races with
            // success reports nothing.
            if (configFinished.get()) {
                return;
            }

            // On timeout it posts FailedTask, which reports code -1, and then stops the session on
            // this thread.
            if (listener != null && !isFinished.get()) {
                // 任务执行者执行此任务
                TaskExecutor.instance.getExecutor().execute(new FailedTask(this));
                stopActivate();
            }
        }
    }

    /**
     * Subscribes to UDP type 1 packets with commands 0x1001 and 0x1002 and hands each one to
     * onScanInfoReceived with the sender's address.
     */
    class ScanInfoObserver implements UdpManager.UdpObserver<DeviceScanInfo> {
        @Override
        public String getName() {
            return "ESPTouchConfigTask#ScanInfoUDPReceiverObserver";
        }

        @Override
        public int getUdpType() {
            return 1;
        }

        @Override
        public List<Integer> getCmdTypes() {
            List list = new ArrayList();
            list.add(0x1001);
            list.add(0x1002);
            return list;
        }

        @Override
        public void onResult(DeviceScanInfo data, String responsesIP) {
            onScanInfoReceived(data, responsesIP);
        }
    }

    /**
     * Subscribes to UDP type 2 packets with command 0x2, which are delivered as SetPwdResult.
     */
    class PwdResultObserver implements UdpManager.UdpObserver<SetPwdResult> {
        final DeviceActivator activator = DeviceActivator.this;

        @Override
        public String getName() {
            return "ESPTouchConfigTask#SetPwdResultUDPReceiverObserver";
        }

        @Override
        public int getUdpType() {
            return 2;
        }

        @Override
        public List<Integer> getCmdTypes() {
            List list = new ArrayList();
            list.add(0x2);
            return list;
        }

        @Override
        public void onResult(SetPwdResult data, String responsesIP) {

            SetPwdResult setPwdResult = data;

            try {
                // Results with a null payload, or that arrive after the session has finished, are
                // only logged.
                if (setPwdResult != null && listener != null && !isFinished.get()) {
                    // Error code 0 completes the session only if a scan reply was already
                    // accepted, because onDeviceConfigured reads both scanInfo and devicePwdTask.
                    if (setPwdResult.getErrorCode() == 0) {
                        if (scanInfo != null) {
                            onDeviceConfigured(DeviceActivator.this, setPwdResult);
                            stopActivate();
                        } else {
                            Logger.warn("DeviceActivator", "设置密码成功,但是扫描的信息为空了 error");
                        }
                    } else {
                        // A nonzero code is reported through PwdFailedTask but does not stop the
                        // session; the timer and observers stay active.
                        if (!isFinished.get()) {
                            // 任务执行者执行此任务
                            TaskExecutor.instance.getExecutor().execute(new PwdFailedTask(this, setPwdResult));
                        }
                    }
                } else {
                    Logger.info("DeviceActivator",
                            "收到的setPwdResult回复时 条件不满足 isFinish=" + isFinished.get() + " setPwdResult=[" + setPwdResult + "]");
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.warn("DeviceActivator", "setPwdResultUDPReceiverObserver 发生异常 msg=" + e.getMessage());
            }
        }

    }

    /**
     * Checks each scan reply in order and keeps only the first one that passes: user id "0", no
     * reply already held, product in productFilter, non-null version, product known to the
     * manifest, and a matching version flavour. Exceptions, including a null reply, are logged and
     * swallowed.
     */
    public final void onScanInfoReceived(DeviceScanInfo data, String responsesIP) {

        try {
            DeviceScanInfo deviceScanInfo = data;

            if (deviceScanInfo.getUserId() == null || !"0".equals(deviceScanInfo.getUserId().trim())) {
                return;
            }

            if (this.scanInfo != null) {
                Logger.error("DeviceActivator", "当前正在运行的任务已经收到符合要求的数据，不处理后续的数据 deviceScanInfo=" + deviceScanInfo);
                return;
            }

            // A reply without a product id, or an empty filter, skips the product check.
            if (deviceScanInfo.getDeviceProduct() != null && productFilter.size() != 0) {
                if (!productFilter.contains(DeviceManifestManager.getInstance().getProductKey(deviceScanInfo.getDeviceProduct()))) {
                    Logger.warn("DeviceActivator", "当前收到的设备不是要配置的设备类型 DeviceProduct=[" + DeviceManifestManager.getInstance().getProductKey(deviceScanInfo.getDeviceProduct()) + "]   filterFlag=[" + productFilter + "]");
                    return;
                }
            }

            if (deviceScanInfo.getDeviceVersion() == null) {//若deviceScanInfo.getDeviceVersion()是空 则该设备不处理
                Logger.warn("DeviceActivator", "当前的deviceScanInfo.getDeviceVersion()==null");
                return;
            }

            if (DeviceManifestManager.getInstance().getProductInfo(deviceScanInfo.getDeviceProduct()) == null) {
                Logger.warn("DeviceActivator", "当前品牌的设备暂不支持 PID=" + deviceScanInfo.getDeviceProduct());
                return;
            }

            // versionMatched 1 accepts versions without "_t", 2 accepts versions that contain it,
            // and any other value accepts all; for example, "1.0_t" under mode 1 gives true, which
            // is negated to false.
            boolean isVersionMatch = deviceScanInfo.getDeviceVersion().contains("_t");
            if (versionMatched == 1) { //非 “_t”匹配
                isVersionMatch = !isVersionMatch;
            } else if (versionMatched == 2) {//"_t"结尾匹配
            } else { //全部匹配
                isVersionMatch = true;
            }

            // A version mismatch fails and ends the whole session rather than waiting for another
            // device.
            if (!isVersionMatch) {
                // 任务执行者执行此任务
                TaskExecutor.instance.getExecutor().execute(new FailureTask(this));
                stopActivate();
                return;
            }

            // scanInfo is stored before the listener check, so the guard above rejects every later
            // reply even if the session has already finished.
            this.scanInfo = deviceScanInfo;

            if (listener != null && !isFinished.get()) {
                Logger.info("DeviceActivator", "收到合适的数据包  deviceScanInfo====" + deviceScanInfo);
                //任务执行者执行此任务
                TaskExecutor.instance.getExecutor().execute(new ProgressStartTask(this));

                // Only one password task runs at a time; a new one is created when none exists or
                // the previous one is no longer running.
                if (devicePwdTask == null || !devicePwdTask.running.get()) {
                    Logger.info("DeviceActivator", "收到合适的数据包 开始设置密码任务  deviceScanInfo====" + deviceScanInfo);
                    //收到有效的包，就马上开始设置密码的任务
                    int uid = SmartSdk.getInstance().getUserId();
                    // If queryUser returns null, getMqttInfo throws below and the exception is
                    // caught, which leaves scanInfo set and no password task started.
                    UserModel userModel = LocalDataStore.getInstance().queryUser(uid);
                    Logger.debug("DeviceActivator", "receiver() called with: deviceScanInfo = [" + deviceScanInfo + "], ip = [" + responsesIP + "]  userModel=" + userModel);
                    devicePwdTask = new DevicePwdTask(
                            deviceScanInfo.getDeviceId(),
                            deviceScanInfo.getDeviceIp(),
                            handler,
                            JsonUtils.getGson(),
                            userModel.getMqttInfo()
                    );

                    devicePwdTask.start();
                } else {
                    Logger.info("DeviceActivator", "当前的正在设置的任务运行中---- 忽略本次数据");
                }
            } else {
                Logger.info("DeviceActivator", "收到的info信息时 条件不满足 isFinish=" + isFinished.get() + " deviceScanInfo=[" + deviceScanInfo + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.warn("DeviceActivator", "scanInfoUDPReceiverObserver 发生异常 msg=" + e.getMessage());
        }
    }

    /**
     * Marks the session finished before building the model so that the timer and observers stop
     * reporting. Being static, it works only through the activator passed in, whose scanInfo and
     * devicePwdTask must already be set.
     */
    public static void onDeviceConfigured(DeviceActivator activator, SetPwdResult setPwdResult) {

        activator.isFinished.set(true);
        activator.configFinished.set(true);
        int hid = SmartSdk.getInstance().getHomeId();
        int roomId = SmartSdk.getInstance().getRoomId();
        int uid = SmartSdk.getInstance().getUserId();
        Logger.info("DeviceActivator", "hid=[" + hid + "] rid=[" + roomId + "] uid=[" + uid + "]");
        WirelessType wirelessType = DeviceManifestManager.getInstance().getWirelessType(activator.scanInfo.getDeviceProduct());
        // Products without a wireless type in the manifest get index 0.
        int wireless = wirelessType != null ? wirelessType.getIndex() : 0;

        DeviceModel deviceModel = new DeviceModel().toDeviceModel(activator.scanInfo, 0, wireless);
        deviceModel.setHomeId(hid);
        deviceModel.setDevicePwd(activator.devicePwdTask.getDevicePwd());
        deviceModel.setDeviceTokenList(setPwdResult.getTokens());
        deviceModel.setLocalDevice(true);
        deviceModel.setDeviceWifiSSID(activator.wifiSsid);
        deviceModel.setUserId(uid);
        deviceModel.setAttribute(activator.scanInfo.getAttribute());
        deviceModel.setLocalStatus(1);
        deviceModel.setCreateTime(System.currentTimeMillis());
        deviceModel.setDeviceVersion(activator.scanInfo.getDeviceVersion());
        deviceModel.setUserRole(1);
        deviceModel.setRelationType(1);
        deviceModel.setClassification(0);
        // The device name comes from the cached product entry when there is one; otherwise it
        // keeps whatever toDeviceModel set.
        ProductItemBean productBean = ProductCache.getInstance().getProductItem(deviceModel.getProductId());
        if (productBean != null) {
            deviceModel.setDeviceName(productBean.getProductShowName());
        }

        Logger.info("DeviceActivator", "配置设备成功 deviceModel=[" + deviceModel + "]");

        // In local mode it replaces any existing entry for this device id, notifies local data
        // listeners and opens a TCP connection to the scanned IP before reporting success.
        // Otherwise it reports success first and then sends the device to the cloud, with
        // ActivateCallback receiving the result.
        if (activator.localDeviceEnable) {
            DeviceDataManager.getInstance().removeDevice(deviceModel.getDeviceId());
            DeviceDataManager.getInstance().addOnlineDevice(deviceModel);
            LocalDataManager.getInstance().notifyLocalDataChange();
            TcpManager.getInstance().connectTcp(deviceModel.getDeviceId(), activator.scanInfo.getDeviceIp(), false);

            //任务执行者 执行此任务
            TaskExecutor.instance.getExecutor().execute(new ActivateSuccessTask(activator, deviceModel));
        } else {
            //配网成功
            TaskExecutor.instance.getExecutor().execute(new ConfigSuccessTask(activator, deviceModel));
            //添加该设备到云端
            SmartHomeApi.getInstance().addDevice(deviceModel, new ActivateCallback(activator, deviceModel));
        }
    }
}

/*
 * Runs WiFi provisioning for one device by starting several paths at once: a SmartConfig task that
 * sends the SSID, BSSID and password, a UDP config task, and, when a device SSID is given, a
 * delayed WiFi scan that reads an error code from that SSID. Two UDP observers decide the outcome.
 * The first accepts one scan packet of the matching product type and environment, reports STEP_1
 * and starts a password-setting task. The second, on a zero error code, builds and registers the
 * DeviceModel, reports STEP_2 and stops everything, while a 90-second CountDownTimer reports
 * progress and times out. The flags success, isStart and isFinish are shared by all these
 * callbacks, and every report is skipped once isFinish is set or while no callback is set.
 */
package com.dradafen.iot.task;

import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.LocalDataManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.scan.GTScanResult;
import com.dradafen.iot.manager.scan.ScanResultCallback;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.manager.socket.TcpManager;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.manifest.BaseDeviceManifest;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

/**
 * @description: 配置WiFi任务
 */

public class ESPTouchConfigTask {
    /**
     * Step codes passed to ESPTouchConfigCallback.onSuccess; this class sends only STEP_1 and
     * STEP_2.
     */
    public final static int STEP_1 = 1;
    public final static int STEP_2 = 2;
    public final static int STEP_3 = 3;
    private final static String TAG = "ESPTouchConfigTask";
    /**
     * Total configuration window in milliseconds; the timer ticks once per second over it, and
     * onTick divides by it to compute the progress percent.
     */
    public final static int MILLIS_IN_FUTURE = 90000;
    /**
     * Config type codes; the chosen value is kept in mConfigType and passed on to UdpSYConfigTask.
     */
    public static int ADD_WIFI_DEVICE_TYPE_SCAN = 1;
    public static int ADD_WIFI_DEVICE_TYPE_MENUAL = 2;
    public static int ADD_WIFI_DEVICE_TYPE_QRCODE = 3;
    public static int ADD_WIFI_DEVICE_TYPE_MENUAL_AP = 4;
    /**
     * Set only after a confirmed password reply, just before STEP_2 is reported; the timer's
     * onFinish and the password observer's catch block check it so that a completed run is not
     * reported as failed.
     */
    private AtomicBoolean success = new AtomicBoolean(false);
    /**
     * Makes startTask a no-op on a second call; only stopTask clears it.
     */
    private AtomicBoolean isStart = new AtomicBoolean(false);
    //是否完成，包括完成且成功，失败，超时
    private AtomicBoolean isFinish = new AtomicBoolean(false);
    private String password;
    /**
     * Device SSID for manual setup; when non-empty it sets filterFlag and enables the delayed SSID
     * scan in startTask.
     */
    private String appointSSID;
    private Context context;
    //配置类型，手动配置，二维码配置，自动发现,AP配置
    private int mConfigType;
    private Handler mHandler;
    /**
     * SmartConfig sender, started in startTask with ssid, BSSID and password, and cancelled in
     * stopTask.
     */
    private EsptouchAsyncTask asyncTask;
    private ESPTouchConfigCallback espTouchConfigCallback;
    private ScanWifiDeviceTask scanWifiDeviceTask;
    /**
     * First accepted scan packet; once set, later scan packets are ignored, and the password
     * observer builds the DeviceModel and opens TCP from its fields.
     */
    private DeviceScanInfo mDeviceScanInfo;
    //用来过滤当前配置的设备类型
    private String filterFlag;
    /**
     * Receives results of the device-SSID scan; only a non-zero error code embedded in the first
     * result's SSID leads to a report.
     */
    private ScanResultCallback scanResultCallback;
    private CountDownTimer countDownTimer;
    private UdpSYConfigTask udpSYConfigTask;
    private UDPManager.UDPReceiverObserver<DeviceScanInfo> scanInfoUDPReceiverObserver;
    /**
     * Created for an accepted scan packet; its pwd becomes the device password stored on the
     * model.
     */
    private UdpSYSetPasswordTask udpSYSetPasswordTask;
    private UDPManager.UDPReceiverObserver<SetPwdResult> setPwdResultUDPReceiverObserver;
    /**
     * Home network SSID sent by SmartConfig and stored on the created model.
     */
    private String ssid;

    /**
     * Builds every subtask and observer but starts nothing; startTask does that. filterFlag comes
     * from the appointed SSID when one is given, otherwise from the QR code's type plus subtype.
     * If neither exists it stays null, and scan packets that carry a product then never pass the
     * type check.
     */
    public ESPTouchConfigTask(String ssid, String password, String appointSSID, Context context, int configType, QRInfo qrInfo) {
        mConfigType = configType;
        this.ssid = ssid;
        this.password = password;
        this.appointSSID = appointSSID;
        this.context = context;
        // Handler on the constructing thread's Looper; it runs the delayed scan and is given to
        // the password task, and stopTask removes everything queued on it.
        mHandler = new Handler();
        //乐鑫配网
        asyncTask = new EsptouchAsyncTask();
        //扫描wifi ssid 中信息
        scanWifiDeviceTask = new ScanWifiDeviceTask();
        //sy配网
        udpSYConfigTask = new UdpSYConfigTask(appointSSID, new Handler(), mConfigType, qrInfo);
        //过滤类型
        if (!TextUtils.isEmpty(appointSSID)) {
            //手动配置
            filterFlag = ScanWifiDeviceTask.getProductTypeInDeviceSSID(appointSSID);
        } else {
            //二维码配置
            if (qrInfo != null) {
                // Compared by string equality with the value PidManager returns for a scan
                // packet's product.
                filterFlag = qrInfo.getTYPE() + qrInfo.getSUBTYPE();
            }
        }
        LogUtil.i(TAG, "ESPTouchConfigTask  filterFlag=[" + filterFlag + "]");
        scanResultCallback = new ScanResultCallback() {
            @Override
            public void end(List<GTScanResult> scanResults) {

            }

            @Override
            public void onSuccess(List<GTScanResult> scanResults) {
                // Only the first result is inspected; an empty or null list is ignored.
                if (scanResults != null && !scanResults.isEmpty()) {
                    GTScanResult gtScanResult = scanResults.get(0);
                    String ssidMaybeHaveErrorCode = gtScanResult.ssid;
                    // A code of 0 is left to the UDP paths; any other code becomes a failure
                    // message through DeviceConfigError.
                    int code = ScanWifiDeviceTask.getErrorCodeInDeviceSSID(ssidMaybeHaveErrorCode);
                    LogUtil.e(TAG, "ScanResultCallback error code = " + code);
                    if (code == 0) {
                        LogUtil.e(TAG, "SSID中的错误码为0" + ",表示设备未进入快连状态,后边处理");
                    } else {
                        // The task is not stopped here, so the other paths keep running until the
                        // timer or a result ends the run.
                        if (espTouchConfigCallback != null && !isFinish.get()) {
                            espTouchConfigCallback.onFailed(code, DeviceConfigError.getErrorType(code).getMsg());
                        }
                    }
                }
            }
        };
        // Ticks every 1000 ms across MILLIS_IN_FUTURE; startTask starts it and stopTask cancels
        // it.
        countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                if (espTouchConfigCallback != null & !isFinish.get()) {
                    // millisUntilFinished counts down from MILLIS_IN_FUTURE, so the percent rises toward 100. For
                    // example, millisUntilFinished = 45000 gives 100 * 45000 / 90000 = 50 percent and "45" seconds
                    // left.
                    int process = (int) (100d * (MILLIS_IN_FUTURE - millisUntilFinished) / MILLIS_IN_FUTURE);
                    // The seconds value is integer-divided, so 44999 ms left shows as 44.
                    espTouchConfigCallback.onProgress(process, String.format("大概还需要%d秒", millisUntilFinished / 1000));
                }
            }

            @Override
            public void onFinish() {
                // Fires after 90 seconds; with success and isFinish both still false, no path has
                // completed, so code -1 is reported and all subtasks are stopped.
                if (!success.get() && espTouchConfigCallback != null && !isFinish.get()) {
                    espTouchConfigCallback.onFailed(-1, "超时没有配置成功");
                    stopTask();
                }
            }
        };

        scanInfoUDPReceiverObserver = new UDPManager.UDPReceiverObserver<DeviceScanInfo>() {

            @Override
            public List<Integer> filterCmdType() {
                // Both command types are handled identically by receiver below.
                ArrayList<Integer> filterCmdTypes = new ArrayList<>();
                //收到设备扫描包的回复
                filterCmdTypes.add(0x1001);
                //收到设备reset后发送的扫描包
                filterCmdTypes.add(0x1002);
                return filterCmdTypes;
            }

            @Override
            public int filterUDPType() {
                // Differs from the UDP type 2 used by the password observer.
                return 1;
            }

            @Override
            public String getName() {
                return "ESPTouchConfigTask#ScanInfoUDPReceiverObserver";
            }

            @Override
            public void receiver(DeviceScanInfo deviceScanInfo, String ip) {

                try {
                    // Because mDeviceScanInfo is set only once, only the first accepted packet can
                    // start a password task.
                    if (mDeviceScanInfo != null) {
                        LogUtil.e(TAG, "当前正在运行的任务已经收到符合要求的数据，不处理后续的数据 deviceScanInfo=" + deviceScanInfo);
                        return;
                    }

                    // Only packets whose trimmed user id is "0" are considered; packets with
                    // another user id or a null one are dropped without a report.
                    if (deviceScanInfo.getUserId() != null && "0".equals(deviceScanInfo.getUserId().trim())) {
                        // A packet with no product skips this type check and can still be
                        // accepted.
                        if (deviceScanInfo.getDeviceProduct() != null && !PidManager.getInstance().getMainTypeAndSubType(deviceScanInfo.getDeviceProduct()).equals(filterFlag)) {
                            LogUtil.e(TAG, "当前收到的设备不是要配置的设备类型 DeviceProduct=[" + PidManager.getInstance().getMainTypeAndSubType(deviceScanInfo.getDeviceProduct()) + "]" + "   filterFlag=[" + filterFlag + "]");
                            return;
                        }

                        if (deviceScanInfo.getDeviceVersion() == null) {
                            LogUtil.e(TAG, "当前的deviceScanInfo.getDeviceVersion()==null");
                            return;
                        }
                        //APP和设备需同为测试环境或同为正式环境
                        boolean appBata = "1.2.1_181221_rc".contains("beta") || "1.2.1_181221_rc".contains("alpha");
                        // A device counts as a test build when its version contains "_t", and the
                        // app when the version literal contains beta or alpha. For example, a
                        // device version with "_t" against a non-test app goes to the ERROR_100
                        // branch, with the message naming the device as the test side.
                        boolean deviceBeta = deviceScanInfo.getDeviceVersion().contains("_t");
                        if (appBata == deviceBeta) {
                            // Stored before the callback check, so a packet accepted while the
                            // callback is null or after finish still blocks every later packet.
                            mDeviceScanInfo = deviceScanInfo;
                            if (espTouchConfigCallback != null && !isFinish.get()) {
                                espTouchConfigCallback.onSuccess(ESPTouchConfigTask.STEP_1, null);
                                //SY报文配网
                                if (udpSYSetPasswordTask != null && udpSYSetPasswordTask.getSending().get()) {
                                    LogUtil.i(TAG, "当前的正在设置的任务运行中---- 忽略本次数据");
                                    return;
                                }
                                // Targets the device id and IP taken from the accepted packet.
                                udpSYSetPasswordTask = new UdpSYSetPasswordTask(deviceScanInfo.getDeviceId(), deviceScanInfo.getDeviceIp(), mHandler);
                                udpSYSetPasswordTask.start();
                            } else {
                                LogUtil.i(TAG, "收到的info信息时 条件不满足 isFinish=" + isFinish.get() + " deviceScanInfo=[" + deviceScanInfo + "]");
                            }
                        } else {
                            if (espTouchConfigCallback != null && !isFinish.get()) {
                                // The message is the device MAC, then the ERROR_100 text, then
                                // which side is the test environment.
                                espTouchConfigCallback.onFailed(DeviceConfigError.ERROR_100.getErrorCode(), deviceScanInfo.getDeviceMac() + DeviceConfigError.ERROR_100.getMsg() + (deviceBeta ? ",设备是测试环境，APP是正式环境" : ",设备是正式环境，APP是测试环境"));
                            }
                        }
                    }

                } catch (Exception e) {
                    // The packet is dropped and the task keeps running; nothing is reported to the
                    // callback.
                    e.printStackTrace();
                    LogUtil.e(TAG, "scanInfoUDPReceiverObserver 发生异常 msg=" + e.getMessage());
                }

            }
        };

        setPwdResultUDPReceiverObserver = new UDPManager.UDPReceiverObserver<SetPwdResult>() {
            @Override
            public List<Integer> filterCmdType() {
                List<Integer> cmdTypes = new ArrayList<>();
                // Only command 0x02 replies are delivered to this observer.
                cmdTypes.add(0x02);
                return cmdTypes;
            }

            @Override
            public int filterUDPType() {
                return 2;
            }

            @Override
            public String getName() {
                return "ESPTouchConfigTask#SetPwdResultUDPReceiverObserver";
            }

            @Override
            public void receiver(SetPwdResult setPwdResult, String ip) {
                try {
                    // Replies that arrive after a timeout or an earlier success are only logged.
                    if (setPwdResult != null && espTouchConfigCallback != null && !isFinish.get()) {
                        //配网成功
                        if (setPwdResult.getErrorCode() == 0) {
                            //停止所有配网任务
                            if (mDeviceScanInfo != null) {
                                // Set before the model is built, so the timer, the timeout and
                                // later packets stay silent from here on. If a step below throws
                                // before success is reported, the failure is reported and the
                                // task stopped.
                                isFinish.set(true);

                                // Home and room ids default to -1 and the user id to 0 when
                                // nothing is stored.
                                int hid = (int) SPUtil.get(App.getApp(), "data_user_hid", -1);
                                int rid = (int) SPUtil.get(App.getApp(), "data_user_rid", -1);
                                int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", 0);

                                // The child type index of the scanned product is the pid, which
                                // ClassType maps to the class index given to the model.
                                int pid = PidManager.getInstance().getProductChildType(mDeviceScanInfo.getDeviceProduct()).getIndex();

                                DeviceModel deviceModel = new DeviceModel().toDeviceModel(mDeviceScanInfo, rid, ClassType.getTypeForPid(pid).getIndex());
                                deviceModel.setHomeId(hid);
                                deviceModel.setDevicePwd(udpSYSetPasswordTask.getPwd());
                                deviceModel.setDeviceTokenList(setPwdResult.getTokens());
                                deviceModel.setLocalDevice(true);
                                deviceModel.setDeviceWifiSSID(ssid);
                                deviceModel.setUserId(uid);

                                //设备名称
                                BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceModel.getProductId());
                                // Clears the cached status for this device id, then names the
                                // device from the manifest's product-name string resource.
                                deviceManifest.clearCacheStatus(deviceModel.getDeviceId());
                                deviceModel.setDeviceName(App.getApp().getString(deviceManifest.getDeviceConfig().getDeviceProductName()));

                                // Set just before STEP_2, so any exception after this point is not
                                // reported as a failure by the catch block.
                                success.set(true);
                                espTouchConfigCallback.onSuccess(
                                        ESPTouchConfigTask.STEP_2, deviceModel);
                                // Tears down the subtasks and observers before registration; the
                                // following steps use only deviceModel and mDeviceScanInfo, which
                                // stopTask leaves in place.
                                stopTask();

                                LogUtil.i(TAG, "配置设备成功 deviceModel=[" + deviceModel + "]");
                                // Runs after STEP_2 is already reported, so an exception from here
                                // on is only logged, because success is already true.
                                DeviceDataManager.getInstance().addDeviceAndOnline(deviceModel);
                                LocalDataManager.getInstance().notifyLocalDataChange();
                                //与设备建立TCP连接
                                TcpManager.getInstance().connectTcp(deviceModel.getDeviceId(), mDeviceScanInfo.getDeviceIp());
                                //通知房间需要刷新
                                EventBus.getDefault().post(EventMsg.DATA_LOAD_ROOM);
                                //刷新房间UI
                                EventBus.getDefault().post(EventMsg.VIEW_REFRESH_NORMAL_ROOM);
                                // Records true under data_udp_scan_device in shared preferences.
                                SPUtil.put(App.getApp(), "data_udp_scan_device", true);
                            } else {
                                LogUtil.e(TAG, "设置密码成功,但是扫描的信息为空了 error");
                            }
                        } else {
                            //开始检测失败类型
                            if (!isFinish.get()) {
                                // The reply's error code is reported with its DeviceConfigError
                                // text; the task is not stopped, so a later reply or the timer can
                                // still end the run.
                                espTouchConfigCallback.onFailed(setPwdResult.getErrorCode(), "设置密码错误，" + DeviceConfigError.getErrorType(setPwdResult.getErrorCode()).getMsg());
                            }
                        }
                    } else {
                        LogUtil.i(TAG, "收到的setPwdResult回复时 条件不满足 isFinish=" + isFinish.get() + " setPwdResult=[" + setPwdResult + "]");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "setPwdResultUDPReceiverObserver 发生异常 msg=" + e.getMessage());
                    // True only when the exception came while building the model, after isFinish
                    // was set and before success; that case reports -1 and stops, while earlier
                    // exceptions are only logged.
                    if (isFinish.get() && !success.get()) {
                        if (espTouchConfigCallback != null) {
                            espTouchConfigCallback.onFailed(-1, "配置设备失败");
                        }
                        stopTask();
                    }
                }

            }
        };

    }

    public ESPTouchConfigCallback getEspTouchConfigCallback() {
        return espTouchConfigCallback;
    }

    /**
     * Set this before startTask; every report is skipped while it is null.
     */
    public void setEspTouchConfigCallback(ESPTouchConfigCallback espTouchConfigCallback) {
        this.espTouchConfigCallback = espTouchConfigCallback;
    }

    /**
     * 乐鑫和SY配网开启
     */
    synchronized public void startTask() {
        // Returns at once until stopTask clears isStart; startTask and stopTask are both
        // synchronized on this object, so a start and a stop never run interleaved.
        if (isStart.get()) {
            return;
        }
        try {
            isStart.set(true);
            countDownTimer.start();
            //乐鑫SmartConfig配网
            asyncTask.execute(ssid, WiFiUtil.getInstance(context).getBSSID(), password);
            //扫描设备
            if (!TextUtils.isEmpty(appointSSID)) {
                // The SSID scan begins 60 seconds in, 30 seconds before the timeout, passing
                // Integer.MAX_VALUE to the scan; stopTask removes it if it is still pending.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        scanWifiDeviceTask.startScanByDeviceSSID(appointSSID, Integer.MAX_VALUE, context, scanResultCallback);
                    }
                }, 60000);

            }
            //启动SY配网任务
            udpSYConfigTask.start();
            //开启扫描任务回复的 UDP 监听观察者
            UDPManager.getInstance().addObserver(scanInfoUDPReceiverObserver);
            // 监听设置密码返回的 UDP 监听观察者
            UDPManager.getInstance().addObserver(setPwdResultUDPReceiverObserver);
        } catch (Exception e) {
            // Startup errors are only logged; isStart stays true, so further startTask calls are
            // ignored until stopTask runs.
            e.printStackTrace();
            LogUtil.e(TAG, "WARN ESPTouchConfigTask 启动报错");
        }
    }

    /**
     * Called by the timer, the success path and the exception path, and callable from outside. It
     * marks the run finished, cancels the timer and every subtask, and unregisters both observers,
     * but leaves mDeviceScanInfo and success unchanged.
     */
    synchronized public void stopTask() {
        isStart.set(false);
        isFinish.set(true);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        if (asyncTask != null) {
            asyncTask.cancelEsptouch();
        }
        if (scanWifiDeviceTask != null) {
            scanWifiDeviceTask.stopScan();
        }
        if (udpSYConfigTask != null) {
            udpSYConfigTask.stopTask();
        }
        if (udpSYSetPasswordTask != null) {
            udpSYSetPasswordTask.stopTask();
        }
        // A null token removes every queued callback, including the delayed SSID scan.
        mHandler.removeCallbacksAndMessages(null);
        //停止观察
        UDPManager.getInstance().removeObserver(scanInfoUDPReceiverObserver);
        UDPManager.getInstance().removeObserver(setPwdResultUDPReceiverObserver);
    }


    /**
     * onFailed can be called more than once per run, because several failure paths report without
     * stopping the task.
     */
    public interface ESPTouchConfigCallback {
        /**
         * @param type        type == STEP_1 说明Info扫描成功
         *                    type == STEP_2 说明设备配置成功，并返回DeviceModel
         * @param deviceModel 当前扫描的设备信息
         */
        void onSuccess(int type, DeviceModel deviceModel);

        /**
         * code is a device or SSID error code, the ERROR_100 code, or -1 for a timeout or a
         * failure while building the model.
         */
        void onFailed(int code, String msg);

        /**
         * percent rises from 0 toward 100 over the 90 seconds; time is text giving the whole
         * seconds left.
         */
        void onProgress(int percent, String time);
    }
}

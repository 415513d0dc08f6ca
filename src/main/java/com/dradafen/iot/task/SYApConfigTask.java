/*
 * Runs a device network setup in three reported steps, each gated by mCurrentStep and the isFinish
 * flag. startTask registers three UDP observers and starts a UDP sub-task carrying the router SSID
 * and password. A success reply moves the run to step 1 and starts a Wi-Fi broadcast receiver.
 * Once the phone is on the router network, step 2 starts a config sub-task and waits for a scan
 * reply with user id "0". That reply starts a password sub-task, and its success reply builds and
 * saves a DeviceModel and opens TCP. A two-minute CountDownTimer reports progress, rechecks the
 * SSID every ten seconds and fails the run on expiry, while stopTask tears everything down.
 */
package com.dradafen.iot.task;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.LocalDataManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.scan.ScanWifiDeviceTask;
import com.dradafen.iot.manager.socket.TcpManager;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.manager.syconfig.model.SetRouterInfoResult;
import com.dradafen.iot.manifest.BaseDeviceManifest;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

public class SYApConfigTask {

    private static final String TAG = "SYApConfigTask";

    /**
     * Steps passed to onSuccess: mCurrentStep goes from 0 to 1 when router info is accepted, 1 to
     * 2 when the phone joins the router network, and 2 to 3 when the password reply succeeds. Each
     * handler checks the step it expects, so late or repeated replies are dropped.
     */
    public final static int STEP_1 = 1;
    public final static int STEP_2 = 2;
    public final static int STEP_3 = 3;
    public final static int STEP_4 = 4;

    /**
     * 当前是哪一步
     */
    private int mCurrentStep = 0;

    private Context mContext;
    private String deviceAPSSID;
    private String routerSSID;
    private String routerPassword;

    private WifiChangedListener mWifiChangedListener;
    private UdpSYSetRouterInfoTask mUdpSYSetRouterInfoTask;
    private UdpSYConfigTask mUdpSYConfigTask;
    private UdpSYSetPasswordTask mUdpSYSetPasswordTask;
    private SYApConfigCallback mSYApConfigCallback;
    private UDPManager.UDPReceiverObserver<DeviceScanInfo> scanInfoUDPReceiverObserver;
    private UDPManager.UDPReceiverObserver<SetRouterInfoResult> mSetRouterInfoResultUDPReceiverObserver;
    private UDPManager.UDPReceiverObserver<SetPwdResult> setPwdResultUDPReceiverObserver;

    /**
     * Set only when step 2 begins; the ten-second check scheduled after step 1 reads it to decide
     * whether to report onConnectWifiFailure.
     */
    private AtomicBoolean connectConfigWifiSuccess = new AtomicBoolean(false);
    //任务是否已经开始的标识
    private AtomicBoolean isStart = new AtomicBoolean(false);
    /**
     * Once true it is never cleared, and every observer, tick and the timeout then ignore further
     * events. It is set by stopTask, by a router-info error reply and by a successful password
     * reply.
     */
    private AtomicBoolean isFinish = new AtomicBoolean(false);
    //是否正在发送数据
    private AtomicBoolean isSendInfoing = new AtomicBoolean(false);
    //是否正在设置密码
    private AtomicBoolean isSetPasswording = new AtomicBoolean(false);

    /**
     * Holds the scan reply that started the password step, so the success handler can build the
     * device model and get the IP for the TCP connection.
     */
    private DeviceScanInfo mDeviceScanInfo;

    private Handler mHandler;
    private CountDownTimer countDownTimer;
    /**
     * Overall deadline of 120,000 ms; progress percentages and the timeout failure are both
     * measured against it.
     */
    public final static int MILLIS_IN_FUTURE = 2 * 60 * 1000;

    /**
     * Used only for the delayed ten-second connection check; cancelled in stopTask together with
     * the countdown.
     */
    private Timer mTimer;

    /**
     * Only stores arguments and builds timers; nothing is sent until startTask. new Handler() and
     * CountDownTimer bind to the calling thread's Looper, so the object must be built on a Looper
     * thread.
     */
    public SYApConfigTask(Context context, String deviceAPSSID, String routerSSID, String routerPassword) {
        LogUtil.i(TAG, "deviceAPSSID = [" + deviceAPSSID + "] " + ",routerSSID=[" + routerSSID + "]");
        this.mContext = context;
        this.deviceAPSSID = deviceAPSSID;
        this.routerSSID = routerSSID;
        this.routerPassword = routerPassword;
        mHandler = new Handler();

        //计时器
        countDownTimer = new CountDownTimer(MILLIS_IN_FUTURE, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Integer division keeps only ticks whose remaining whole seconds are a multiple
                // of ten. For example, 90,000 ms gives 90, so the SSID is refreshed, while 89,000
                // ms gives 89, so it is skipped. This catches Wi-Fi changes the broadcast receiver
                // missed.
                if (!isFinish.get() && millisUntilFinished / 1000 % 10 == 0) {
                    LogUtil.e(TAG, "-----------------------进入刷新---------------------");
                    refreshCurrentSSID();
                }
                // Progress counts up from elapsed time. At 90,000 ms remaining it is (120000 -
                // 90000) * 100 / 120000 = 25, with 90 seconds shown as left.
                if ((mSYApConfigCallback != null) & !isFinish.get()) {
                    mSYApConfigCallback.onProgress((int) (((MILLIS_IN_FUTURE - millisUntilFinished) * 100.0) / MILLIS_IN_FUTURE),
                            String.format("大概还需要%d秒", (millisUntilFinished / 1000)));
                }
            }

            @Override
            public void onFinish() {
                // Reports the timeout with code -1 only if no other path has finished the run. The
                // callback is non-null here because startTask refuses to run without it.
                if (!isFinish.get()) {
                    mSYApConfigCallback.onFailed(-1, "超时没有配置成功");
                    stopTask();
                }
            }
        };
        //延迟任务
        mTimer = new Timer();
    }

    public SYApConfigCallback getSYApConfigCallback() {
        return mSYApConfigCallback;
    }

    public void setSYApConfigCallback(SYApConfigCallback SYApConfigCallback) {
        this.mSYApConfigCallback = SYApConfigCallback;
    }

    /**
     * A task runs once. It needs a callback set beforehand and a call from the main thread, and a
     * second call throws even after the task has stopped, because isStart is never reset.
     */
    public void startTask() throws IllegalStateException {
        if (mSYApConfigCallback == null) {
            throw new IllegalStateException("SYApConfigTask 没有设置回调，无法运行");
        }

        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("SYApConfigTask 任务需要主线程启动");
        }

        if (isStart.get()) {
            throw new IllegalStateException("SYApConfigTask 任务已经启动过，不能重新启动");
        }
        isStart.set(true);

        // Observers are registered before the router-info sub-task starts, so a reply arriving
        // right after the first send already has a listener.
        registerUDPObservers();

        mUdpSYSetRouterInfoTask = new UdpSYSetRouterInfoTask(this.routerSSID,
                this.routerPassword,
                new Handler());
        mUdpSYSetRouterInfoTask.start();
        countDownTimer.start();
    }

    /**
     * Each observer object is created first and then added to the shared UDPManager; stopTask
     * removes the same three instances.
     */
    private void registerUDPObservers() {
        initSetRouterInfoResultObserver();
        initScanInfoObserver();
        initSetPwdResultObserver();

        UDPManager.getInstance().addObserver(scanInfoUDPReceiverObserver);
        UDPManager.getInstance().addObserver(mSetRouterInfoResultUDPReceiverObserver);
        UDPManager.getInstance().addObserver(setPwdResultUDPReceiverObserver);
    }

    private void initSetRouterInfoResultObserver() {
        mSetRouterInfoResultUDPReceiverObserver = new UDPManager.UDPReceiverObserver<SetRouterInfoResult>() {
            @Override
            public void receiver(SetRouterInfoResult setRouterInfoResult, String ip) {
                LogUtil.i(TAG, "收到 SetRouterInfoResult = [" + setRouterInfoResult + "]");
                if (setRouterInfoResult != null) {
                    int errorCode = setRouterInfoResult.getErrorCode();
                    if (errorCode == DeviceConfigError.ERROR_CODE_SUCCESS.getErrorCode()) {
                        // The step check lets only the first success reply advance to step 1, so
                        // duplicate replies do not register a second receiver or schedule another
                        // check.
                        if (!isFinish.get() && (mCurrentStep < STEP_1)) {
                            mSYApConfigCallback.onSuccess(STEP_1, null);
                            mCurrentStep = STEP_1;
                            registerWifiBroadcastReceiver();
                            // After ten seconds, if step 2 has not begun, the callback learns
                            // which SSID the phone is on. This runs on the Timer's own background
                            // thread, not the main thread.
                            mTimer.schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if (!connectConfigWifiSuccess.get()) {
                                        String currentConnectSSID = WiFiUtil.getInstance(mContext).getSSID();
                                        mSYApConfigCallback.onConnectWifiFailure(currentConnectSSID);
                                    }
                                }
                            }, 10 * 1000);

                        } else {
                            LogUtil.e(TAG, "收到设置路由信息成功结果,已处理过或已结束,不处理 isFinish.get()=[" + isFinish.get() + "] mCurrentStep=[" + mCurrentStep + "]");
                        }
                    } else {
                        // A device error code is passed straight to onFailed, and the run is
                        // marked finished, so the later timeout does not report a second failure.
                        if (!isFinish.get()) {
                            mSYApConfigCallback.onFailed(setRouterInfoResult.getErrorCode(), "传输路由信息返回错误");
                            isFinish.set(true);
                        }
                    }
                }
            }

            @Override
            public List<Integer> filterCmdType() {
                List<Integer> cmds = new ArrayList<>();
                cmds.add(0x08);
                return cmds;
            }

            @Override
            public int filterUDPType() {
                return 2;
            }

            @Override
            public String getName() {
                return "SYApConfigTask#SetRouterInfoResultUDPReceiverObserver";
            }
        };
    }

    private void initScanInfoObserver() {
        scanInfoUDPReceiverObserver = new UDPManager.UDPReceiverObserver<DeviceScanInfo>() {
            @Override
            public void receiver(DeviceScanInfo deviceScanInfo, String ip) {
                LogUtil.i(TAG, "收到 deviceScanInfo = [" + deviceScanInfo + "]");
                if (deviceScanInfo != null) {
                    if (isFinish.get()) {
                        LogUtil.e(TAG, "receiver deviceScanInfo 当前任务已经结束,不处理");
                        return;
                    }
                    // Scan replies only matter while waiting in step 2; before the phone joins the
                    // router, or after the password succeeds, they are ignored.
                    if (mCurrentStep != STEP_2) {
                        LogUtil.e(TAG, "receiver deviceScanInfo 当前已不处于第二部,不处理 mCurrentStep=" + mCurrentStep);
                        return;
                    }

                    // Only one password sub-task is ever started. The flag is never cleared, so
                    // once it is set, later scan replies are ignored for the rest of the run.
                    if (isSetPasswording.get()) {
                        LogUtil.e(TAG, "receiver deviceScanInfo 当前在设置密码,isSetPasswording.get()" + isSetPasswording.get());
                        return;
                    }

                    // Only a device reporting user id "0" after trimming triggers the password
                    // step; a null or other id is skipped and the run keeps waiting.
                    if (deviceScanInfo.getUserId() != null && "0".equals(deviceScanInfo.getUserId().trim())) {
                        //设置密码
                        mDeviceScanInfo = deviceScanInfo;
                        mUdpSYSetPasswordTask = new UdpSYSetPasswordTask(
                                deviceScanInfo.getDeviceId(),
                                deviceScanInfo.getDeviceIp(),
                                mHandler);
                        mUdpSYSetPasswordTask.start();
                        isSetPasswording.set(true);
                    }
                }
            }

            @Override
            public List<Integer> filterCmdType() {
                List<Integer> cmds = new ArrayList<>();
                cmds.add(0x1001);
                cmds.add(0x1002);
                return cmds;
            }

            @Override
            public int filterUDPType() {
                return 1;
            }

            @Override
            public String getName() {
                return "SYApConfigTask#ScanInfoUDPReceiverObserver";
            }
        };
    }

    private void initSetPwdResultObserver() {
        setPwdResultUDPReceiverObserver = new UDPManager.UDPReceiverObserver<SetPwdResult>() {
            @Override
            public void receiver(SetPwdResult setPwdResult, String ip) {
                LogUtil.i(TAG, "收到 SetPwdResult = [" + setPwdResult + "]");
                // Any exception thrown in this block is logged, and the run is then left to a
                // later reply or to the timeout.
                try {
                    // Any exception thrown in this block is logged, and the run is then left to a
                    // later reply or to the timeout.
                    if (setPwdResult != null && (!isFinish.get())) {
                        // Error code 0 means success; any other code goes to onFailed with the
                        // message looked up from DeviceConfigError.
                        if (setPwdResult.getErrorCode() == 0) {
                            mCurrentStep = STEP_3;
                            mSYApConfigCallback.onSuccess(STEP_3, null);
                            if (mDeviceScanInfo != null) {
                                // Home, room and user ids come from SharedPreferences with
                                // defaults -1, -1 and 0 when they were never stored.
                                int hid = (int) SPUtil.get(App.getApp(), "data_user_hid", -1);
                                int rid = (int) SPUtil.get(App.getApp(), "data_user_rid", -1);
                                int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", 0);
                                // The product reported in the scan reply is mapped to a child type
                                // index, which then selects the class type index stored in the
                                // model.
                                int pcid = PidManager.getInstance().getProductChildType(mDeviceScanInfo.getDeviceProduct()).getIndex();
                                DeviceModel deviceModel = new DeviceModel().toDeviceModel(mDeviceScanInfo, rid, ClassType.getTypeForPid(pcid).getIndex());
                                deviceModel.setHomeId(hid);
                                // The password is the one the sub-task sent, read back from it so
                                // the saved model matches the device.
                                deviceModel.setDevicePwd(mUdpSYSetPasswordTask.getPwd());
                                deviceModel.setDeviceTokenList(setPwdResult.getTokens());
                                deviceModel.setLocalDevice(true);
                                deviceModel.setDeviceWifiSSID(routerSSID);
                                deviceModel.setUserId(uid);
                                BaseDeviceManifest deviceManifest = PidManager.getInstance().getDeviceManifest(deviceModel.getProductId());
                                deviceModel.setDeviceName(App.getApp().getString(deviceManifest.getDeviceConfig().getDeviceProductName()));
                                LogUtil.i(TAG, "配置设备成功 deviceModel=[" + deviceModel + "]");
                                // isFinish is set once the model is built and before it is saved,
                                // so a duplicate success reply cannot save the device twice.
                                isFinish.set(true);
                                DeviceDataManager.getInstance().addDeviceAndOnline(deviceModel);
                                LocalDataManager.getInstance().notifyLocalDataChange();
                                TcpManager.getInstance().connectTcp(deviceModel.getDeviceId(), mDeviceScanInfo.getDeviceIp());
                                // Teardown runs after the device is saved and the TCP connection
                                // is requested, and before the events asking the UI to reload
                                // rooms are posted.
                                stopTask();
                                //需要加载所有房间
                                EventBus.getDefault().post(EventMsg.DATA_LOAD_ROOM);
                                //设备都添加完成了，这里通知首页刷新下
                                EventBus.getDefault().post(EventMsg.VIEW_REFRESH_NORMAL_ROOM);
                                SPUtil.put(App.getApp(), "data_udp_scan_device", true);
                            } else {
                                LogUtil.e(TAG, "设置密码成功,但是扫描的信息为空了 error");
                            }
                        } else {
                            // isFinish stays false here, so a later success reply can still
                            // complete the run; otherwise the timeout ends it.
                            mSYApConfigCallback.onFailed(setPwdResult.getErrorCode(),
                                    "设置密码错误，" + DeviceConfigError.getErrorType(setPwdResult.getErrorCode()).getMsg());
                        }
                    } else {
                        LogUtil.i(TAG, "收到的setPwdResult回复时 条件不满足 isFinish=" + isFinish.get() + " setPwdResult=[" + setPwdResult + "]");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.e(TAG, "setPwdResultUDPReceiverObserver 发生异常 msg=" + e.getMessage());
                }

            }

            @Override
            public List<Integer> filterCmdType() {
                List<Integer> cmds = new ArrayList<>();
                cmds.add(0x02);
                return cmds;
            }

            @Override
            public int filterUDPType() {
                return 2;
            }

            @Override
            public String getName() {
                return "SYApConfigTask#SetPwdResultUDPReceiverObserver";
            }
        };
    }

    /**
     * Can be called more than once. The receiver field is not cleared here, so a second unregister
     * attempt fails, and that exception is caught.
     */
    public void stopTask() {

        isFinish.set(true);

        if (mUdpSYSetRouterInfoTask != null) {
            mUdpSYSetRouterInfoTask.stopTask();
        }

        if (mUdpSYConfigTask != null) {
            mUdpSYConfigTask.stopTask();
        }

        if (mUdpSYSetPasswordTask != null) {
            mUdpSYSetPasswordTask.stopTask();
        }

        if (countDownTimer != null) {
            countDownTimer.cancel();
        }

        if (mTimer != null) {
            mTimer.cancel();
        }

        UDPManager.getInstance().removeObserver(scanInfoUDPReceiverObserver);
        UDPManager.getInstance().removeObserver(mSetRouterInfoResultUDPReceiverObserver);
        UDPManager.getInstance().removeObserver(setPwdResultUDPReceiverObserver);
        // The receiver is null if step 1 was never reached or if startSendInfoThread already
        // unregistered it.
        if (mWifiChangedListener != null) {
            try {
                mContext.unregisterReceiver(mWifiChangedListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Registered only after the device accepts the router info. Only connected
     * NETWORK_STATE_CHANGED broadcasts lead to an SSID check.
     */
    private void registerWifiBroadcastReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        mWifiChangedListener = new WifiChangedListener();
        mContext.registerReceiver(mWifiChangedListener, filter);
    }

    /**
     * The synchronized lock, the step check and the isSendInfoing flag together let the step 1 to
     * 2 transition run only once. This holds even if a broadcast and the periodic refresh both
     * report the router network.
     */
    private synchronized void startSendInfoThread() {
        Log.e(TAG, "进入方法-----------------startSendInfoThread-------------------");
        if (!isFinish.get() && (mCurrentStep == STEP_1) && (!isSendInfoing.get())) {
            Log.e(TAG, "-----------------startSendInfoThread 开始-------------------");
            mSYApConfigCallback.onSuccess(STEP_2, null);
            mCurrentStep = STEP_2;
            connectConfigWifiSuccess.set(true);
            isSendInfoing.set(true);
            this.mUdpSYConfigTask = new UdpSYConfigTask(this.deviceAPSSID,
                    mHandler,
                    ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_SCAN,
                    null);
            this.mUdpSYConfigTask.start();
            // The receiver is no longer needed once the phone is on the router. Later refresh
            // ticks still call checkCurrentSSIDMatch, but they cannot restart this step because
            // mCurrentStep is now 2.
            if (mWifiChangedListener != null) {
                try {
                    mContext.unregisterReceiver(mWifiChangedListener);
                    mWifiChangedListener = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 主动刷新当前连接的ssid，以防没有收到wifi广播导致配置失败
     */
    public void refreshCurrentSSID() {
        Log.i(TAG, "进入--刷新当前的ssid---mCurrentStep=[" + mCurrentStep + "]");
        // Before step 1 no SSID check is done, so the phone's current network is not compared
        // while router info is still being sent.
        if (mCurrentStep > 0) {
            Log.i(TAG, "刷新当前的ssid,以防没有收到广播包导致配置失败");
            String currentConnectSSID = WiFiUtil.getInstance(mContext).getSSID();
            this.checkCurrentSSIDMatch(currentConnectSSID);
        }
    }


    /**
     * 校验当前ssid是否与配置的一致
     */
    private void checkCurrentSSIDMatch(String originSSID) {
        // Quotes are stripped first. For example, "\"HomeNet\"" becomes HomeNet and is then
        // compared with routerSSID.
        String processedSSID = this.checkSSIDValid(originSSID);
        // The pattern is seven underscore-separated alphanumeric groups of lengths 1-6, 2, 4, 2,
        // 4, 6 and 2, tested through ScanWifiDeviceTask.match. A match means the phone is still on
        // the device's own hotspot, so nothing happens.
        String deviceSSIDRegx = "^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";
        if (ScanWifiDeviceTask.match(deviceSSIDRegx, processedSSID)) {
            LogUtil.i(TAG, "当前连的还是设备的ap ssid=" + processedSSID);
        } else if (this.routerSSID.equals(processedSSID)) {
            Log.i(TAG, "收到wifi连接成功的");
            this.startSendInfoThread();
        } else {
            LogUtil.e(TAG, "当前连接的" + processedSSID + "，要配置的路由:" + this.routerSSID + ",不一致请重连");
            // The toast repeats on every mismatching check, so the user can see it up to once
            // every ten seconds while on the wrong network.
            ToastUtil.showToast(App.getApp(), "当前连接的" + processedSSID + "，要配置的路由:" + this.routerSSID + ",不一致请重连");

        }
    }

    @NonNull
    protected String checkSSIDValid(String ssid) {
        String processedSSID = ssid;
        char firstChar = ssid.charAt(0);
        char lastChar = ssid.charAt(ssid.length() - 1);
        if (firstChar == '"') {
            processedSSID = ssid.substring(1);
        }
        if (lastChar == '"') {
            processedSSID = processedSSID.substring(0, processedSSID.length() - 1);

        }
        return processedSSID;
    }

    /**
     * Forwards the SSID of a newly connected Wi-Fi network to checkCurrentSSIDMatch; other actions
     * are accepted but ignored.
     */
    public class WifiChangedListener extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {

            String action = intent.getAction();
            if (TextUtils.isEmpty(action)) {
                return;
            }
            switch (action) {
                case WifiManager.WIFI_STATE_CHANGED_ACTION:
                    break;
                case WifiManager.NETWORK_STATE_CHANGED_ACTION:
                    NetworkInfo info = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                    // Disconnect and connecting states carry no usable SSID, so only a connected
                    // network is checked.
                    if (info == null || !info.isConnected()) {
                        break;
                    }
                    // SSID
                    WifiInfo wifiInfo = intent.getParcelableExtra(WifiManager.EXTRA_WIFI_INFO);
                    if (wifiInfo == null) {
                        break;
                    }
                    String currentConnectSSID = wifiInfo.getSSID();
                    checkCurrentSSIDMatch(currentConnectSSID);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * In this class every onSuccess call passes a null model with step 1, 2 or 3. onFailed
     * receives -1 on timeout or a device error code otherwise.
     */
    public interface SYApConfigCallback {
        void onSuccess(int step, DeviceModel deviceModel);

        void onFailed(int code, String msg);

        void onProgress(int progress, String msg);

        void onConnectWifiFailure(String currentSSID);
    }
}

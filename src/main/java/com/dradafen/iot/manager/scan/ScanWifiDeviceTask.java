/*
 * Runs a timed Wi-Fi scan for device access points whose SSID matches a regex and reports them
 * through a ScanResultCallback. startScan checks Wi-Fi, location permission and GPS, then
 * registers a scan-results receiver and starts a Timer. On that Timer, one task requests scans,
 * another reads results, and a one-shot task stops the scan and calls end. Both the receiver and
 * the reading task go through callbackWifiResult, which filters the system's latest results and
 * replaces the shared result list. Only one scan may run per instance at a time, so stopScan must
 * run before the next start.
 */
package com.dradafen.iot.manager.scan;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.location.LocationManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.WiFiUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.weyye.hipermission.HiPermission;

/**
 * 搜索WIFI对象
 */
public class ScanWifiDeviceTask implements IScanDeviceTask {

    /**
     * Seven alphanumeric segments of lengths 1–6, 2, 4, 2, 4, 6 and 2, joined by underscores;
     * match uses matches(), so the whole SSID must fit, and the last segment is the error code.
     */
    public static final String DEFAULT_SCAN_MATCH_REX = "^[0-9A-Za-z]{1,6}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";
    /**
     * Formatted with three values for the first three segments; the remaining segments may be
     * anything of the right length.
     */
    public static final String SUFFIX_SCAN_MATCH_REX = "^%s_%s_%s_[0-9A-Za-z]{2}_[0-9A-Za-z]{4}_[0-9A-Za-z]{6}_[0-9A-Za-z]{2}";
    /**
     * Any two alphanumeric characters, put in place of the error-code segment so that every error
     * state of one device matches.
     */
    private static final String SCAN_MATCH_APPOINT_REX = "[0-9A-Za-z]{1}[0-9A-Za-z]{1}";//匹配任意两位错误码
    private static final int DEFAULT_SCAN_TIME = 60 * 1000;//持续60s
    // 默认扫描间隔时间
    private static int DEFAULT_SCAN_INTERVAL_TIME = 6 * 1000;//6s
    /**
     * The result-reading task first runs after this delay and then repeats at the same interval.
     */
    private static int DEFAULT_GET_RESULT_INTERVAL_TIME = 6 * 1000;//6s
    private static final String TAG = "ScanWifiDeviceTask";

    static {
        // On API level 28 and above, scan requests are spaced 21 s apart; the reading interval
        // stays at 6 s.
        if (Build.VERSION.SDK_INT > 27) {
            DEFAULT_SCAN_INTERVAL_TIME = 21 * 1000;
            LogUtil.d(TAG, "static initializer() called" + " DEFAULT_SCAN_INTERVAL_TIME=" + DEFAULT_SCAN_INTERVAL_TIME);
        }
    }

    /**
     * Integer.MAX_VALUE disables the end task, so the scan then runs until stopScan.
     */
    private int mScanTime = DEFAULT_SCAN_TIME;//默认扫描时间60s
    private String mMatchRex = DEFAULT_SCAN_MATCH_REX;

    private Timer mTimer;
    private TimerTask mScanTask;
    private TimerTask mGetResultTask;
    private TimerTask mEndTask;
    private ScanResultCallback mCallback;
    private WifiManager wifiManager;
    /**
     * Set by startScan and cleared by stopScan; a second start while set throws.
     */
    private AtomicBoolean isScaning = new AtomicBoolean(false);
    /**
     * When true, the filter inverts and keeps only SSIDs that do not match the regex.
     */
    private boolean excludeDeviceSSID;//排除设备ssid
    private boolean scanSameDevice = false;//扫描相同的SSID
    /**
     * Replaced on each result read and handed to end when the scan time runs out.
     */
    private List<GTScanResult> gtScanResults = new ArrayList<>();


    private BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A receiver registered without a Handler runs on the main thread, so results arrive
            // both here and from the Timer thread.
            if (intent.getAction() != null && intent.getAction().equals(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION)) {
                LogUtil.i(TAG, "BroadcastReceiver action=" + intent.getAction());
                callbackWifiResult();
            }
        }
    };

    /**
     * 开始扫描
     *
     * @param matchRex  匹配的规则
     * @param scanTime  扫描时间
     * @param context   上下文
     * @param callback  结果回调
     * @return 结果码
     */
    @Override
    public int startScan(String matchRex,int scanTime, Context context, final ScanResultCallback callback) {
        // Returns -1 when WiFiUtil reports Wi-Fi unusable, -2 without fine-location permission and
        // -3 when the GPS provider is off, in that order, before any state changes.
        if (!WiFiUtil.getInstance(context).checkStateCanUse()) {
            return -1;
        }
        if(!HiPermission.checkPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION)){
            return  -2;
        }
        if(!isGpsOpen(context)){
            return  -3;
        }
        if (context == null) {
            throw new IllegalArgumentException("ScanDeviceApTask startScan context=null");
        }
        if (isScaning.get()) {
            throw new IllegalStateException("当前扫描task已经在执行中，请先停止之后再调用");
        }
        // Results from a previous scan are dropped so that end reports only this run.
        gtScanResults.clear();
        isScaning.set(true);
        mCallback = callback;
        mMatchRex = matchRex;
        mScanTime = scanTime;
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        IntentFilter filter = new IntentFilter(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION);
        // Registered on the application context; stopScan unregisters it from the same context.
        App.getApp().registerReceiver(mReceiver, filter);

        startTimerTask();
        return 0;
    }

    private void startTimerTask() {
        mTimer = new Timer();
        mScanTask = new TimerTask() {
            @Override
            public void run() {
                scanWifiList();
            }
        };

        mGetResultTask = new TimerTask() {
            @Override
            public void run() {
                callbackWifiResult();
            }
        };

        mEndTask = new TimerTask() {
            @Override
            public void run() {
                // stopScan cancels the Timer, but the running task still finishes, so end is
                // called after scanning has stopped.
                stopScan();
                if (mCallback != null) {
                    mCallback.end(gtScanResults);
                }
            }
        };

        // 定时执行扫描wifi，并定时获取扫描结果
        mTimer.schedule(mScanTask, 0, DEFAULT_SCAN_INTERVAL_TIME);
        mTimer.schedule(mGetResultTask, DEFAULT_GET_RESULT_INTERVAL_TIME, DEFAULT_GET_RESULT_INTERVAL_TIME);

        // 执行一次mEndTask 停止扫描的task
        if (mScanTime != Integer.MAX_VALUE) {
            // Runs once; if stopScan runs earlier, Timer.cancel discards it, and end is never
            // called.
            mTimer.schedule(mEndTask, mScanTime);
        }
    }

    private void scanWifiList() {
        // The system can refuse the request; the result is only logged, and the periodic task
        // simply asks again next time.
        boolean scanResult = wifiManager.startScan();
        LogUtil.d(TAG, "scanWifiList() called" + "scanResult: " + scanResult);
    }

    public int startScan(Context context, int scanTime, final ScanResultCallback callback) {
        return startScan(DEFAULT_SCAN_MATCH_REX,scanTime, context, callback);
    }

    @Override
    public int startScan(Context context, final ScanResultCallback callback) {
        // Uses the default pattern and a 60 s duration.
        return startScan(DEFAULT_SCAN_MATCH_REX,DEFAULT_SCAN_TIME, context, callback);
    }

    /**
     * 扫描相同的设备
     */
    public int startScanByDeviceSSID(String deviceSsid, int scanTime, Context context, final ScanResultCallback callback) {
        // Same-device mode is set only when the scan starts, and stopScan clears it.
        if (TextUtils.isEmpty(deviceSsid) || !match(DEFAULT_SCAN_MATCH_REX, deviceSsid)) {
            // -5 means the SSID is empty or does not fit the default seven-segment pattern.
            return -5;
        } else {
            try {
                // Keeps everything up to and including the last underscore, so
                // "XY_12_3456_78_9ABC_DEF012_1A" gives the prefix "XY_12_3456_78_9ABC_DEF012_".
                String prefix = deviceSsid.substring(0, deviceSsid.lastIndexOf("_") + 1);
                // The prefix is used as regex text unescaped; the default pattern allows only
                // letters, digits and underscores there, so it matches literally.
                mMatchRex = prefix + SCAN_MATCH_APPOINT_REX;
                LogUtil.i(TAG, "开始扫描的指定ssid的格式为");
            } catch (Exception e) {
                e.printStackTrace();
                return -5;
            }
            // Set before starting so the first filter pass already keeps every error-code variant;
            // it is reset if startScan refuses.
            scanSameDevice = true;
            int code = startScan(mMatchRex,scanTime, context, callback);
            if (code != 0) {
                scanSameDevice = false;
            }
            return code;
        }
    }

    // ssid最后一段按16进制解析为错误码
    public static int getErrorCodeInDeviceSSID(String deviceSsid) {
        if (TextUtils.isEmpty(deviceSsid) || !match(DEFAULT_SCAN_MATCH_REX, deviceSsid)) {
            return -5;
        } else {
            // The two characters after the last underscore are parsed in base 16, e.g. "_1A" gives
            // 26 and "_00" gives 0.
            return Integer.parseInt(deviceSsid.substring(deviceSsid.lastIndexOf("_") + 1, deviceSsid.lastIndexOf("_") + 3), 16);
        }
    }

    /**
     * 设备ssid中的产品类型（第2段+第3段）
     */
    public static String getProductTypeInDeviceSSID(String deviceSsid) {
        if (TextUtils.isEmpty(deviceSsid)) {
            return "";
        } else if (!match(DEFAULT_SCAN_MATCH_REX, deviceSsid)) {
            return "";
        } else {
            String[] split = deviceSsid.split("_");
            // Joins the second and third segments, e.g. "12" and "3456" give "123456".
            return split[1] + split[2];
        }
    }

    public void stopScan() {
        // Cancelling the Timer also discards the pending end task, so stopping early means end is
        // not delivered.
        if (mTimer != null) mTimer.cancel();
        if (mScanTask != null) mScanTask.cancel();
        if (mGetResultTask != null) mGetResultTask.cancel();
        isScaning.set(false);
        // Same-device mode applies only to the scan in progress.
        scanSameDevice = false;
        //解绑BroadcastReceiver
        try {
            // Unregistering a receiver that is not registered throws, for example when stopScan
            // runs before a successful start; that case is only logged.
            App.getApp().unregisterReceiver(mReceiver);
        } catch (Exception e) {
            LogUtil.i(TAG, "未开启扫描成功,取消注册mReceiver失败");
        }
    }


    /**
     * 校验GPS位置服务是否开启
     */
    public static final boolean isGpsOpen(Context context) {
        LocationManager locationManager = ((LocationManager) context.getSystemService(Context.LOCATION_SERVICE));
        if (locationManager == null) return false;
        // Only the GPS provider is checked; network location alone counts as off.
        return locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ? true : false;
    }

    public static final void startLocationSettingPage(Activity activity) {
        try {
            Intent locationIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            // Started with request code 0 so the caller's Activity can notice the return.
            activity.startActivityForResult(locationIntent, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 跳转wifi设置
     */
    public static final void startWifiSettingPage(Activity activity) {
        try {
            Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设备匹配
     *
     * @param rex       规则
     * @param sourceStr 需要校验的字符串
     */
    public static boolean match(String rex, String sourceStr) {
        // The pattern is compiled on every call, and matches() requires the whole string to fit;
        // sourceStr must not be null.
        Pattern pattern = Pattern.compile(rex);
        Matcher matcher = pattern.matcher(sourceStr);
        return matcher.matches();
    }


    private void callbackWifiResult() {
        try {
            // A new list is built on each pass, so earlier results are replaced, not merged.
            List<GTScanResult> gtScanResults = new ArrayList<>();
            List<ScanResult> scanResults = wifiManager.getScanResults();
            if (scanResults != null) {
                filterWifiResult(gtScanResults, scanResults);
            }
            // The shared field gets its own copy for end, separate from the list handed to
            // onSuccess.
            this.gtScanResults = new ArrayList<>(gtScanResults);
            if (mCallback != null) {
                // This runs on the main thread when the broadcast arrives and on the Timer thread
                // for periodic reads.
                mCallback.onSuccess(gtScanResults);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void filterWifiResult(List<GTScanResult> gtResults, List<ScanResult> results) {
        // Keyed by SSID, so several access points with the same SSID collapse into one entry, the
        // last one seen.
        HashMap<String, GTScanResult> filterLocalResults = new HashMap<>();
        LogUtil.v(TAG, "BroadcastReceiver 扫描到的原始的ssid  " + "--------------------------start");
        for (int i = 0; i < results.size(); i++) {
            String ssid = results.get(i).SSID;
            if (!TextUtils.isEmpty(ssid)) {
                LogUtil.v(TAG, "BroadcastReceiver 扫描到的原始的ssid =" + ssid);
                // In exclude mode every non-matching SSID is added directly, without collapsing
                // duplicates.
                if (excludeDeviceSSID) {
                    if (!ScanWifiDeviceTask.match(mMatchRex, ssid)) {
                        //没找到被排除的ssid,添加到gtScanResults
                        gtResults.add(new GTScanResult(results.get(i)));
                    }
                } else {
                    if (ScanWifiDeviceTask.match(mMatchRex, ssid)) {
                        GTScanResult sourceGt = new GTScanResult(results.get(i));
                        filterLocalResults.put(results.get(i).SSID, sourceGt);
                    }
                }
            }
        }
        LogUtil.v(TAG, "BroadcastReceiver 扫描到的原始的ssid  " + "--------------------------end");

        if (!excludeDeviceSSID) {
            //带错误码的ssid若已存在对应的无错误码ssid则跳过,其余结果添加到gtResults
            for (Map.Entry<String, GTScanResult> entry : filterLocalResults.entrySet()) {
                // The error code uses the default pattern, so an SSID matched only by a custom
                // regex gives 0 and is always kept.
                int errorCode = entry.getValue().getErrorCode();
                if (scanSameDevice) {
                    // In same-device mode every matching SSID is kept, including those with error
                    // codes.
                    if (!gtResults.contains(entry.getValue())) {
                        gtResults.add(entry.getValue());
                    }
                    continue;
                }
                if (errorCode != 0) {
                    // Example: if both "..._DEF012_1A" and "..._DEF012_00" were seen, only the
                    // "_00" entry is added; the output follows HashMap order, not scan order.
                    if (filterLocalResults.containsKey(entry.getValue().getNoErrorCodeSSID())) {
                        continue;
                    } else {
                        gtResults.add(entry.getValue());
                    }
                } else {
                    gtResults.add(entry.getValue());
                }
            }
        }

    }

    /**
     * 设置过滤设备ssid
     */
    public void setFilterExcludeDeviceSSID(boolean isExclude) {
        // Read on every filter pass, so a change made during a scan applies from the next result
        // read.
        excludeDeviceSSID = isExclude;
    }
}

package com.dradafen.iot;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import app.manager.DeviceManifestManager;
import app.sdk.HostSettings;

import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.helper.StateHelper;
import com.dradafen.iot.manager.DeviceCameraManager;
import com.dradafen.iot.receiver.WifiReceiver;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.telink.bluetooth.TelinkApplication;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

/**
 * Application: starts the SDK with the cloud and MQTT addresses, registers the device manifests by
 * product id and the global SDK listeners, and holds the app-wide thread pool. The Telink base
 * class keeps the event listeners of the older BLE-light stack (addEventListener).
 */
public class App extends TelinkApplication {

    private static final String TAG = "App";

    /**
     * Cloud and MQTT addresses set for this run (setServerAddress); when unset, the SDK's host
     * setting is used: its defaults are the addresses the code names, and the system properties
     * smartsdk.serverUrl / smartsdk.mqttUrl point a run or a test elsewhere (e.g. 127.0.0.1).
     */
    private static String sServerUrl;
    private static String sMqttUrl;

    private static App sApp;

    /**
     * Set by the older device stack before its first device load and cleared after it.
     */
    public boolean isFirstInitDevice;

    private ExecutorService mThreadPool;
    private StateHelper mStateHelper;
    private WifiReceiver mWifiReceiver;

    public static App getApp() {
        return sApp;
    }

    public static App getInstance() {
        return sApp;
    }

    /**
     * Points the SDK at other cloud and MQTT addresses; call before the application is created.
     * A null value keeps the default.
     */
    public static void setServerAddress(String serverUrl, String mqttUrl) {
        sServerUrl = serverUrl;
        sMqttUrl = mqttUrl;
    }

    public static String getServerUrl() {
        return !TextUtils.isEmpty(sServerUrl) ? sServerUrl : HostSettings.serverUrl;
    }

    public static String getMqttUrl() {
        return !TextUtils.isEmpty(sMqttUrl) ? sMqttUrl : HostSettings.mqttUrl;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        sApp = this;
        mThreadPool = Executors.newCachedThreadPool();

        boolean debug = (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
        SYSdk.init(this, getServerUrl(), getMqttUrl(), debug);

        initDeviceManifest();
        registerStateListeners();
        registerWifiReceiver();
        // the camera module's manager starts the camera SDK (initLib) before the QR scanner's login uses it
        getDeviceCameraManager().initSDK(this);
    }

    /**
     * Hands every manifest to the SDK under each product id it names in mDeviceResourceMap.
     */
    private void initDeviceManifest() {
        Map<String, BaseDeviceManifest> manifestMap = new HashMap<>();
        for (String className : DeviceManifestManager.DEFAULT_MANIFESTS) {
            try {
                BaseDeviceManifest manifest = (BaseDeviceManifest) Class.forName(className).newInstance();
                if (manifest.getDeviceConfig() == null || manifest.getDeviceConfig().mDeviceResourceMap == null) {
                    continue;
                }
                for (String productId : manifest.getDeviceConfig().mDeviceResourceMap.keySet()) {
                    manifestMap.put(productId, manifest);
                }
            } catch (Throwable e) {
                Log.e(TAG, "initDeviceManifest: cannot load " + className, e);
            }
        }
        Log.d(TAG, "initDeviceManifest: " + manifestMap.size() + " product ids");
        try {
            SYSdk.getResourceManager().initDeviceManifest(manifestMap);
        } catch (Exception e) {
            Log.e(TAG, "initDeviceManifest failed", e);
        }
    }

    /**
     * StateHelper turns the SDK callbacks (home, room, device, wisdom, timing, user, mesh) into
     * EventBus events for the screens.
     */
    private void registerStateListeners() {
        mStateHelper = new StateHelper();
        try {
            SYSdk.getHomeInstance().registerHomeStatusListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerHomeStatusListener", e);
        }
        try {
            SYSdk.getRoomInstance().registerRoomStatusListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerRoomStatusListener", e);
        }
        try {
            SYSdk.getDeviceInstance().registerDeviceStatusListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerDeviceStatusListener", e);
        }
        try {
            SYSdk.getWisdomInstance().registerWisdomStatusListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerWisdomStatusListener", e);
        }
        try {
            SYSdk.getTimingManagerInstance().registerTimingChangeListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerTimingChangeListener", e);
        }
        try {
            SYSdk.getUserInstance().registerUserStatusListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerUserStatusListener", e);
        }
        try {
            SYSdk.getSigMeshInstance().registerSigMeshStatusListener(mStateHelper);
        } catch (Exception e) {
            Log.e(TAG, "registerSigMeshStatusListener", e);
        }
    }

    /**
     * Wi-Fi on/off and connection changes become EventBus events (see WifiReceiver).
     */
    private void registerWifiReceiver() {
        mWifiReceiver = new WifiReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
        registerReceiver(mWifiReceiver, filter);
    }

    public DeviceCameraManager getDeviceCameraManager() {
        return DeviceCameraManager.getInstance();
    }

    public ExecutorService getThreadPool() {
        if (mThreadPool == null) {
            mThreadPool = Executors.newCachedThreadPool();
        }
        return mThreadPool;
    }

    /**
     * Asks the home screen to reload the home, room and device lists, e.g. after a device was added.
     */
    public void updateDeviceList() {
        EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.REQUEST_HOME_LIST).appendSourceFrom("REQUEST_HOME_LIST App#updateDeviceList"));
    }

    /**
     * Opens the store page of appPkg; marketPkg, when given, picks the store app.
     */
    public void launchAppDetail(Context context, String appPkg, String marketPkg) {
        try {
            if (TextUtils.isEmpty(appPkg)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPkg));
            if (!TextUtils.isEmpty(marketPkg)) {
                intent.setPackage(marketPkg);
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e(TAG, "launchAppDetail", e);
        }
    }

    /**
     * The application label, or "" when it cannot be read.
     */
    public static String getAppName(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = packageManager.getApplicationInfo(context.getPackageName(), 0);
            CharSequence label = packageManager.getApplicationLabel(applicationInfo);
            return label == null ? "" : label.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}

/*
 * Starts and stops a DeviceActivator that configures a device onto the phone's Wi-Fi.
 * startActivate runs at most once per activator: it starts the overall timeout, then fails fast
 * through the listener when the SSID is empty or the active network is not Wi-Fi. If both checks
 * pass, it hands the SSID, BSSID, password and a shortened timeout to the activator's Wi-Fi task,
 * then starts scanning and UDP listening. createActivator must be called first, since both other
 * methods use the stored activator.
 */
package app.sdk.impl;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import app.sdk.SmartSdk;
import app.activate.DeviceActivator;
import app.broadcast.UdpManager;
import app.util.Logger;

import com.dradafen.sdk.activate.ActivateParameters;
import com.dradafen.sdk.activate.IActivateListener;
import com.dradafen.sdk.activate.IDeviceActivator;
import com.dradafen.smart.activate.DeviceConfigError;
import com.dradafen.iot.common.WiFiUtil;

public class DeviceActivatorImpl implements IDeviceActivator {
    /**
     * Holds the activator from the latest createActivator call; startActivate and stopActivate act
     * on it.
     */
    public DeviceActivator activator;

    @Override
    public DeviceActivator createActivator(ActivateParameters parameter, IActivateListener listener) {
        activator = new DeviceActivator(parameter, listener);
        return activator;
    }

    @Override
    public void startActivate() {
        // A second call while the flag is set does nothing and fires no callback.
        if (!activator.isStarted.get()) {
            try {
                // The flag is set before any step and is never cleared here, so calling again does
                // not retry a failed start.
                activator.isStarted.set(true);
                // The timer runs from here even when a check below fails; the failure paths then
                // call stopActivate.
                activator.timeoutTimer.start();
                if (TextUtils.isEmpty(activator.wifiSsid)) {
                    Logger.warn("DeviceActivator", "SSID \u4e3a\u7a7a---- \u914d\u7f51\u4f1a\u5931\u8d25-----");
                    activator.listener.onFailed(DeviceConfigError.ERROR_102.getErrorCode(), DeviceConfigError.ERROR_102.getMsg());
                    activator.stopActivate();
                    return;
                }
                Context context = SmartSdk.getApplication();
                // only a Wi-Fi connection (type 1) allows configuring the device
                boolean wifiConnected = false;
                try {
                    // "connectivity" is the system service name for ConnectivityManager; any
                    // exception here leaves wifiConnected false, which reports ERROR_101.
                    NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService("connectivity"))
                            .getActiveNetworkInfo();
                    if (activeNetworkInfo != null && activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                        wifiConnected = true;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Without Wi-Fi the listener gets ERROR_101, and this branch stops the activator.
                if (!wifiConnected) {
                    activator.listener.onFailed(DeviceConfigError.ERROR_101.getErrorCode(), DeviceConfigError.ERROR_101.getMsg());
                    activator.stopActivate();
                    return;
                }
                WifiInfo wifiInfo = WiFiUtil.getInstance(activator.appContext).wifiInfo;
                String bssid;
                if (wifiInfo == null) {
                    // A null WifiInfo yields the text "NULL", which is not empty, so the fallback
                    // below is not applied to it.
                    bssid = "NULL";
                } else {
                    bssid = wifiInfo.getBSSID();
                }
                if (TextUtils.isEmpty(bssid)) {
                    Logger.warn("DeviceActivator",
                            "bssid \u4e3a\u7a7a---- -----\u8d4b\u503c\u4e00\u4e2a\u56fa\u5b9a\u7684bssid");
                    // A fixed fallback BSSID lets the task start when the connection reports none.
                    bssid = "02:7d:5f:2c:3a:32";
                }
                // the config task gets 90% of the overall timeout
                String timeout = (int) (DeviceActivator.TIMEOUT_MS * 0.9) + "";
                // Arguments are positional: ssid, bssid, password, timeout. The cast truncates, so
                // a TIMEOUT_MS of 60000 gives "54000".
                activator.wifiTask.execute(new String[]{activator.wifiSsid, bssid, activator.wifiPwd, timeout});
                // The scan thread and UDP observers start only after the Wi-Fi task has been
                // handed its arguments.
                activator.scanThread.start();
                UdpManager.getInstance().addObserver(activator.scanObserver);
                UdpManager.getInstance().addObserver(activator.pwdObserver);
            } catch (Exception e) {
                // Any exception after the checks is logged and swallowed; the listener is not
                // notified from here.
                e.printStackTrace();
                Logger.warn("DeviceActivator", "WARN ESPTouchConfigTask \u542f\u52a8\u62a5\u9519");
            }
        }
    }

    @Override
    public void stopActivate() {
        // Shutdown is left to the activator itself.
        activator.stopActivate();
    }
}

/*
 * Runs on the main thread when the Wi-Fi check finds sendInfoFlag unset, and reports the currently
 * connected SSID as a connection failure.
 */
package app.activate.ap;

import android.net.wifi.WifiInfo;

import com.dradafen.iot.common.WiFiUtil;

public class WifiSsidTask implements Runnable {

    public final WifiCheckTask task;

    public WifiSsidTask(WifiCheckTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        WiFiUtil wiFiUtil = WiFiUtil.getInstance(task.observer.task.appContext);
        // Refreshes the wifiInfo field kept on the WiFiUtil instance before reading it.
        wiFiUtil.wifiInfo = wiFiUtil.wifiManager.getConnectionInfo();
        WifiInfo mCurrentWifiInfo = wiFiUtil.wifiInfo;
        // Holds the SSID, or the text "NULL" when there is no connection info.
        String currentBSSID = (mCurrentWifiInfo == null) ? "NULL" : mCurrentWifiInfo.getSSID();

        task.observer.task.activateListener.onConnectWifiFailure(currentBSSID);

    }
}

/*
 * Runs the periodic heartbeat check for a DeviceHeartManager. Each pass sleeps 50 seconds, then,
 * if Wi-Fi is enabled and no earlier PendingHeartCheck is still running, stores a new check in the
 * owner and starts it.
 */
package app.manager;

import app.activate.PendingHeartCheck;
import app.sdk.SmartSdk;
import app.util.Logger;

import android.net.wifi.WifiManager;

import com.dradafen.iot.common.WiFiUtil;

/**
 * 心跳交互线程
 */

public class HeartCheckRunnable implements Runnable {
    public final DeviceHeartManager owner;

    public HeartCheckRunnable(DeviceHeartManager deviceHeartManager) {
        owner = deviceHeartManager;
    }

    @Override
    public void run() {
        while (DeviceHeartManager.isActive(owner)) {
            Logger.d("HeartManager", Thread.currentThread().getName() + " checkDeviceRunnable 正在执行。。。");
            try {
                Thread.sleep(50 * 1000);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            boolean isConnectSta = WiFiUtil.getInstance(SmartSdk.getApplication()).wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED;
            if (!isConnectSta) {//WiFi未开启时停止检查
                return;
            }
            if (null != DeviceHeartManager.getPendingCheck(owner) && DeviceHeartManager.getPendingCheck(owner).running.get()) {//已有检查在运行时退出
                return;
            }
            // Both exits above return from run instead of skipping one pass, so no later check
            // starts from this runnable. An interrupted sleep only makes the check happen early.
            DeviceHeartManager.setPendingCheck(owner, new PendingHeartCheck(DeviceHeartManager.getHandler(owner)));
            DeviceHeartManager.getPendingCheck(owner).start();
        }
    }

}

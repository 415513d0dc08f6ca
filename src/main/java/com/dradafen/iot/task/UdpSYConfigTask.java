/*
 * Broadcasts a device-info UDP packet over and over on its own thread until stopTask is called.
 * Once the looper is prepared, the thread waits six seconds, builds the payload from the
 * configuration type, then sends it through the shared UdpServer to port 13859 at the broadcast
 * host every 500 ms.
 */
package com.dradafen.iot.task;

import app.sdk.HostSettings;
import android.os.Handler;
import android.os.HandlerThread;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.iot.manager.socket.UdpServer;
import com.dradafen.iot.manager.syconfig.SYConfigCmd;
import com.dradafen.iot.manager.syconfig.model.QRInfo;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 零配线程
 */
public class UdpSYConfigTask extends HandlerThread {
    private static final String TAG = "UdpSYConfigTask";
    private int mConfigType;
    private QRInfo mQRInfo;
    private String ssid;
    private Handler handler;
    private int infoTime = 1000 * 90;
    private int infoSpace = 500;
    private int infoPort = 13859;
    private String infoIp = HostSettings.broadcastHost;
    /**
     * Shared between the sending thread and any caller of stopTask; being atomic, the sending
     * thread sees a false written from another thread.
     */
    private AtomicBoolean sending = new AtomicBoolean(true);


    public UdpSYConfigTask(String ssid, Handler handler, int configType, QRInfo mQRInfo) {
        super("UdpSYConfigTask" + ssid + "QRInfo=" + mQRInfo);
        this.mConfigType = configType;
        this.mQRInfo = mQRInfo;
        this.ssid = ssid;
        this.handler = handler;
    }

    @Override
    protected void onLooperPrepared() {
        LogUtil.i(TAG, "UdpSYConfigTask--开始 设备的 ssid=[" + ssid + "] mQRInfo=[" + mQRInfo + "]");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        }, infoTime);
        // If stopTask runs during this pause, the interrupt ends it early, and the flag is already
        // false, so the loop below never runs.
        try {
            sleep(6 * 1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

        // A type that none of the branches match keeps this empty array, so the loop still runs
        // and sends zero-length packets.
        byte[] info = new byte[0];
        if (mConfigType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_SCAN) {
            info = SYConfigCmd.getSSIDDeviceInfo(ssid);

        } else if (mConfigType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_QRCODE
                || mConfigType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_MENUAL) {
            info = SYConfigCmd.getQRDeviceInfo(mQRInfo);
        } else if (mConfigType == ESPTouchConfigTask.ADD_WIFI_DEVICE_TYPE_MENUAL_AP) {
            info = SYConfigCmd.getQRDeviceInfo(mQRInfo);
        } else {
            LogUtil.e(TAG, "mConfigType=[" + mConfigType + "] 不符合要求");
        }

        while (sending.get()) {
            // 坏境隔离, 使用全局的socket.

            UdpServer udpServer = UDPManager.getInstance().getUdpServer();
            // The socket is fetched on every pass, so one that becomes available later is picked
            // up; while it is null, the pass sends nothing.
            if (udpServer != null) {
                udpServer.send(infoPort, infoIp, info, info.length);
            }
            try {
                sleep(infoSpace);
            } catch (InterruptedException e) {
            }
        }
        LogUtil.i(TAG, "UdpSYConfigTask--结束");
    }


    /**
     * Can be called from any thread; removeCallbacksAndMessages(null) clears everything pending on
     * the caller's handler, not just what this task posted.
     */
    public void stopTask() {
        sending.set(false);
        this.interrupt();
        this.quit();
        handler.removeCallbacksAndMessages(null);
    }

}

/*
 * Lazily created singleton sender, bound to local port 10000, that broadcasts a run of datagrams
 * to port 10000. Their contents are never set, so only their lengths, taken from configData,
 * differ. startConfig sets the running flag, then starts a 30-second timer task and a sender task
 * on the app thread pool. stopConfig, called by the timer or directly, clears the flag, which ends
 * the sender, and drops the singleton so the next getInstance builds a new socket.
 */
package com.dradafen.iot.manager.socket;

import app.sdk.HostSettings;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;

/**
 * @Description: 配网
 */
public class UdpConfig extends UdpClient {

    private static UdpConfig instance;
    /**
     * The same port is both the local bind port and the destination port.
     */
    private static int configPort = 10000;
    /**
     * Milliseconds before the timer task calls stopConfig.
     */
    private int configTime = 30000;
    /**
     * Milliseconds to sleep between datagrams.
     */
    private int configSpace = 4;
    private String configIp = HostSettings.broadcastHost;
    /**
     * volatile, so the pool threads see a stop made on another thread.
     */
    volatile boolean isConfigRunning;

    private UdpConfig(int port) {
        super(port);
    }

    public static UdpConfig getInstance() {
        if (instance == null) {
            instance = new UdpConfig(configPort);
        }
        return instance;
    }

    /**
     * 开始一键配网
     */
    public void startConfig(int[] configData) {
        // A call while a run is active is ignored.
        if (!isConfigRunning) {
            LogUtil.e(TAG, "startConfig() called");
            isConfigRunning = true;
            configTimeEnd();
            sendConfig(configData);
        }
    }

    /**
     * 停止一键配网
     */
    public void stopConfig() {
        if (isConfigRunning) {
            isConfigRunning = false;
            // Dropping the instance makes the next getInstance open a new socket.
            instance = null;
        }
    }

    /**
     * 发送配网信息
     *
     * @param configData 配网数据
     */
    private void sendConfig(final int[] configData) {
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                // For configData {5, 12}, two datagrams of 5 and then 12 bytes are sent 4 ms
                // apart. Each value must lie between 0 and 1500.
                byte[] data = new byte[1500];
                for (int i = 0; i < configData.length; i++) {
                    // The flag is checked before each datagram, so a stop takes effect within one
                    // send and sleep.
                    if (!isConfigRunning) {
                        break;
                    }
                    UdpConfig.this.send(configPort, configIp, data, configData[i]);
                    try {
                        Thread.sleep(configSpace);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 定时结束配网
     */
    private void configTimeEnd() {
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                try {
                    Thread.sleep(configTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // This runs even when sending ended earlier, and also when the sleep is
                // interrupted.
                stopConfig();

            }
        });
    }
}

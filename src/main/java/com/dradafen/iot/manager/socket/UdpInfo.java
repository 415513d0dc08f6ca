/*
 * Singleton on a system-chosen local port that broadcasts the same query datagram to port 13859
 * every 500 ms and listens for replies on that socket. startInfo runs three app thread-pool tasks:
 * a timer, a sender and a receiver. When the timer ends, stopInfo clears the flag, which ends the
 * sender, and drops the singleton. The receiver uses UdpClient.receive, so it runs until
 * stopReceive is called and hands each reply from another host to the caller's listener.
 */
package com.dradafen.iot.manager.socket;

import app.sdk.HostSettings;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;

/**
 * @Description: 配网
 */
public class UdpInfo extends UdpClient {

    private static UdpInfo instance;

    /**
     * This default is replaced by the infoTime argument of each startInfo.
     */
    private int infoTime = 40000;
    private int infoSpace = 500;
    /**
     * Destination port. The local port is chosen by the system because the constructor passes 0.
     */
    private int infoPort = 13859;
    private String infoIp = HostSettings.broadcastHost;
    volatile boolean isInfoRunning;

    private UdpInfo(int port) {
        super(port);
    }

    public static UdpInfo getInstance() {
        if (instance == null){
            // The null check inside the lock keeps two threads from both creating an instance.
            synchronized (UdpInfo.class){
                if (instance == null){
                    instance = new UdpInfo(0);
                }
            }
        }
        return instance;
    }

    /**
     * 发送wifi广播查询局域网灯
     */
    public synchronized void startInfo(int infoTime, byte[] configData, OnUDPSocketReceiveListener onUDPSocketReceiveListener) {
        LogUtil.d(TAG, "startInfo() called with: infoTime = [" + infoTime + "], configData = [" + configData + "], onUDPSocketReceiveListener = [" + onUDPSocketReceiveListener + "] isInfoRunning=[" + isInfoRunning + "]");
        // Because the method is synchronized, two callers cannot both pass this check. A call
        // during an active run is ignored.
        if (!isInfoRunning) {
            this.infoTime = infoTime;
            isInfoRunning = true;
            // The receiver needs its own pool thread because receive blocks until stopReceive.
            infoTimeEnd();
            sendInfo(configData);
            receiveInfo(onUDPSocketReceiveListener);
        }
    }

    /**
     * 停止发送wifi广播返回信息
     */
    public void stopInfo() {
        if (isInfoRunning) {
            isInfoRunning = false;
            // Only the send loop reads this flag. The receiver of this instance keeps waiting
            // until stopReceive is called on it.
            instance = null;
        }
    }

    /**
     * 发送wifi广播返回信息
     *
     * @param configData 配网数据
     */
    private void sendInfo(final byte[] configData) {
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                // With infoTime 40000 and infoSpace 500, this sends about 80 queries before the
                // flag is cleared.
                while (isInfoRunning) {
                    UdpInfo.this.send(infoPort, infoIp, configData, configData.length);
                    LogUtil.v(TAG, "sendInfo--infoPort" + infoPort + "infoIp=" + infoIp);
                    try {
                        Thread.sleep(infoSpace);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * 接受发送wifi广播返回信息
     *
     * @param onUDPSocketReceiveListener 数据接受监听
     */
    private void receiveInfo(final OnUDPSocketReceiveListener onUDPSocketReceiveListener) {
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                // This blocks the pool thread for as long as the receive loop runs.
                UdpInfo.this.receive(onUDPSocketReceiveListener);
            }
        });
    }

    /**
     * 定时结束配网
     */
    private void infoTimeEnd() {
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                try {
                    Thread.sleep(infoTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                stopInfo();

            }
        });
    }
}

/*
 * Sends the router SSID and password over UDP to the device's access-point host on port 13859 on
 * its own thread. The same payload is resent every 500 ms until a five-second timer posted on the
 * caller's handler, or an explicit stopTask, clears the sending flag.
 */
package com.dradafen.iot.task;

import app.sdk.HostSettings;
import android.os.Handler;
import android.os.HandlerThread;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.iot.manager.socket.UdpServer;
import com.dradafen.iot.manager.syconfig.SYConfigCmd;

import java.util.concurrent.atomic.AtomicBoolean;

public class UdpSYSetRouterInfoTask extends HandlerThread {
    private static final String TAG = "UdpSYSetRouterInfoTask";
    private String routerSSID;
    private String routerPassword;
    private Handler handler;
    private int setIdTime = 1000 * 5;
    private int setIdSpace = 500;
    private int setIdPort = 13859;
    /**
     * Unlike the password task, this target is fixed and not taken from the constructor.
     */
    private String setIdIp = HostSettings.deviceApHost;
    private AtomicBoolean sending = new AtomicBoolean(true);


    public UdpSYSetRouterInfoTask(String routerSSID, String routerPassword, Handler handler) {
        super("UdpSYSetRouterInfoTask");
        this.handler = handler;
        this.routerSSID = routerSSID;
        this.routerPassword = routerPassword;
    }

    @Override
    protected void onLooperPrepared() {
        LogUtil.i(TAG, "UdpSYSetRouterInfoTask--开始");

        // Self-stop after 5000 ms, about ten sends at the 500 ms spacing.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTask();
            }
        }, setIdTime);

        // Encoded once; the loop only repeats this payload.
        byte[] info = SYConfigCmd.setRouterInfo(routerSSID, routerPassword);
        while (sending.get()) {
            // 坏境隔离, 使用全局的socket.
            UdpServer udpServer = UDPManager.getInstance().getUdpServer();
            if (udpServer != null) {
                udpServer.send(setIdPort, setIdIp, info, info.length);
            } else {
                LogUtil.e(TAG, "WARN UdpSYSetRouterInfoTask 发送数据时，socket为空");
            }
            try {
                sleep(setIdSpace);
            } catch (InterruptedException e) {
            }
        }
        LogUtil.i(TAG, "UdpSYSetRouterInfoTask--结束");
    }


    /**
     * Interrupting wakes the sleep at once; removing the handler's callbacks also cancels the
     * pending self-stop, so it cannot fire later.
     */
    public void stopTask() {
        sending.set(false);
        this.interrupt();
        this.quit();
        handler.removeCallbacksAndMessages(null);
    }


    public AtomicBoolean getSending() {
        return sending;
    }

}

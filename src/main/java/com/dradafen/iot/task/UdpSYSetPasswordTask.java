/*
 * Sends a set-password command for one device over UDP on its own thread. The loop ends after five
 * seconds or on stopTask, whichever comes first. A random 16-character password and the stored
 * user id are packed into one payload, which is resent to the given address on port 13859 every
 * 500 ms. The password stays readable through getPwd.
 */
package com.dradafen.iot.task;

import app.sdk.HostSettings;
import android.os.Handler;
import android.os.HandlerThread;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.StringUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.manager.socket.UDPManager;
import com.dradafen.iot.manager.socket.UdpServer;
import com.dradafen.iot.manager.syconfig.SYConfigCmd;

import java.util.concurrent.atomic.AtomicBoolean;

public class UdpSYSetPasswordTask extends HandlerThread {
    private static final String TAG = "UdpSYSetPasswordTask";
    private String deviceId;
    private String pwd;
    private Handler handler;
    private int setIdTime = 1000 * 5;
    private int setIdSpace = 500;
    private int setIdPort = 13859;
    private String setIdIp = HostSettings.broadcastHost;
    private AtomicBoolean sending = new AtomicBoolean(true);


    public UdpSYSetPasswordTask(String deviceId, String setIdIp, Handler handler) {
        super("UdpSYSetPasswordTask");
        this.setIdIp = setIdIp;
        this.handler = handler;
        this.deviceId = deviceId;
        // Generated once per task, and the same value goes into every packet.
        this.pwd = StringUtil.getRandomString(16);
    }

    @Override
    protected void onLooperPrepared() {
        LogUtil.i(TAG, "UdpSYSetPasswordTask--开始");

        // Stops the task after setIdTime, so 5000 ms at 500 ms spacing gives about ten sends. The
        // runnable runs on the caller's handler.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                stopTask();
            }
        }, setIdTime);

        // When no uid is stored this is 0, and the uid is sent as its decimal text, e.g. "0".
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", 0);
        // Built once before the loop, so calling setPwd after this point does not change what is
        // sent.
        byte[] info = SYConfigCmd.setDevicePwd(deviceId, uid + "", pwd);
        while (sending.get()) {
            // 坏境隔离, 使用全局的socket.
            UdpServer udpServer = UDPManager.getInstance().getUdpServer();
            if (udpServer != null) {
                udpServer.send(setIdPort, setIdIp, info, info.length);
            } else {
                LogUtil.e(TAG, "WARN UdpSYSetPasswordTask 发送数据时，socket为空");
            }
            try {
                sleep(setIdSpace);
            } catch (InterruptedException e) {
            }
        }
        LogUtil.i(TAG, "UdpSYSetPasswordTask--结束");
    }


    /**
     * Clears the flag and interrupts the current sleep so the loop exits at once, then drops every
     * pending callback on the caller's handler, including the timed self-stop.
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

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }
}

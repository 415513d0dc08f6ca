/*
 * Keeps one TCP client per device id and drives their lifecycle through a main-thread Handler.
 * connectTcp() replaces any existing client and runs a new TCPClient on the SDK executor. When a
 * connection ends unexpectedly, a remove-connect message leads to removeTcp(), which closes and
 * unmaps the client and, for devices that need it, schedules a reconnect after DELAY. The
 * reconnect message calls connectTcp() again only if the network is up, the device is still known
 * and no client has been registered in the meantime. sendMessage() coalesces pending messages of
 * the same type for the same device.
 */
package com.dradafen.smart.manager.tcp;

import app.sdk.HostSettings;
import app.sdk.SmartSdk;
import app.util.Logger;
import device.manager.DeviceDataManager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.dradafen.iot.data.model.DeviceModel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 设备tcp连接工具类
 */
public class TcpManager {
    public static final String TAG = "TcpManager";
    /**
     * 断连重连延迟时间
     */
    public static final int DELAY = 4 * 1000; //m秒
    /**
     * Keyed by device id; connectTcp() inserts a client before it connects, so an entry does not
     * mean connected, which isTcpConnected() checks.
     */
    public ConcurrentHashMap<Integer, ITCPClient> tcpMap = new ConcurrentHashMap<>();
    public static final int tcpPort = 5000;
    public static volatile TcpManager instance;
    /**
     * 移除连接
     */
    public static final int MESSAGE_WHAT_REMOVE_CONNECT = 1;
    /**
     * 重新连接
     */
    public static final int MESSAGE_WHAT_RE_CONNECT = 2;

    /**
     * Double-checked locking; the volatile field makes the fully built instance visible to threads
     * that skip the lock.
     */
    public static TcpManager getInstance() {
        //防止多线程并发的时候可能存在的多次实例化
        if (instance == null) {
            synchronized (TcpManager.class) {
                if (instance == null) {
                    instance = new TcpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Bound to the main Looper, so removal and reconnect steps run one at a time on the main
     * thread, whichever Netty or executor thread posted them.
     */
    public final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_WHAT_REMOVE_CONNECT:
                    Logger.info(TAG, "handleMessage() called with: msg = [" + "MESSAGE_WHAT_REMOVE_CONNECT" + "]");
                    // msg.obj holds the Integer device id passed to sendMessage().
                    int did = (int) msg.obj;
                    removeTcp(did);
                    break;
                case MESSAGE_WHAT_RE_CONNECT:
                    Logger.info(TAG, "handleMessage() called with: msg = [" + "MESSAGE_WHAT_RE_CONNECT" + "]");
                    int reconnectDid = (int) msg.obj;
                    // With no network this branch returns without scheduling another attempt.
                    if(!SmartSdk.getInstance().isNetworkConnected()){
                        Logger.warn(TAG, "Wifi未连接，不再重连设备 did1=" + reconnectDid);
                        return;
                    }
                    DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(reconnectDid);
                    ITCPClient client = tcpMap.get(reconnectDid);
                    // The map check keeps a reconnect from replacing a client that another path
                    // created during the DELAY wait.
                    if (deviceModel != null && client == null) {
                        Logger.info(TAG, "handleMessage() called with: MESSAGE_WHAT_RE_CONNECT deviceModel != null && client == null) ");
                        connectTcp(reconnectDid, deviceModel.getDeviceIp(), deviceModel.supportHeart());
                    } else {
                        Logger.info(TAG, "handleMessage() called with: MESSAGE_WHAT_RE_CONNECT 不再重连 当前已有连接");
                    }
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Synchronized so two callers cannot replace the same device's client at once; an empty ip
     * leaves the map unchanged. The old client is closed with closeSelf(), which sets its stopped
     * flag, so its ending run() posts no remove message that would unmap the new client.
     */
    public synchronized void connectTcp(int did, String ip, boolean supportHeart) {
        Logger.error(TAG, "connectTcp() called with: did = [" + did + "], ip = [" + ip + "]" + " tcpMap.size=[" + tcpMap.size() + "]");
        try {
            if (!TextUtils.isEmpty(ip)) {
                ITCPClient client = tcpMap.get(did);
                if (client != null) {
                    Logger.error(TAG, "connectTcp() tcpMap.containsKey(did):closeSelf did = [" + did + "], ip = [" + ip + "] ");
                    client.closeSelf();
                    tcpMap.remove(did);
                }
                // The port comes from HostSettings; run() blocks its executor thread until the
                // connection closes, so each live connection occupies one executor thread.
                TCPClient tcpClient = new TCPClient(ip, HostSettings.deviceTcpPort, did, supportHeart);
                tcpMap.put(did, tcpClient);
                SmartSdk.getInstance().executor.execute(tcpClient);

                // The device model keeps this IP, so a later reconnect through handleMessage uses
                // the same address.
                DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(did);
                if (deviceModel != null) {
                    deviceModel.setDeviceIp(ip);
                }
            } else {
                Logger.error(TAG, "connectTcp() ip isEmpty");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns an empty string unless a client exists and reports itself connected.
     */
    public String getDeviceIp(int did) {
        String ip = "";
        if (tcpMap.containsKey(did)) {
            ITCPClient client = tcpMap.get(did);
            if (client != null && client.isConnected()) {
                ip = client.getDeviceIp();
            }
        }
        return ip;
    }

    public Handler getHandler() {
        return mHandler;
    }

    public ITCPClient getSocketByDid(int did) {
        return tcpMap.get(did);
    }

    public boolean isTcpConnected(int did) {
        if (tcpMap.containsKey(did)) {
            ITCPClient client = tcpMap.get(did);
            if (client != null && client.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Reached on the main thread through MESSAGE_WHAT_REMOVE_CONNECT. closeSelf() is called even
     * when the channel has already closed, setting the flags and clearing the context; a reconnect
     * is scheduled only when the device model asks for one.
     */
    public void removeTcp(int did) {
        Logger.info(TAG, "removeTcp() called with: did = [" + did + "]");
        ITCPClient client = tcpMap.get(did);
        if (client != null) {
            client.closeSelf();
        }

        tcpMap.remove(did);

        //连接中断需要自动重连
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(did);
        if (deviceModel != null && deviceModel.isNeedReconnectTcp()) {
            sendMessage(MESSAGE_WHAT_RE_CONNECT, did, DELAY);
        }
    }

    /**
     * One shared instance per equal message object, so that removeMessages can match it.
     */
    private final ConcurrentHashMap<Object, Object> msgObjs = new ConcurrentHashMap<>();

    public synchronized void sendMessage(int type, Object msgObj, int delay) {
        if (msgObj != null) {
            // Boxed ids outside the small-integer cache are separate objects on each call, such as
            // two Integer 300s; putIfAbsent returns the first one, so both messages carry the same
            // instance.
            Object shared = msgObjs.putIfAbsent(msgObj, msgObj);
            if (shared != null) {
                msgObj = shared;
            }
        }
        // Dropping any pending message with the same type and object first makes repeated requests
        // coalesce: a second RE_CONNECT for device 300 within the 4-second DELAY cancels the first
        // and restarts the wait.
        mHandler.removeMessages(type, msgObj);
        Message message = Message.obtain();
        message.what = type;
        message.obj = msgObj;
        // A delay of 0 queues the message at once; any other value is a delay in milliseconds.
        if (delay != 0) {
            mHandler.sendMessageDelayed(message, delay);
        } else {
            mHandler.sendMessage(message);
        }
    }

    /**
     * Does nothing for unknown devices; a known client whose socket is not yet active logs and
     * drops the command in send().
     */
    public synchronized void sendTcp(int did, String msg) {
        try {
            if (tcpMap.containsKey(did)) {
                tcpMap.get(did).send(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Clients are closed with closeSelf(), so their ending run() posts no remove message, and
     * because removeTcp() is not called, no reconnect is scheduled.
     */
    public void cleanTcpData() {
        Logger.info(TAG, "cleanTcpData() called");
        try {
            DeviceDataManager.getInstance().resetDeviceStates();
            for (Map.Entry<Integer, ITCPClient> next : tcpMap.entrySet()) {
                next.getValue().closeSelf();
            }
            tcpMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

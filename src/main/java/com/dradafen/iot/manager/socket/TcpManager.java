/*
 * Keeps one TCPSocket per device id in a concurrent map and routes connect, send, status and close
 * requests to them. connectTcp replaces any existing socket, connects on the calling thread,
 * starts the reader on the app thread pool and records the IP with DeviceDataManager. checkAllTcp
 * and reconnectTcp rebuild sockets that are not connected. They reuse the IP last used for that
 * device or, failing that, the IP stored on its device model.
 */
package com.dradafen.iot.manager.socket;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.WiFiUtil;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.manager.data.DeviceDataManager;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TcpManager {
    private static volatile TcpManager instance = null;

    private static final String TAG = "TcpManager";
    private Map<Integer, TCPSocket> tcpMap = new ConcurrentHashMap<>();
    /**
     * Each connection uses this port; only the IP differs per device.
     */
    private int tcpPort = 5000;

    private TcpManager() {
    }

    public static TcpManager getInstance() {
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
     * An empty IP does nothing. The map entry is stored even if the connect failed, so a later
     * checkAllTcp sees it as not connected and retries with the same IP.
     */
    public synchronized void connectTcp(int did, String serverIP) {
        LogUtil.e(TAG, "connectTcp() called with: did = [" + did + "], ip = [" + serverIP + "]");
        if (serverIP.isEmpty()) {
            return;
        }
        if (tcpMap.containsKey(did)) {
            LogUtil.e(TAG, "connectTcp() tcpMap.containsKey(did):closeSelf did = [" + did + "], ip = [" + serverIP + "] ");
            // The old socket is closed first so its reader stops before the entry is replaced.
            tcpMap.get(did).closeSelf();
        }
        // The connect blocks while this lock is held, so other synchronized calls wait for it.
        TCPSocket tcpSocket = new TCPSocket(serverIP, tcpPort);
        App.getApp().getThreadPool().execute(tcpSocket);
        tcpMap.put(did, tcpSocket);
        DeviceDataManager.getInstance().updateDeviceIp(did, serverIP);
    }

    /**
     * Does nothing for unknown ids. Because TCPSocket.send sleeps 100 ms while this lock is held,
     * sends to all devices run one at a time.
     */
    public synchronized void sendTcp(int did, String msg) {
        if (tcpMap.containsKey(did)) {
            TCPSocket tcpSocket = tcpMap.get(did);
            tcpSocket.send(msg);
        }
    }

    public void checkAllTcp() {
        LogUtil.d(TAG, "checkAllTcp() called");
        List<DeviceModel> deviceList = DeviceDataManager.getInstance().getDeviceListForWifi();
        for (DeviceModel deviceModel : deviceList) {
            int did = deviceModel.getDeviceId();
            if (!isTcpConnected(did)) {
                reconnectTcp(did);
            }
        }
    }

    public synchronized void reconnectTcp(int did) {
        LogUtil.d(TAG, "reconnectTcp() called with: did = [" + did + "]");
        // Nothing is attempted unless WiFi is on.
        if (WiFiUtil.getInstance(App.getApp()).checkWifiOpen()) {
            String ip = "";
            if (tcpMap.containsKey(did)) {
                TCPSocket tcpSocket = tcpMap.get(did);
                ip = tcpSocket.serverIP;
            } else {
                DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(did);
                if (deviceModel != null && deviceModel.getDeviceIp() != null) {
                    ip = deviceModel.getDeviceIp();
                }
            }
            // ip stays empty when neither source has one, and connectTcp then returns without
            // connecting.
            connectTcp(did, ip);
        }
    }

    public boolean isTcpConnected(int did) {
        if (tcpMap.containsKey(did)) {
            TCPSocket tcpSocket = tcpMap.get(did);
            if (tcpSocket != null && tcpSocket.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns an empty string unless the device's socket is connected.
     */
    public String getDeviceIp(int did) {
        if (tcpMap.containsKey(did)) {
            TCPSocket tcpSocket = tcpMap.get(did);
            if (tcpSocket != null && tcpSocket.isConnected()) {
                return tcpSocket.serverIP;
            }
        }
        return "";
    }

    /**
     * Closes every socket, then drops the map entries.
     */
    public void cleanTcpData() {
        for (TCPSocket tcpSocket : tcpMap.values()) {
            tcpSocket.closeSelf();
        }
        tcpMap.clear();
    }

    public void removeTcp(int did) {
        // Removing before closing means no other call finds the closing socket in the map.
        TCPSocket tcpSocket = tcpMap.remove(did);
        if (tcpSocket != null) {
            tcpSocket.closeSelf();
        }
    }

}

/*
 * Receives SYConfig UDP packets from a UdpServer running on its own thread, filters and parses
 * them, and hands each result to the observers registered for that packet type and command. A
 * packet is dropped in four cases: its type is not recognised, its direction is not the
 * device-to-app value, its command has no parser here, or parsing returns null. Observers are kept
 * in a static copy-on-write list, so they stay registered across destroy and a later getInstance.
 */
package com.dradafen.iot.manager.socket;

import com.espressif.iot.esptouch.util.ByteUtil;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.syconfig.SYConfigDataParse;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UDPManager implements UdpServer.OnUDPSocketReceiveListener {
    private static final String TAG = "UDPManager";

    /**
     * Passed as the extra argument to the per-packet trace calls in onReceive; the rejection and
     * failure logs do not take it.
     */
    public static boolean showLog = false;

    private static volatile UDPManager instance = null;

    private UdpServer udpServer;

    private Thread udpThread;

    private static List<UDPReceiverObserver> mObservers = new CopyOnWriteArrayList<>();

    private UDPManager() {
    }

    public static UDPManager getInstance() {
        if (instance == null) {
            synchronized (UDPManager.class) {
                if (instance == null) {
                    // The manager is published only after init has started the receive thread, so
                    // no caller gets an instance without a started thread.
                    UDPManager manager = new UDPManager();
                    manager.init();
                    instance = manager;
                }
            }
        }
        return instance;
    }

    private void init() {
        // Registers this manager as the server's receive listener, which is how packets reach
        // onReceive.
        udpServer = new UdpServer(this);
        udpThread = new Thread(udpServer);
        udpThread.start();
    }

    public void destroy() {
        if (udpServer != null) {
            udpServer = null;
        }
        if (udpThread != null) {
            udpThread.interrupt();
            udpThread = null;
        }
        // Clearing instance lets the next getInstance build a new server and thread; the static
        // observer list is kept.
        instance = null;
    }

    public UdpServer getUdpServer() {
        return udpServer;
    }

    public void addObserver(UDPReceiverObserver o) {
        // Null observers and those already present by equals are ignored.
        if (o != null && !mObservers.contains(o)) {
            mObservers.add(o);
        }
    }

    public void removeObserver(UDPReceiverObserver o) {
        if (o != null) {
            mObservers.remove(o);
        }
    }

    @Override
    public void onReceive(byte[] buffer, String ip) {
        LogUtil.v(TAG, "--------------------------收到UDP包,开始解析-----------------------------", showLog);
        //过滤UDP包
        int udpType = SYConfigDataParse.parseDataGetType(buffer);
        // -1 from the type parser marks a packet that lacks the expected format.
        if (udpType == -1) {
            LogUtil.v(TAG, "收到不合特征的广播包 ip=[" + ip + "]");
            return;
        }

        //过滤非app接收到的UDP包
        int direction = SYConfigDataParse.parseDataGetDirection(buffer);
        // Only packets whose direction is 0x100001, the device-to-app value named in the log text
        // below, go on.
        if (direction != 0x100001) {
            LogUtil.v(TAG, "收到不是应答的广播包 ip=[" + ip + "]direction=0x" + String.format("%08x", direction));
            return;
        }
        int cmdType = SYConfigDataParse.parseDataGetCMDType(buffer);
        String contentStr = SYConfigDataParse.parseDataGetContent(buffer);

        LogUtil.v(TAG, "  onReceive() called with:  udpType(0x01广播 0x02单播) " +
                "cmdType(0x1001设备发现 0x1002notify  0x02设置密码 0x08设置路由信息) " +
                "  direction(0x00100001 设备发给APP) " +
                "\nudpType=[0x" + String.format("%02x", udpType) + "] " +
                "cmdType=[0x" + String.format("%08x", cmdType) + "]  direction=[0x" + String.format("%08x", direction) + "]" +
                "  content = [" + contentStr + "]", showLog);

        Object result = null;
        // 1, 0x1001 and 0x1002 all go to parseDeviceInfo, which also receives the sender IP; 0x02
        // and 0x08 each have their own parser.
        if (cmdType == 1 || cmdType == 0x1001 || cmdType == 0x1002) {
            result = SYConfigDataParse.parseDeviceInfo(contentStr, ip);
        } else if (cmdType == 0x02) {
            result = SYConfigDataParse.parseSetPwdResult(contentStr);
        } else if (cmdType == 0x08) {
            result = SYConfigDataParse.parseSetRouterInfoResult(contentStr);
        } else {
            LogUtil.w(TAG, "收到IP=[" + ip + "] UDP包 udpType=[" + udpType + "]  cmdType=[0x" + String.format("%08x", cmdType) + "] 不符合的指令" + contentStr);
            return;
        }
        if (result == null) {
            LogUtil.w(TAG, "收到IP=[" + ip + "] UDP包 udpType=[" + udpType + "] cmdType=[0x" + String.format("%08x", cmdType) + "] 解析失败" + contentStr);
            return;
        }
        // The loop walks a snapshot of the list. Observers added or removed during receiver take
        // effect from the next packet.
        for (UDPReceiverObserver obj : mObservers) {

            LogUtil.v(TAG, "onReceive() called with: udpType = [" + obj.filterUDPType() + "], cmdType = [0x" + ByteUtil.getListString(obj.filterCmdType()) + "]  observer=[" + obj.getName() + "] ", showLog);

            // Both filters must match. An observer with filterUDPType() 2 and filterCmdType() [2]
            // gets a unicast set-password result but not a broadcast one. contains boxes cmdType,
            // and Integer equality compares values.
            if (obj.filterUDPType() == udpType && obj.filterCmdType().contains(cmdType)) {
                obj.receiver(result, ip);

                LogUtil.v(TAG, "onReceive() called with: result = [" + result + "], ip = [" + ip + "] observer=[" + obj.getName() + "] ", showLog);
            }
        }

        LogUtil.v(TAG, "--------------------------收到UDP包,解析结束-----------------------------\n", showLog);

    }

    /**
     * type 0x01广播 0x02单播
     * cmd 0x1001设备发现 0x1002notify  0x02设置密码 0x08设置路由信息
     */
    public interface UDPReceiverObserver<T> {

        int SYCONFIG_BROADCAST = 1;
        int SYCONFIG_UNICAST = 2;

        /**
         * These command values are the ones onReceive dispatches: 1 together with 0x1001 and
         * 0x1002 yields device info, while 2 and 8 yield the password and router results.
         */
        int SYCONFIG_LAN_GET_INFO = 1;
        int SYCONFIG_LAN_SSDP_RESP_CMD = 0x1001;
        int SYCONFIG_LAN_SSDP_NOTIFY_CMD = 0x1002;
        int SYCONFIG_LAN_SET_PASSWORD = 2;
        int SYCONFIG_LAN_SET_ROUTER_INFO = 8;

        int filterUDPType();

        List<Integer> filterCmdType();

        String getName();

        /**
         * T must be the type returned by the parser for the filtered commands. The call comes
         * through the raw type with an Object, so a mismatch fails with ClassCastException inside
         * the implementation.
         */
        void receiver(T result, String ip);
    }
}

/*
 * Handles UDP packets delivered by a BroadcastListenerThread that the first getInstance call
 * starts. Each packet's 16-byte header is checked, its JSON body is parsed into a result object
 * chosen by command type, and that result goes with the sender ip to the matching observers.
 * Packets with an unknown signature, an unexpected direction value, an unknown command or a body
 * that yields no result are logged and dropped. Observers sit in a static copy-on-write list that
 * addObserver and removeObserver can change at any time.
 */
package app.broadcast;

import app.util.TextBuilder;
import app.util.JsonUtils;
import app.util.Logger;

import com.google.gson.Gson;
import com.dradafen.smart.bean.request.DeviceScanInfo;
import com.dradafen.smart.manager.device.syconfig.model.SYDeviceInfo;
import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;
import com.dradafen.iot.manager.syconfig.model.SetRouterInfoResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class UdpManager implements BroadcastListenerThread.BroadcastListener {
    public static final String TAG = "UDPManager";

    /**
     * Passed as the last argument of the info logs in onReceive; the error and warning logs do not
     * take it.
     */
    public static boolean logEnabled = false;

    public static volatile UdpManager instance;

    /**
     * Static, so all instances share one list. Copy-on-write lets packets be dispatched while
     * other threads add or remove observers.
     */
    public static List<UdpObserver> observers = new CopyOnWriteArrayList<>();

    public BroadcastListenerThread receiver;

    public Thread thread;

    public UdpManager() {
    }

    /**
     * Observers select packets by header type, 1 for broadcast or 2 for unicast as onReceive sets
     * it, and by command type. T must match the result type onReceive builds for those commands,
     * since the result is passed unchecked.
     */
    public interface UdpObserver<T> {

        String getName();

        int getUdpType();

        List<Integer> getCmdTypes();

        void onResult(T result, String ip);
    }


    /**
     * Header fields read here: bytes 0-3 are the signature, 4-7 the direction, 8-11 the total
     * length including the header, 12-15 the command type. Each 4-byte field is passed to
     * bytesToInt with its bytes reversed, highest index first.
     */
    @Override
    public void onReceive(byte[] data, String ip) {
        Logger.info(TAG, "--------------------------收到UDP包,开始解析-----------------------------", logEnabled);
        // 包头特征: 1 广播, 2 单播
        int udpType = -1;
        // 4 + 12 is the 16-byte header. Shorter packets keep udpType -1 and are dropped, so the
        // later data.length >= 16 checks always hold.
        if (data.length >= 4 + 12) {
            byte[] temp = new byte[4];
            System.arraycopy(data, 0, temp, 0, temp.length);
            if (Arrays.equals(temp, UdpHeader.BROADCAST)) {
                udpType = 1;
            } else if (Arrays.equals(temp, UdpHeader.UNICAST)) {
                udpType = 2;
            }
        }
        if (udpType == -1) {
            Logger.error(TAG, "收到不合特征的广播包 ip=[" + ip + "]");
            return;
        }
        int direction = -1;
        if (data.length >= 16) {
            direction = JsonUtils.bytesToInt(new byte[]{data[7], data[6], data[5], data[4]});
        }
        // Only packets whose direction is 0x00100001 go on; any other value is logged and dropped.
        if (direction != 0x00100001) {
            Logger.error(TAG, "收到不是应答的广播包 ip=[" + ip + "]direction=0x" + String.format("%08x", direction));
            return;
        }
        int cmdType = -1;
        if (data.length >= 16) {
            cmdType = JsonUtils.bytesToInt(new byte[]{data[15], data[14], data[13], data[12]});
        }
        String json = "";
        try {
            // The length field counts the header, so the content size is that value minus 16.
            // Example: a field of 116 on a 116-byte packet gives 100 content bytes from offset 16.
            // A field below 16 or past the packet's end leaves json empty.
            int contentSize = JsonUtils.bytesToInt(new byte[]{data[11], data[10], data[9], data[8]}) - 16;
            if (contentSize >= 0 && contentSize <= data.length - 16) {
                byte[] content = new byte[contentSize];
                System.arraycopy(data, 16, content, 0, content.length);
                json = new String(content);
            } else {
                Logger.error(TAG, "收到长度不符的UDP包 ip=[" + ip + "] contentSize=[" + contentSize + "] length=[" + data.length + "]");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.info(TAG, TextBuilder
                .create("  onReceive() called with:")
                .append("  udpType(0x01广播 0x02单播) cmdType(0x1001设备发现 0x1002notify  0x02设置密码 0x08设置路由信息)   direction(0x00100001 设备发给APP) ")
                .append("\nudpType=[0x").append(String.format("%02x", udpType)).append("] ")
                .append("cmdType=[0x").append(String.format("%08x", cmdType)).append("] ")
                .append(" direction=[0x").append(String.format("%08x", direction)).append("]  ")
                .append("content = [").append(json).append("]")
                .toString(), logEnabled);
        Object result = null;

        // Discovery and notify replies need a deviceInfo field holding JSON text for Gson, and the
        // sender's ip is set on the scan info. Without that field result stays null.
        if (cmdType == 1 || cmdType == 0x1001 || cmdType == 0x1002) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("deviceInfo")) {
                    String deviceInfo = jsonObject.getString("deviceInfo");
                    Gson gson = new Gson();
                    SYDeviceInfo syDeviceInfo = gson.fromJson(deviceInfo, SYDeviceInfo.class);
                    DeviceScanInfo deviceScanInfo = syDeviceInfo.toDeviceScanInfo();
                    deviceScanInfo.setDeviceIp(ip);
                    result = deviceScanInfo;
                } else {
                    Logger.info("SYConfigDataParse", "旧设备协议不支持");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmdType == 8) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("errorCode")) {
                    int errorCode = Integer.parseInt(jsonObject.getString("errorCode"));
                    JSONObject routerInfo = jsonObject.getJSONObject("routerInfo");
                    String ssid = routerInfo.getString("ssid");
                    String password = routerInfo.getString("password");
                    result = new SetRouterInfoResult(errorCode, new SetRouterInfoResult.RouterInfo(ssid, password));
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmdType == 2) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                if (jsonObject.has("errorCode")) {
                    int errorCode = Integer.parseInt(jsonObject.getString("errorCode"));
                    String wifiPassword = jsonObject.getString("token");
                    result = new SetPwdResult(errorCode, wifiPassword);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (cmdType == 11) {
            result = json;
        } else {
            Logger.warn(TAG, "收到IP=[" + ip + "] UDP包 udpType=[" + udpType + "]  cmdType=[0x" + String.format("%08x", cmdType) + "] 不符合的指令" + json);
            return;
        }
        if (result == null) {
            Logger.warn(TAG, "收到IP=[" + ip + "] UDP包 udpType=[" + udpType + "] cmdType=[0x" + String.format("%08x", cmdType) + "] 解析失败" + json);
            return;
        }

        Logger.info(TAG, TextBuilder.create("onReceive() called with: mObservers=").append(observers.size()).toString(), logEnabled);
        // Iterates a snapshot of the list, so an observer changing the list inside onResult causes
        // no ConcurrentModificationException; the change applies from the next packet.
        for (UdpObserver observer : observers) {
            Logger.info(TAG, TextBuilder.create("onReceive() called with: udpType = [").append(observer.getUdpType()).append("], cmdType = [0x")
                    .append(getCmdTypeString(observer.getCmdTypes()))
                    .append("]  observer=[")
                    .append(observer.getName())
                    .append("] ").toString(), logEnabled);
            // Every observer whose type matches and whose command list holds cmdType gets the same
            // result object and sender ip.
            if (observer.getUdpType() == udpType && observer.getCmdTypes().contains(cmdType)) {
                observer.onResult(result, ip);
                Logger.info(TAG, "onReceive() called with: result = [" + result + "], ip = [" + ip + "] observer=[" + observer.getName() + "] ", logEnabled);
            }
        }
        Logger.info(TAG, "--------------------------收到UDP包,解析结束-----------------------------\n", logEnabled);
    }

    // 把指令类型列表格式化成 "0x%08x " 序列
    private static String getCmdTypeString(List<Integer> cmdTypes) {
        if (cmdTypes == null) {
            return "";
        }
        StringBuffer buffer = new StringBuffer();
        for (int index = 0; index < cmdTypes.size(); index++) {
            buffer.append(String.format("0x%08x", cmdTypes.get(index)));
            buffer.append(" ");
        }
        return buffer.toString();
    }

    /**
     * The receiver is started inside the lock, and only when the instance is first built.
     */
    public static UdpManager getInstance() {
        if (null == instance) {
            synchronized (UdpManager.class) {
                if (null == instance) {
                    instance = new UdpManager();
                    instance.startReceiver();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored, and an observer already in the list by equals is not added twice.
     */
    public void addObserver(UdpObserver observer) {
        if (observer == null) {
            return;
        }
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    //启动广播接收
    public final void startReceiver() {
        // Each call creates a new listener and thread and overwrites both fields; getInstance
        // calls it once.
        receiver = new BroadcastListenerThread(this);
        thread = new Thread(receiver);
        thread.start();
    }

    public void removeObserver(UdpObserver observer) {
        if (observer == null) {
            return;
        }
        observers.remove(observer);
    }

}

/*
 * Turns app-level device actions into command strings and hands them to a transport. Most public
 * methods build a command through JsonBaseDevice, JsonDeviceAromaLight or JsonDeviceLightStrip and
 * pass it to the private send chain. Some Bluetooth devices are routed to MeshCmd calls instead,
 * which skip send. send drops a command when the same device was sent to within a per-call
 * spacing, registers the caller's callback with ParseManager under the command's token id, and
 * then sends on a new thread over TCP when allowed and connected, otherwise over MQTT. The
 * throttle state in lastSendTime and lastSendDid is shared by every caller of the single instance.
 */
package com.dradafen.iot.manager;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.iot.data.type.ClassType;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.mesh.MeshCmd;
import com.dradafen.iot.manager.mqtt.MQTTManager;
import com.dradafen.iot.manager.pid.ProductChildType;
import com.dradafen.iot.manager.protocol.JsonDataParse;
import com.dradafen.iot.manager.protocol.device.JsonBaseDevice;
import com.dradafen.iot.manager.protocol.device.JsonDeviceAromaLight;
import com.dradafen.iot.manager.protocol.device.JsonDeviceLightStrip;
import com.dradafen.iot.manager.socket.TcpManager;

import java.util.Map;

public class SendManager {

    private static final String TAG = "SendManager";

    /**
     * Time in milliseconds of the last command let through by checkFastCmd. It starts at 0, so the
     * very first send is never throttled, because the elapsed time is huge.
     */
    private long lastSendTime = 0L;
    /**
     * Device id paired with lastSendTime. Only a repeat to this same id can be throttled, and any
     * other id overwrites it.
     */
    private int lastSendDid;


    private SendManager() {
    }

    /**
     * The JVM initializes Inner only once, on the first call here, so exactly one SendManager
     * exists without explicit locking.
     */
    public static SendManager getInstance() {
        return SendManager.Inner.sendManager;
    }

    private static class Inner {
        private static final SendManager sendManager = new SendManager();
    }

    /**
     * 开关
     */
    public void onOff(int did, boolean isOnOff, ParseManager.onMsgCallBack onMsgCallBack) {
        // A null model means the id is unknown locally, so the method does nothing and the
        // callback is never registered.
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(did);
        // cmd stays empty for any classification or product-child combination not matched below,
        // and for mesh-direct devices. The empty check at the end then skips send.
        String cmd = "";
        if (deviceModel != null) {
            if (deviceModel.getClassification() == ClassType.WIFI.getIndex()) {
                    /*wifi设备*/
                if (deviceModel.getProductChildIndex() == ProductChildType.SOCKET_TURN.getIndex()) {
                    cmd = JsonBaseDevice.onOff(did, isOnOff);
                } else if (deviceModel.getProductChildIndex() == ProductChildType.FAN_IMP.getIndex()) {
                    cmd = JsonBaseDevice.LamOnOff(did, isOnOff);
                } else {
                    cmd = JsonBaseDevice.onOff(did, isOnOff);
                }

            } else if (deviceModel.getClassification() == ClassType.BLUETOOTH.getIndex()) {
                /*蓝牙设备*/
                if (deviceModel.getMainDeviceId() != 0) {
                        /* 蓝牙网关子设备 */
                    if (deviceModel.getProductChildIndex() == ProductChildType.LIGHT_COLOR.getIndex()) {
                        cmd = JsonBaseDevice.onOff(did, isOnOff);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.CURTAIN.getIndex()) {
                        cmd = JsonBaseDevice.curtainOnOff(did, isOnOff);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE.getIndex()) {
                        // The three wall switch variants build the same command, passing index 0
                        // to setMutilSwitchOnOff.
                        cmd = JsonBaseDevice.setMutilSwitchOnOff(did, isOnOff, 0);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_2.getIndex()) {
                        cmd = JsonBaseDevice.setMutilSwitchOnOff(did, isOnOff, 0);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_3.getIndex()) {
                        cmd = JsonBaseDevice.setMutilSwitchOnOff(did, isOnOff, 0);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.LIGHT_CW.getIndex()) {
                        cmd = JsonBaseDevice.onOff(did, isOnOff);
                    }
                } else {
                        /*蓝牙直连设备*/
                    if (deviceModel.getProductChildIndex() == ProductChildType.LIGHT_COLOR.getIndex()) {
                        MeshCmd.lightOnOff(deviceModel.getLocalDid(), isOnOff);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.CURTAIN.getIndex()) {
                        MeshCmd.curtainCmd(deviceModel.getLocalDid(), isOnOff);
                    } else if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE.getIndex()) {

                    } else if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_2.getIndex()) {

                    } else if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_3.getIndex()) {

                    } else if (deviceModel.getProductChildIndex() == ProductChildType.LIGHT_CW.getIndex()) {

                    }

                }
            } else if (deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {
                /*网关设备*/
                if (deviceModel.getProductChildIndex() == ProductChildType.SOCKET_GATEWAY.getIndex()) {
                    cmd = JsonBaseDevice.onOff(did, isOnOff);
                }
            }
            if (!cmd.isEmpty()) {
                // Passing true gives this command the 300 ms same-device spacing in send.
                send(did, cmd, true, onMsgCallBack);
            }
        }
    }

    /**
     * Only gateway-attached two- or three-gang Bluetooth wall switches produce a JSON command
     * here, carrying position as the switch index. Every other device leaves cmd empty, so nothing
     * is sent through send.
     */
    public void onOff(int did, int position, boolean isOnOff, ParseManager.onMsgCallBack onMsgCallBack) {
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(did);
        String cmd = "";
        if (deviceModel != null) {
            if (deviceModel.getClassification() == ClassType.BLUETOOTH.getIndex()) {
                /*蓝牙设备*/
                if (deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_2.getIndex() || deviceModel.getProductChildIndex() == ProductChildType.SWITCH_WALL_BLE_3.getIndex()) {
                    if (deviceModel.getMainDeviceId() != 0) {
                            /* 蓝牙网关子设备 */
                        cmd = JsonBaseDevice.setMutilSwitchOnOff(did, isOnOff, position);
                    } else {
                        /*蓝牙直连设备*/
                        MeshCmd.curtainCmd(deviceModel.getLocalDid(), isOnOff);
                    }
                }
            }
            if (!cmd.isEmpty()) {
                // Passing false means spacing 0, so repeated taps on different gangs of one switch
                // are not dropped by checkFastCmd.
                send(did, cmd, false, onMsgCallBack);

            }
        }
    }

    /**
     * 获取设备状态
     */
    public void getStatus(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        // Status is requested by JSON for WIFI devices and for any classification not listed.
        // GATEWAY and BLUETOOTH leave cmd empty, so no request goes out for them.
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceForId(did);
        String cmd = "";
        if (deviceModel != null) {
            if (deviceModel.getClassification() == ClassType.WIFI.getIndex()) {
                cmd = JsonBaseDevice.getStatus(did);
            } else if (deviceModel.getClassification() == ClassType.GATEWAY.getIndex()) {

            } else if (deviceModel.getClassification() == ClassType.BLUETOOTH.getIndex()) {

            } else {
                cmd = JsonBaseDevice.getStatus(did);
            }
            if (!cmd.isEmpty()) {
                send(did, cmd, true, onMsgCallBack);
            }
        }
    }

    /* 设备初始化 */
    public void initDevice(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        // Sent with the 300 ms spacing, so a second call for the same did within that window is
        // silently dropped.
        String cmd = JsonBaseDevice.clearSeqId(did);
        send(did, cmd, true, onMsgCallBack);
    }

    /* 设置定时 */
    public void setTimer(int did, String sencond, boolean isOnOff, ParseManager.onMsgCallBack onMsgCallBack) {
        // sencond is passed through unchanged as a string. No parsing or range check happens here.
        String cmd = JsonBaseDevice.setTimer(did, sencond, isOnOff);
        send(did, cmd, true, onMsgCallBack);
    }

    /*设置定时循环模式*/
    public void setTimer(int did, String sencond, Map<String, String> map, ParseManager.onMsgCallBack onMsgCallBack) {
        // The repeat-mode variant forwards the caller's map as-is to JsonBaseDevice.setTimer.
        String cmd = JsonBaseDevice.setTimer(did, sencond, map);
        send(did, cmd, true, onMsgCallBack);
    }

    /* 停止定时 */
    public void stopTimer(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.stopTimer(did);
        send(did, cmd, true, onMsgCallBack);
    }

    /* 获取定时 */
    public void getTimer(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.queryTimer(did);
        send(did, cmd, true, onMsgCallBack);
    }

    /* IMP灯的开关(不是灯带类型的灯) */
    public void setImpOnOff(int did, boolean isCheck, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.LamOnOff(did, isCheck);
        send(did, cmd, true, onMsgCallBack);
    }

    /**
     * 风扇反转
     */
    public void setFanReversal(int did, boolean isCheck, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.fanReversal(did, isCheck);
        send(did, cmd, true, onMsgCallBack);

    }

    /**
     * 设置风扇模式
     */
    public void setFanMode(int did, int mode, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.fanMode(did, mode);

        send(did, cmd, true, onMsgCallBack);
    }

    /**
     * 设置风扇档位
     */
    public void setFanSpeed(int did, int speed, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.fanSpeed(did, speed);
        send(did, cmd, true, onMsgCallBack);

    }

    /* 设置亮度 */
    public void setLightBrightness(int did, int light, boolean isCheck, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.lightBrightness(did, light);
        // isCheck is not a TCP flag. It picks the spacing in send, with true giving 300 ms and
        // false giving 0, which lets slider drags send every step.
        send(did, cmd, isCheck, onMsgCallBack);

    }

    /* 色温设置 */
    public void setLightCW(int did, int color, boolean isCheck, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.lightColor(did, color);
        send(did, cmd, isCheck, onMsgCallBack);
    }

    /* 顶灯模式设置 */
    public void setTopLightMode(int did, int mode, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.lightMode(did, mode);
        // Spacing 0, so rapid mode changes are never throttled.
        send(did, cmd, false, onMsgCallBack);
    }

    /* MCU信息 */
    public void getMcuInfo(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.getMcuInfo(did);
        send(did, cmd, true, onMsgCallBack);
    }


    /****************************  香薰灯  ************************************/

    /**
     * 设置饱和值
     */
    public String setAromaLightSaturation(int did, int saturation, int originRGB, ParseManager.onMsgCallBack onMsgCallBack) {
        // The builder returns both the wire command under "cmd" and a derived value under "param".
        // Only "cmd" is sent, and "param" goes back to the caller.
        Map<String, String> cmdAndParam = JsonDeviceAromaLight.setSaturation(did, saturation, originRGB);
        String cmd = cmdAndParam.get("cmd");
        String param = cmdAndParam.get("param");
        send(did, cmd, false, onMsgCallBack);
        return param;
    }

    /**
     * 设置颜色逻辑
     */
    public String setAromaLightColor(int did, int originRGB, ParseManager.onMsgCallBack onMsgCallBack) {
        Map<String, String> cmdAndParam = JsonDeviceAromaLight.setRGB(did, originRGB);
        String cmd = cmdAndParam.get("cmd");
        String param = cmdAndParam.get("param");
        send(did, cmd, false, onMsgCallBack);
        return param;
    }

    /**
     * 设置风扇档位逻辑
     */
    public void setAromaLightGear(int did, int gear, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonDeviceAromaLight.setFanGear(did, gear);
        send(did, cmd, false, onMsgCallBack);
    }

    /**
     * 设置风扇开关逻辑
     */
    public void setAromaLightFanOnOff(int did, boolean onoff, ParseManager.onMsgCallBack onMsgCallBack) {
        // Aroma light channels are addressed by index, with 1 for the fan here and 2 for the light
        // below.
        String cmd = JsonBaseDevice.setMutilSwitchOnOff(did, onoff, 1);
        send(did, cmd, true, onMsgCallBack);
    }

    /**
     * 设置灯开关逻辑
     */
    public void setAromaLightLightOnOff(int did, boolean onoff, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.setMutilSwitchOnOff(did, onoff, 2);
        send(did, cmd, true, onMsgCallBack);
    }

    /* *************************  网关相关接口 *********************************** */
    public void gatewayScanBle(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.scanBle(did);
        // Gateway scan, query and set-did commands use spacing 0, so they are never throttled
        // against the previous send.
        send(did, cmd, false, onMsgCallBack);
    }

    public void gatewayQueryBle(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.queryBle(did);
        send(did, cmd, false, onMsgCallBack);
    }

    public void gatewaySetBleDid(int mainId, String mac, String pid, String did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.setBleDid(mainId, mac, pid, did);
        // Throttling and transport are keyed by the gateway's mainId, not by the Bluetooth did
        // carried inside the command.
        send(mainId, cmd, false, onMsgCallBack);
    }


    /**
     * 移除设备
     */
    public void removeDevice(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.removeDevice(did);
        send(did, cmd, false, onMsgCallBack);
    }

    /**
     * 窗帘全局暂停
     */
    public void curtainStop(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        // When checkGatewayDeviceId(did) is true, the stop goes out as JSON through send.
        // Otherwise the device's mesh id is looked up and MeshCmd is called directly.
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            String cmd = JsonBaseDevice.curtainStop(did);
            send(did, cmd, true, onMsgCallBack);
        } else {
            int meshId = DeviceDataManager.getInstance().getDeviceMeshId(did);
            MeshCmd.curtainStop(meshId);
        }
    }

    /**
     * 窗帘进度控制
     */
    public void curtainProgress(int did, int progress, ParseManager.onMsgCallBack onMsgCallBack) {
        // There is no mesh branch here. A did that fails the gateway check produces no command at
        // all.
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            String cmd = JsonBaseDevice.curtainProgress(did, progress);
            send(did, cmd, true, onMsgCallBack);
        }
    }


    /**
     * 彩灯冷光设置
     */
    public void setColorLightC(int did, int C, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            String cmd = JsonBaseDevice.setColorLightC(did, C);
            send(did, cmd, true, onMsgCallBack);
        } else {
            DeviceDataManager.getInstance().getDeviceMeshId(did);
        }
    }

    public void setColorLightW(int did, int W, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            String cmd = JsonBaseDevice.setColorLightW(did, W);
            send(did, cmd, true, onMsgCallBack);
        } else {
            int meshId = DeviceDataManager.getInstance().getDeviceMeshId(did);
            MeshCmd.lightBrightness(meshId, W);
        }
    }

    public void setColorLightColor(int did, int color, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            // The mask keeps only the low 24 RGB bits. For example, 0xFF112233 becomes 0x112233.
            // The mesh branch below passes the unmasked color.
            String cmd = JsonBaseDevice.setColorLightRGB(did, 0xFFFFFF & color);
            send(did, cmd, true, onMsgCallBack);
        } else {
            int meshId = DeviceDataManager.getInstance().getDeviceMeshId(did);
            MeshCmd.lightColor(meshId, color);
        }
    }

    public void setColorLightMode(int did, int mode, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            String cmd = JsonBaseDevice.setColorLightMode(did, mode);
            send(did, cmd, true, onMsgCallBack);
        } else {
            int meshId = DeviceDataManager.getInstance().getDeviceMeshId(did);
            MeshCmd.lightMode(meshId, mode);
        }
    }

    /* 冷暖灯设置*/

    public void setCWLightCw(int did, int cw, boolean isCheck, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            // The same 24-bit mask as the color path is applied to cw before it is encoded.
            String cmd = JsonBaseDevice.setCWLightCw(did, 0xFFFFFF & cw);
            send(did, cmd, isCheck, onMsgCallBack);
        } else {
            DeviceDataManager.getInstance().getDeviceMeshId(did);
        }
    }

    public void setCWLightLum(int did, int lum, boolean isCheck, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            String cmd = JsonBaseDevice.setCWLightLum(did, lum);
            send(did, cmd, isCheck, onMsgCallBack);
        } else {
            DeviceDataManager.getInstance().getDeviceMeshId(did);
        }
    }

    public void setCWLightMode(int did, int mode, ParseManager.onMsgCallBack onMsgCallBack) {
        if (DeviceDataManager.getInstance().checkGatewayDeviceId(did)) {
            // CW light mode reuses the color light mode builder.
            String cmd = JsonBaseDevice.setColorLightMode(did, mode);
            send(did, cmd, true, onMsgCallBack);
        } else {
            DeviceDataManager.getInstance().getDeviceMeshId(did);
        }

    }


    /* 灯带功能 */

    /**
     * 灯带速度
     */
    public void setLightStripSpeed(int did, int speed, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonDeviceLightStrip.speed(did, speed);
        send(did, cmd, true, onMsgCallBack);
    }


    /**
     * 灯带颜色
     */
    public void setLightStripColor(int did, int color, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonDeviceLightStrip.lightColor(did, color);
        send(did, cmd, true, onMsgCallBack);

    }

    /**
     * 灯带模式
     */
    public void setLightStripMode(int did, int mode, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonDeviceLightStrip.lightMode(did, mode);
        send(did, cmd, true, onMsgCallBack);
    }

    /**
     * 灯带亮度
     */
    public void setLightStripLum(int did, double lum, ParseManager.onMsgCallBack onMsgCallBack) {
        // Brightness is passed as a double, unlike the int values used by the other light setters.
        String cmd = JsonDeviceLightStrip.lightBrightness(did, lum);
        send(did, cmd, true, onMsgCallBack);
    }


    /* -----------------------------------   通用接口 ----------------------------------*/
    /**
     * 获取所有蓝牙设备
     */
    public void getAllBle(int did, ParseManager.onMsgCallBack onMsgCallBack) {
        String cmd = JsonBaseDevice.getAllBle(did);
        // Goes straight to the five-argument send with isTcpSend false, so this request always
        // travels over MQTT, with 300 ms spacing.
        send(did, cmd, 300, false, onMsgCallBack);
    }

    /**
     * 添加蓝牙设备
     */
    public void addBle(int mainId, String mac, String pid, int did, String addr, ParseManager.onMsgCallBack onMsgCallBack) {
        // did is turned into a string by concatenation. For example, 12 becomes "12". The command
        // is addressed and throttled by mainId.
        String cmd = JsonBaseDevice.addBle(mainId, mac, pid, did + "", addr);
        send(mainId, cmd, onMsgCallBack);
    }

    /**
     * Short form with 300 ms spacing and TCP allowed.
     */
    private synchronized void send(int did, String cmd,ParseManager.onMsgCallBack onMsgCallBack) {
        send(did, cmd, 300, true, onMsgCallBack);
    }

    /**
     * The boolean chooses only the spacing, 300 ms or 0. TCP is always allowed from this overload.
     */
    private synchronized void send(int did, String cmd, boolean isSpaceSend, ParseManager.onMsgCallBack onMsgCallBack) {
        send(did, cmd, isSpaceSend ? 300 : 0, true, onMsgCallBack);
    }

    private synchronized void send(int did, String cmd, int space,ParseManager.onMsgCallBack onMsgCallBack) {
        send(did, cmd, space, true, onMsgCallBack);
    }

    /**
     * synchronized makes checkFastCmd's read-then-update of the shared throttle fields atomic
     * across callers. The network work itself runs outside the lock on a new thread.
     */
    private synchronized void send(final int did, final String cmd, final int sendSpace, final boolean isTcpSend, final ParseManager.onMsgCallBack onMsgCallBack) {
        // A throttled command is discarded, not queued. The callback is also never registered, so
        // the caller gets no reply for it.
        if (!checkFastCmd(did, sendSpace)) {
            // The token id is parsed before the thread starts. ParseManager later uses it to match
            // the reply to this callback.
            final int tokenId = JsonDataParse.parseTokenId(cmd);
            // Each send starts its own thread, so two commands issued back to back may reach the
            // transport in either order.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                    // The target is resolved to a gateway device id, and both the TCP connection
                    // check and the MQTT publish use that id.
                    int deviceId = DeviceDataManager.getInstance().getGatewayDeviceId(did);
                    boolean isTcpConnected = TcpManager.getInstance().isTcpConnected(deviceId);
                    boolean isTcp = true;
                    // TCP is used only when the caller allowed it and a TCP link to that device id
                    // is currently up. Every other case falls back to MQTT.
                    if (isTcpConnected && isTcpSend) {
                        isTcp = true;
                    } else {
                        isTcp = false;
                    }
                    // The callback is registered before the command is sent, so a reply arriving
                    // immediately can already find it by token id.
                    packageMsgCallback(deviceId, isTcp, onMsgCallBack, tokenId);

                    if (isTcp) {
                        TcpManager.getInstance().sendTcp(deviceId,cmd) ;

                    } else {
                        // MQTTManager is reached with the application context from App.getApp().
                        MQTTManager.getInstance(App.getApp()).publishCmd(deviceId,cmd);
                    }
                    LogUtil.e(TAG, "send() called with: isTcp = [" + isTcp + "], did = [" + deviceId + "], cmd = [" + cmd + "]");
                }
            }).start();
        }
    }


    /**
     * 分装回调监听参数
     */
    private void packageMsgCallback(int deviceId, boolean isTcp, ParseManager.onMsgCallBack onMsgCallBack, int tokenId) {
        // A null callback is allowed. The command is still sent, but nothing is registered for the
        // reply.
        if (onMsgCallBack != null) {
            // The callback object is changed in place. Its did becomes the resolved gateway id
            // rather than the id the caller passed, and isTcp records which transport was chosen.
            onMsgCallBack.did = deviceId;
            onMsgCallBack.isTcp = isTcp;
            ParseManager.getInstance().addMsgCallBack(tokenId, onMsgCallBack);
        }
    }

    /**
     * 快速发送指令
     *
     * @return true 快速指令
     */
    private boolean checkFastCmd(int did, int space) {
        // Example with space 300: a send for did 5 at t=1000 is recorded. Another for did 5 at
        // t=1200 gives 200 < 300 and is dropped, leaving the record at 1000. At t=1350 the gap is
        // 350 and the send passes.
        long nowSendTime = System.currentTimeMillis();
        boolean isFast = false;
        // Both conditions must hold. A send for another device in between resets the record, so
        // alternating two devices never throttles either. With space 0 the check fails whenever
        // the clock has not moved backwards.
        if (nowSendTime - lastSendTime < space && lastSendDid == did) {
            LogUtil.d(TAG, "防止同一设备" + space + "毫秒内发送指令");
            isFast = true;
        } else {
            // The record is updated only when a command passes, so dropped attempts do not extend
            // the window.
            lastSendTime = nowSendTime;
            lastSendDid = did;
            isFast = false;
        }
        return isFast;
    }


}

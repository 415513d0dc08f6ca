/*
 * Builds device command strings and sends them to devices through one shared send path. Every
 * public send method gets its JSON from DeviceCommandBuilder, wraps the target and route in a
 * CmdParameter, and calls sendCmd. sendCmd drops a repeat send to the same device inside the
 * parameter's space window. It reads the tokenId from the command header and hands the send to a
 * SendTask on the SDK executor, so the send returns before anything goes out. Timeout tracking
 * starts when SendTask calls dispatch, and a later resend puts the stored command back through
 * sendCmd.
 */
package app.manager;

import app.util.JsonUtils;
import app.parse.ParseManager;
import app.sdk.SmartSdk;
import app.util.Logger;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradafen.sdk.device.CmdParameter;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.smart.manager.cmd.req.DayLight;
import com.dradafen.iot.data.model.DeviceModel;

import device.manager.DeviceCommandBuilder;
import device.manager.DeviceDataManager;

import java.util.Map;

import org.json.JSONObject;

/**
 * SendManager
 * <p>
 * 发送控制指令
 *
 */
public class SendManager {

    /**
     * Lazily created singleton using double-checked locking; the field is volatile so other
     * threads never see a half-built instance.
     */
    public static volatile SendManager instance;
    //防止同一设备在间隔时间内重复发送指令
    public long lastSendTime = 0;
    /**
     * lastSendTime and lastDestId together form the throttle state shared by every caller; only
     * sendCmd reads and writes them, under the instance lock.
     */
    public int lastDestId = 0;

    public static SendManager getInstance() {
        if (instance == null) {
            synchronized (SendManager.class) {
                if (instance == null) {
                    instance = new SendManager();
                }
            }
        }
        return instance;
    }

    //获取状态
    public String getStatus(int did, int channel, ParseManager.RequestCallback requestCallBack) {
        DeviceModel device = DeviceDataManager.getInstance().getDeviceById(did);
        CmdParameter.Builder builder = new CmdParameter.Builder();
        String cmd = null;
        builder.setDestId(did).setChannel(channel);
        if (device != null) {
            cmd = DeviceCommandBuilder.buildGetCommand(did);
            if (!TextUtils.isEmpty(cmd)) {
                sendCmd(cmd, builder.create(), requestCallBack);
            } else
                Logger.i("SendManager", "getStatus: 获取的cmd==null");
        }
        return cmd;

    }

    //获取状态
    public void queryStatus(int did, ParseManager.RequestCallback requestCallBack) {
        String cmd = DeviceCommandBuilder.buildGetDaylightCommand(did);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).create(), requestCallBack);

    }

    //向mcu要info
    public void requestInfo(int did, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildMcuInfoCommand(did);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).create(), callBack);
    }

    /**
     * Channel 3 has both route bits set, but SendTask tests the MQTT bit first, so this goes over
     * MQTT; space 0 means the throttle never drops it.
     */
    public void sendNoLimit(int did, String mac, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildSetBlePasswordCommand(did, mac);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).setChannel(3).setSpace(0).create(), callBack);
    }

    public void sendDeleteObject(int did, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildDeleteObjectCommand(did);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).create(), callBack);
    }

    public void sendQueryObject(int did, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildQueryObjectCommand(did);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).create(), callBack);
    }

    public void sendWithMap(int did, String dpiNo, Map<String, String> map, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildAddObjectCommand(did, dpiNo, map);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).create(), callBack);
    }

    public void sendRaw(int did, String mac, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildPollingBleCommand(did, mac);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).setChannel(3).setSpace(0).create(), callBack);
    }

    public void sendScanBle(int did, String mac, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildScanBleCommand(did, mac);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).setChannel(3).create(), callBack);
    }

    public void sendDayLight(int did, DayLight daylight, ParseManager.RequestCallback callBack) {
        String cmd = DeviceCommandBuilder.buildSetDaylightCommand(did, daylight);
        sendCmd(cmd, new CmdParameter.Builder().setDestId(did).create(), callBack);
    }


    /**
     * Without a callback nothing is tracked. requestTag keeps the sent command, and it is what a
     * resend transmits.
     */
    public final void dispatch(int tokenId, CmdParameter parameter, ParseManager.RequestCallback callback, String cmd) {
        // Runs on the executor thread, after the throttle has passed, so dropped commands never
        // register a callback or a timeout.
        if (null != callback) {
            callback.cmdParameter = parameter;
            callback.requestTag = cmd;
            ParseManager.getInstance().addCallback(tokenId, parameter.getTimeout(), callback);
        }
    }

    /**
     * The command is built from the parameter itself, so the same CmdParameter both describes the
     * target and later routes the send.
     */
    public void send(CmdParameter parameter, ParseManager.RequestCallback callback) {
        if (parameter == null) {
            callback.onResult(null, com.dradafen.sdk.common.Error.ERROR_101.getCode());
            return;
        }
        String cmd = DeviceCommandBuilder.buildControlCommand(parameter.getDestId(), parameter.getDestTypeString(), parameter.getCmdMap());
        sendCmd(cmd, parameter, callback);
    }

    public void resend(ParseManager.RequestCallback callback) {
        Logger.d("SendManager", "reSend() called with: onMsgCallBack = [" + callback + "]");
        if (callback != null) {
            // resultCode is the number of retries left; ResendHandler resends only while it is
            // above 0, so each resend uses up one attempt. For example, 2 allows two resends
            // before the timeout error.
            callback.resultCode--;
            sendCmd(callback.requestTag, callback.cmdParameter, callback);
        }
    }

    /**
     * Synchronized so the throttle check and the update of lastSendTime and lastDestId happen as
     * one step across threads.
     */
    public synchronized void sendCmd(String cmd, final CmdParameter parameter, ParseManager.RequestCallback callback) {
        if (parameter == null) {
            callback.onResult(null, com.dradafen.sdk.common.Error.ERROR_101.getCode());
            return;
        }
        int destId = parameter.getDestId();
        long space = parameter.getSpace();
        boolean filter = false;
        long now = System.currentTimeMillis();
        // With space 500, a send to device 7 that comes 300 ms after the last send to device 7 is
        // dropped; a send to device 8 passes and becomes the new reference. A dropped command
        // never reaches its callback, so the caller gets no result at all.
        if (now - lastSendTime < space && lastDestId == destId) {//需要过滤
            Logger.d("SendManager", "防止同一设备" + space + "毫秒内发送指令");
            filter = true;
        } else {
            lastSendTime = now;
            lastDestId = destId;
        }

        if (filter) {//需要过滤
            Logger.d("SendManager", "send: checkFastCmd 被过滤");
            return;
        }
        JSONObject jsonObject = null;

        // The header's tokenId becomes the key for callback tracking; if the command doesn't
        // parse, tokenId stays 0.
        jsonObject = JsonUtils.toObject(cmd);
        jsonObject = JsonUtils.wrap("header", jsonObject);
        int tokenId = 0;
        if (jsonObject != null) {
            Header header = new Gson().fromJson(jsonObject.toString(), Header.class);
            if (header != null)
                tokenId = header.tokenId;
        }
        // Runs asynchronously, so the actual routing and transmission happen after sendCmd has
        // returned.
        SmartSdk.getInstance().executor.execute(new SendTask(this, parameter, tokenId, callback, cmd));
    }

}

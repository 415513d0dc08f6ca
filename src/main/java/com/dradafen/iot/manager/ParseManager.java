/*
 * Parses incoming JSON messages and acts on each according to the action type in its header.
 * Device reports are checked against FilterDataManager and then applied to stored device state.
 * Replies to earlier requests are matched by tokenId to callbacks registered through
 * addMsgCallBack. Other actions post EventBus events or save data. The callback map is shared by
 * parse and a main-looper Handler: a reply cancels the pending 5000 ms timeout and removes the
 * entry, while a timeout removes the entry and reports CALLBACK_ERROR_TIMEOUT.
 */
package com.dradafen.iot.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.gson.Gson;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.DB;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.iot.data.device.BaseDeviceState;
import com.dradafen.iot.data.model.TimerModel;
import com.dradafen.smart.bean.BleInfo;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.gateway.AddGatewayDeviceManager;
import com.dradafen.iot.manager.gateway.BleState;
import com.dradafen.iot.manager.pid.PidManager;
import com.dradafen.iot.manager.protocol.JsonDataParse;
import com.dradafen.smart.manager.cmd.type.ActionType;
import com.dradafen.iot.manager.socket.TcpManager;
import com.dradafen.iot.manifest.BaseDeviceManifest;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * 数据解析 Parser
 */
public class ParseManager {
    private static final String TAG = "ParseManager";
    /**
     * Volatile so that the double-checked locking in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private static volatile ParseManager instance = null;
    /**
     * Keyed by the header tokenId of a request. An entry stays until a reply for that token
     * reaches onCallback or its timeout fires.
     */
    private Map<Integer, onMsgCallBack> msgCallBackMap = new HashMap<>();
    /**
     * Once a class is cached for a device id, it is reused, and the device's manifest is no longer
     * consulted for its state class.
     */
    Map<Integer, Class> deviceClassCache = new HashMap<>();//按设备 id 缓存设备状态类
    /**
     * Passed as errorCode when a reply's body code is 1. Any other body code is passed through
     * unchanged.
     */
    public static final int CALLBACK_OK = -1;
    /**
     * Sent to a callback when no reply for its tokenId arrives within the delay set in
     * addMsgCallBack.
     */
    public static final int CALLBACK_ERROR_TIMEOUT = 10000;

    private ParseManager() {
    }

    /**
     * The second null check inside the lock stops two threads that both saw null from creating two
     * instances.
     */
    public static ParseManager getInstance() {
        if (instance == null) {
            synchronized (ParseManager.class) {
                if (instance == null) {
                    instance = new ParseManager();
                }
            }
        }
        return instance;
    }

    /**
     * 超时检测
     */
    private Handler timeoutHandler = new Handler(Looper.getMainLooper()) {
        // msg.what carries the tokenId given to sendEmptyMessageDelayed, so it is the map key of
        // the waiting callback.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A missing key means onCallback already handled a reply for this token, so nothing is
            // reported.
            if (msgCallBackMap.containsKey(msg.what)) {
                onMsgCallBack callBack = msgCallBackMap.remove(msg.what);
                if (callBack != null) {
                    callBack.callback(null, CALLBACK_ERROR_TIMEOUT);
                    // For TCP requests, a timeout also drops the connection of the device held in
                    // the callback's did.
                    if (callBack.isTcp) {//Tcp 超时取消连接
                        TcpManager.getInstance().removeTcp(callBack.did);
                    }
                }
            }
        }
    };

    /**
     * 数据解析
     */
    public synchronized void parse(String msgContent) {
        // Any exception while reading a message is printed and the message is dropped. For
        // example, a non-numeric timestamp makes Long.parseLong throw, and nothing further happens
        // for that message.
        try {
            JSONObject data = JsonDataParse.getObject(msgContent);
            Header header = JsonDataParse.parseHeader(data);
            int tokenId = header.tokenId;
            String action = header.actionType;
            ActionType type = ActionType.getType(action);
            // Reports go through checkMsgSeqId. A rejected report is logged and skipped without
            // touching device state.
            if (type == ActionType.INFORM) { //设备上报信息
                int did = header.getSourceId();
                int msgSeqId = header.msgSeqId;
                long timestamp = Long.parseLong(header.timestamp);
                boolean isAvail = checkMsgSeqId(did, msgSeqId, timestamp);
                if (isAvail) {
                    // The accepted sequence id and timestamp are recorded before the body is
                    // applied, so later reports from this device are compared against this one.
                    FilterDataManager.getInstance().add(did, msgSeqId, timestamp);
                    JSONObject body = JsonDataParse.parseBody(data);
                    JSONObject attrMap = JsonDataParse.parseObject("attrMaps", body);
                    parseAndUpdateDeviceState(did, attrMap);
                }
            } else if (type == ActionType.GET) {
                int did = header.getSourceId();
                int msgSeqId = header.msgSeqId;
                long timestamp = Long.parseLong(header.timestamp);
                boolean isAvail = checkMsgSeqId(did, msgSeqId, timestamp);
                if (isAvail) {
                    FilterDataManager.getInstance().add(did, msgSeqId, timestamp);
                    JSONObject body = JsonDataParse.parseBody(data);
                    int code = JsonDataParse.parseBodyCode(body);
                    // A body code of 1 marks a successful reply. Other codes are only logged.
                    if (code == 1) {
                        JSONObject attrMap = JsonDataParse.parseObject("attrMaps", body);
                        parseAndUpdateDeviceState(did, attrMap);
                    } else {
                        LogUtil.d(TAG, "get code error");
                    }
                }
            } else if (type == ActionType.CONTROL) {
                // Replies to requests this app sent are passed to onCallback, together with the
                // raw text, for the callback registered under tokenId.
                onCallback(msgContent, data, tokenId);
            } else if (type == ActionType.DIFFLOGIN) {//被踢下线
                EventBus.getDefault().post(EventMsg.STATE_DIFF_LOGIN);
            } else if (type == ActionType.ADD_OBJECT) {
                onCallback(msgContent, data, tokenId);
            } else if (type == ActionType.DELETE_OBJECT) {
                onCallback(msgContent, data, tokenId);
            } else if (type == ActionType.NOTIFY) {
                onNotify(data);
            } else if (type == ActionType.QUERY_OBJECT) {
                // A timer is saved and announced only when the body code is 1 and parseCdTask
                // returns a model.
                JSONObject msgBody = JsonDataParse.parseBody(data);
                int bodyCode = JsonDataParse.parseBodyCode(msgBody);
                if (bodyCode == 1) {
                    TimerModel timerModel = JsonDataParse.parseCdTask(msgBody);
                    if (timerModel != null) {
                        DB.getInstance().saveTimer(timerModel);
                        EventBus.getDefault().post(EventMsg.DATA_CHANGE_TIMER.append(timerModel.getDeviceId()));
                    }
                }
            } else if (type == ActionType.LOGIN) {
                // Each BLE id listed in the body and the source device are marked with online
                // status 1. If an id is not an integer, parseInt throws, and the rest of this
                // branch is skipped.
                int did = header.getSourceId();
                JSONObject bodyObj = JsonDataParse.parseBody(data);
                String[] bleIds = JsonDataParse.parseBleIds(bodyObj);
                if (bleIds != null) {
                    for (String bleid : bleIds) {
                        DeviceDataManager.getInstance().updateDeviceOnline(Integer.parseInt(bleid), 1);
                    }
                }
                DeviceDataManager.getInstance().updateDeviceOnline(did, 1);
                EventBus.getDefault().post(EventMsg.STATE_DEVICE_INFORM.append(did));
                EventBus.getDefault().post(EventMsg.STATE_DEVICE_LOGIN.append(did));
            } else if (type == ActionType.DISCONN) {
                int did = header.getSourceId();
                // Marks the source device with status 9 instead of the 1 used at login, then posts
                // the same inform event.
                DeviceDataManager.getInstance().updateDeviceOnline(did, 9);
                EventBus.getDefault().post(EventMsg.STATE_DEVICE_INFORM.append(did));
            } else if (type == ActionType.POLLING_BLE) {
                int did = header.getSourceId();
                JSONObject bodyObj = JsonDataParse.parseBody(data);
                int codeObj = JsonDataParse.parseBodyCode(bodyObj);
                // The scan state is read only from successful bodies with code 1.
                if (codeObj == 1) {
                    parseScanState(did, bodyObj);
                }
            } else if (type == ActionType.SET_BLE_DID) {
                onCallback(msgContent, data, tokenId);
            } else if (type == ActionType.GET_ALL_BLE) {
                onCallback(msgContent, data, tokenId);
            } else if (type == ActionType.ADD_BLE) {
                onCallback(msgContent, data, tokenId);
            } else if (type == ActionType.MCU_INFO) {
                JSONObject bodyObj = JsonDataParse.parseBody(data);
                String mcuVersion = JsonDataParse.parseString("mcuVersion", bodyObj);
                EventBus.getDefault().post(EventMsg.DATA_CHANGE_MCU_INFO.append(mcuVersion));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 消息是否可用
     */
    private boolean checkMsgSeqId(int did, int msgId, long time) {
        boolean isAvail = true;
        if (!FilterDataManager.getInstance().isCompareToLastLittle(did, msgId, time)) {
            isAvail = false;
            LogUtil.d(TAG, "msgSeqId " + msgId + " 非法");
        }
        return isAvail;
    }

    /**
     * Notify 事件
     */
    private void onNotify(JSONObject data) {
        JSONObject msgBody = JsonDataParse.parseBody(data);
        String type = JsonDataParse.parseString("type", msgBody);
        String value = JsonDataParse.parseString("value", msgBody);
        String id = JsonDataParse.parseString("id", msgBody);
        // The body's type and value pick a single event, and the id is appended to some of them.
        // Combinations not listed here are ignored.
        if (type.equals("refresh")) {
            if (value.equals("wisdom")) {
                EventBus.getDefault().post(EventMsg.DATA_CHANGE_AUTO_STATE.append(id));
            } else if (value.equals("device")) {
                EventBus.getDefault().post(EventMsg.REQUEST_DEVICE_LIST);
            } else if (value.equals("timing")) {
                EventBus.getDefault().post(EventMsg.DATA_LOAD_CLOCK);
            }
        } else if (type.equals("upgrade")) {
            if (value.equals("1")) {
                EventBus.getDefault().post(EventMsg.STATE_UPDATE_DEVICE_SUCCESS.append(id));
            } else if (value.equals("0")) {
                EventBus.getDefault().post(EventMsg.STATE_UPDATE_DEVICE_FAIL.append(id));
            }
        }
    }

    /**
     * 网关配置状态
     */
    private void parseScanState(int did, JSONObject body) {
        int scanStatus = JsonDataParse.parseInt("scanStatus", body);
        // When a scan completes, the whole body is mapped to BleInfo. A non-empty device list is
        // handed on for adding. An empty list stops the scan and ends gateway configuration.
        if (scanStatus == BleState.BSS_COMPLETE) {
            String msg = body.toString();
            Gson gson = new Gson();
            BleInfo bleInfo = gson.fromJson(msg, BleInfo.class);
            if (bleInfo.getBle().size() > 0) {
                AddGatewayDeviceManager.getInstance().addGatewayDevices(bleInfo, did);
            } else {
                AddGatewayDeviceManager.getInstance().stopGatewayScan();
                EventBus.getDefault().post(EventMsg.GATEWAY_CONFIG_END);
            }
        } else if (scanStatus >= BleState.BSS_CHECK_MESH && scanStatus <= BleState.BSS_CURRENT_MESH_FINISHED) {
            EventBus.getDefault().post(EventMsg.STATE_GATEWAY_CONFIG_MSG.append("正在搜索蓝牙设备中..."));
        } else if (scanStatus >= BleState.BSS_PAIR_NEW_DEV && scanStatus <= BleState.BSS_REQ_PID) {
            EventBus.getDefault().post(EventMsg.STATE_GATEWAY_CONFIG_MSG.append("正在配对蓝牙设备中..."));
        }
    }

    /**
     * 更新设备状态
     */
    private void parseAndUpdateDeviceState(int did, JSONObject attrMap) {
        // The state class depends on the device's product: the product from DeviceDataManager
        // selects a manifest, and the manifest's config names the class.
        String product = DeviceDataManager.getInstance().getDeviceProductForId(did);
        BaseDeviceManifest manifest = PidManager.getInstance().getDeviceManifest(product);
        Class cla = null;
        if (deviceClassCache.containsKey(did)) {
            cla = deviceClassCache.get(did);
        } else {
            cla = manifest.getDeviceConfig().getDeviceStateClass();
            deviceClassCache.put(did, cla);
        }
        if (attrMap.toString() != null && cla != null) {
            Gson gson = new Gson();
            // Gson fills a new instance of the device-specific class from the attribute map, so
            // only fields of that class are set.
            BaseDeviceState state = (BaseDeviceState) gson.fromJson(attrMap.toString(), cla);
            // The online flag stored with the state comes from the parsed state's isOnOff value.
            boolean onLine = state.isOnOff();
            DeviceDataManager.getInstance().updateDeviceState(did, onLine, state);
            EventBus.getDefault().post(EventMsg.STATE_DEVICE_INFORM.append(did));
        }
    }

    /**
     * 添加消息回调
     */
    public void addMsgCallBack(int tokenId, onMsgCallBack msg) {
        // A null callback is not registered and gets no timeout.
        if (msg != null) {
            // The timeout message uses tokenId as its what value, which is what lets onCallback
            // cancel it with removeMessages(tokenId).
            timeoutHandler.sendEmptyMessageDelayed(tokenId, 5000);
            // Registering a tokenId that is already pending replaces the stored callback.
            msgCallBackMap.put(tokenId, msg);
        }
    }

    /**
     * 回调事件
     */
    private void onCallback(String msgContent, JSONObject data, int tokenId) {
        //解析 body
        JSONObject bodyObj = JsonDataParse.parseBody(data);
        int code = JsonDataParse.parseBodyCode(bodyObj);
        // Body code 1 becomes CALLBACK_OK (-1), while any other code, such as 0, is passed to the
        // callback unchanged. A reply whose token has no registered callback invokes nothing.
        if (code == 1) {
            if (msgCallBackMap.containsKey(tokenId)) {
                msgCallBackMap.get(tokenId).callback(msgContent, CALLBACK_OK);
            }
        } else {
            if (msgCallBackMap.containsKey(tokenId)) {
                msgCallBackMap.get(tokenId).callback(msgContent, code);
            }
        }
        // Cancelling the timeout here prevents the handler from later reporting a timeout for a
        // request that has already been answered.
        timeoutHandler.removeMessages(tokenId);
        msgCallBackMap.remove(tokenId);
    }

    /**
     * did and isTcp are read only by the timeout handler, to decide whether to drop the TCP
     * connection and for which device.
     */
    public abstract static class onMsgCallBack {
        public int did;
        public boolean isTcp;

        public abstract void callback(String msgContent, int errorCode);
    }
}

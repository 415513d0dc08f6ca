/*
 * Parses each JSON message from the device link and acts on it according to the action type in its
 * header. INFORM and GET messages first pass a per-device sequence filter (checkMsgSeq, backed by
 * CallbackCache). They then update device attributes and notify device listeners. Replies are
 * matched to callbacks by tokenId: addCallback stores the callback in pendingCallbacks and posts a
 * delayed mainHandler message with the same tokenId, and handleResponse delivers the reply,
 * cancels that message and drops the callback. handleDisconnect records the tokenId of each status
 * query under the device in deviceTokens, and handleLogin uses that map to drop those callbacks
 * when the device logs in again. parse is synchronized, so messages are processed one at a time.
 */
package app.parse;

import app.util.JsonUtils;
import app.sdk.SmartSdk;
import app.activate.gateway.ConfigStatus;
import app.activate.gateway.GatewayProcessListener;
import app.activate.gateway.ProcessNotifier;
import app.util.Logger;
import app.manager.ListenerManager;
import app.manager.SendManager;
import device.manager.DeviceDataManager;
import app.broadcast.GroupDataManager;
import app.net.callback.SmartHomeApi;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradafen.sdk.device.CmdParameter;
import com.dradafen.sdk.device.OnDeviceStatusListener;
import com.dradafen.sdk.home.OnHomeStatusListener;
import com.dradafen.sdk.user.OnUserStatusListener;
import com.dradafen.smart.bean.BleInfo;
import com.dradafen.smart.bean.result.MessageNotice;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.smart.manager.cmd.type.ActionType;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParseManager {

    /**
     * Volatile, so a thread that sees a non-null instance in the unlocked check also sees a fully
     * constructed object.
     */
    public static volatile ParseManager instance;

    /**
     * Double-checked locking. The outer check skips the lock once the instance exists. The inner
     * check stops two threads that both saw null from each creating an instance.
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
     * Callback for one request. handleResponse calls onResult with the raw message and -1 when the
     * reply body's code is 1, or with the body's own code otherwise.
     */
    public abstract static class RequestCallback {
        public int resultCode;
        public String requestTag;
        public CmdParameter cmdParameter;

        public RequestCallback() {
        }

        public RequestCallback(int resultCode) {
            this.resultCode = resultCode;
        }

        /**
         * 数据回调
         *
         * @param callbackData 数据
         * @param resultCode   错误码
         */
        public abstract void onResult(String callbackData, int resultCode);
    }


    /**
     * 保存回调
     */
    public ConcurrentHashMap<Integer, RequestCallback> pendingCallbacks = new ConcurrentHashMap<>();
    /**
     * 设备对应回调
     */
    public ConcurrentHashMap<Integer, List<Integer>> deviceTokens = new ConcurrentHashMap<>();


    /**
     * Runs on the main looper. Each pending request has an empty message whose what value is its
     * tokenId, so removeMessages(tokenId) cancels it; tokenIds must therefore stay unique among
     * pending requests.
     */
    public Handler mainHandler = new ResendHandler(this, Looper.getMainLooper());

    /**
     * 添加 消息过滤
     *
     * @param newMsgSeqId 消息序号
     * @param newTime     消息时间
     * @return true 正常流程 false 过滤掉
     */
    public final boolean checkMsgSeq(int did, int newMsgSeqId, long newTime) {
        // Starts as true, so a device with no CallbackCache entry yet always passes; its first
        // number is recorded by the store call in parse.
        boolean result = true;
        CallbackCache callbackCache = CallbackCache.getInstance();
        if (callbackCache.callbacks.containsKey(did)) {
            CallbackCache.Entry entry = callbackCache.callbacks.get(did);
            int oldMsgSeqId = entry.value;
            long oldTime = entry.timestamp;
            // A higher number passes, but the stored value is not updated here. parse calls
            // CallbackCache.store right after, so that store must stay paired with every accepted
            // check.
            if (newMsgSeqId > oldMsgSeqId) {
                // A rising number clears the run of rejected messages.
                entry.count = 0;
                result = true;
            } else {
                // Numbers below 10 are taken as a sequence restart and stored at once. For
                // example, stored 500 and new 3 gives accept, value 3, count 0.
                if (newMsgSeqId < 10) {
                    Logger.info("FilterDataManager", "消息序号小于10 通过过滤");
                    entry.value = newMsgSeqId;
                    entry.timestamp = newTime;
                    entry.count = 0;
                    result = true;
                } else {
                    // Post-increment: the old count is compared, then bumped. If maxRetries were
                    // 1, the first and second non-rising numbers see 0 and 1 and go on to the time
                    // check, and the third sees 2 and is accepted; acceptance resets the run.
                    if (entry.count++ > callbackCache.maxRetries) {
                        Logger.info("FilterDataManager", "消息序号连续两次小 通过过滤");
                        entry.value = newMsgSeqId;
                        entry.timestamp = newTime;
                        entry.count = 0;
                        result = true;
                    } else {
                        // Accepts a stale number once it arrives more than 10000 timestamp units
                        // after the stored time. With stored time 1000000, 1010001 passes and
                        // 1010000 is rejected.
                        if (newTime > oldTime + 10 * 1000) {
                            Logger.info("FilterDataManager", "消息序号异常大于10秒 通过过滤");
                            entry.value = newMsgSeqId;
                            entry.timestamp = newTime;
                            entry.count = 0;
                            result = true;
                        } else {
                            // Rejected: the stored value and time stay as they were, while count
                            // keeps the increment from the check above.
                            result = false;
                        }
                    }
                }
            }
        }
        if (result) {
            return true;
        } else {
            // Only rejections are logged.
            Logger.info("ParseManager", "msgSeqId " + newMsgSeqId + " 非法");
            return false;
        }
    }

    /**
     * 设备离线
     *
     * @param header
     */
    public final void handleDisconnect(Header header) {
        // getStatus returns the outgoing command string; its header's tokenId is then recorded
        // under this device so that handleLogin can drop the callback for that token.
        int did = header.getSourceId();
        String cmd = SendManager.getInstance().getStatus(did, 1, new OfflineCallback(this, did));
        Logger.info("ParseManager", "onDisconnect() called with: cmd = [" + cmd + "]");
        try {
            JSONObject jsonObject = JsonUtils.toJsonObject(cmd);
            Header cmdHeader = JsonUtils.parseHeader(jsonObject);
            int tokenId = cmdHeader.tokenId;
            // Creates the list on the first disconnect for a device; later disconnects append to
            // it, so one device can hold several tokens.
            List<Integer> tokens = deviceTokens.get(did);
            if (tokens == null) {
                tokens = new ArrayList<>();
            }
            tokens.add(tokenId);
            deviceTokens.put(did, tokens);
        } catch (Exception e) {
            // If the command cannot be parsed, no token is recorded and handleLogin has nothing to
            // remove for it.
            e.printStackTrace();
        }
    }

    /**
     * 设备数据 如果设备存在就更新属性 并通知设备状态监听
     *
     * @param did
     * @param dataMap
     */
    public final void handleDeviceState(int did, JSONObject dataMap) {
        Logger.info("ParseManager", "parseDeviceState() called with: did = [" + did + "], attrs = [" + dataMap + "]");
        // Flattens the attribute object into an ordered string map before it is handed to the
        // device model.
        LinkedHashMap<String, String> attrs = JsonUtils.toMap(dataMap);
        DeviceModel device = DeviceDataManager.getInstance().getDeviceById(did);
        // An unknown did still reaches the listeners; only the attribute update is skipped.
        if (device != null) {
            device.setDeviceAttrs(attrs);
        }
        // The listener registry is keyed by listener class; the raw double cast turns the stored
        // list into a typed one. Listeners receive only the did.
        CopyOnWriteArrayList<OnDeviceStatusListener> deviceStatusListeners = (CopyOnWriteArrayList<OnDeviceStatusListener>) (CopyOnWriteArrayList) ListenerManager.getInstance().listeners
                .get(OnDeviceStatusListener.class);
        if (deviceStatusListeners != null) {
            for (OnDeviceStatusListener onDeviceStatusListener : deviceStatusListeners) {
                onDeviceStatusListener.onDeviceStatusInform(did);
            }
        }
    }


    /**
     * 扫描BLE数据
     *
     * @param body 数据
     */
    public final void handlePollingBle(int did, JSONObject body) {
        // The scan status alone decides the branch; every other body field is read only in the
        // codeFailed case.
        int scanStatus = JsonUtils.getInt("scanStatus", body);
        if (scanStatus == ConfigStatus.codeFailed) {
            String gateway = body.toString();
            Gson gson = new Gson();
            // The whole body is mapped onto BleInfo. Listeners get that object when it lists at
            // least one BLE entry and null when the list is empty.
            BleInfo gatewayBle = gson.fromJson(gateway, BleInfo.class);
            if (gatewayBle.getBle().size() > 0) {
                for (GatewayProcessListener listener : (List<GatewayProcessListener>) (List) ProcessNotifier.getInstance().listeners) {
                    listener.onBleInfo(gatewayBle, did);
                }
            } else {
                for (GatewayProcessListener listener : (List<GatewayProcessListener>) (List) ProcessNotifier.getInstance().listeners) {
                    listener.onBleInfo(null, did);
                }
            }
        } else {
            // Other statuses are forwarded only when they fall in either ConfigStatus range or in
            // 10 to 13; anything else is ignored. The message passed along is empty.
            if ((scanStatus >= ConfigStatus.rangeOneStart && scanStatus <= ConfigStatus.rangeOneEnd) ||
                    (scanStatus >= ConfigStatus.rangeTwoStart && scanStatus <= ConfigStatus.rangeTwoEnd)
                    || (scanStatus >= 10 && scanStatus <= 13)) {
                ProcessNotifier.getInstance().dispatchProcess(scanStatus, "");
            }
        }
    }


    /**
     * 数据处理
     *
     * @param msg 单条数据
     */
    public synchronized void parse(String msg) {
        // Any exception from a malformed message (bad JSON, non-numeric timestamp or id, missing
        // body) lands in the catch below, so the message is dropped and later ones are still
        // handled.
        try {
            JSONObject responseJson = JsonUtils.toJsonObject(msg);
            Header head = JsonUtils.parseHeader(responseJson);
            int tokenId = head.tokenId;
            ActionType actionType = ActionType.getType(head.actionType);
            if (actionType == ActionType.INFORM) {
                int did = head.getSourceId();
                int msgSeqId = head.msgSeqId;
                // The header carries the timestamp as a string; a non-numeric value throws and the
                // message is discarded.
                long timestamp = Long.parseLong(head.timestamp);
                if (checkMsgSeq(did, msgSeqId, timestamp)) {
                    // Records the accepted number and time, which checkMsgSeq itself does not do
                    // for a rising number.
                    CallbackCache.getInstance().store(did, msgSeqId, timestamp);
                    JSONObject body = JsonUtils.getJsonObject("body", responseJson);
                    JSONObject attrMaps = JsonUtils.getJsonObject("attrMaps", body);
                    // The body holds the attributes under attrMaps.
                    handleDeviceState(did, attrMaps);
                }
            } else if (actionType == ActionType.GET) {
                int did = head.getSourceId();
                int msgSeqId = head.msgSeqId;
                long timestamp = Long.parseLong(head.timestamp);
                // For GET the filter gates only the state update; the reply below still reaches
                // its callback, so a rejected message does not leave the request pending.
                if (checkMsgSeq(did, msgSeqId, timestamp)) {
                    CallbackCache.getInstance().store(did, msgSeqId, timestamp);
                    JSONObject body = JsonUtils.getJsonObject("body", responseJson);
                    int code = JsonUtils.getInt("code", body);
                    // A body code of 1 marks success; any other code skips the attribute update.
                    if (code == 1) {
                        JSONObject attrMaps = JsonUtils.getJsonObject("attrMaps", body);
                        handleDeviceState(did, attrMaps);
                    } else {
                        Logger.info("ParseManager", "get code error");
                    }
                }
                // Delivered whatever the code, so the callback sees failures too.
                handleResponse(msg, responseJson, tokenId);
            } else if (actionType == ActionType.NOTIFY) {
                handleNotify(responseJson);
            } else if (actionType == ActionType.DIFFLOGIN) {
                //退出登录
                SmartSdk.getInstance().logout();
                CopyOnWriteArrayList<OnUserStatusListener> onUserStatusListeners = (CopyOnWriteArrayList<OnUserStatusListener>) (CopyOnWriteArrayList) ListenerManager.getInstance().listeners
                        .get(OnUserStatusListener.class);
                if (onUserStatusListeners != null) {
                    for (OnUserStatusListener onUserStatusListener : onUserStatusListeners) {
                        onUserStatusListener.onUserDiffLogin();
                    }
                }
            } else if (actionType == ActionType.LOGIN) {
                //设备登录成功
                handleLogin(responseJson, head);
            } else if (actionType == ActionType.DISCONN) {
                //设备掉线
                handleDisconnect(head);
            } else if (actionType == ActionType.POLLING_BLE) {
                //蓝牙添加反馈
                int did = head.getSourceId();
                JSONObject body = JsonUtils.getJsonObject("body", responseJson);
                int code = JsonUtils.getInt("code", body);
                // Results with a code other than 1 are dropped before any scan status is read.
                if (code != 1) {
                    return;
                }
                handlePollingBle(did, body);
            } else if (actionType == ActionType.CONTROL || actionType == ActionType.ADD_OBJECT ||
                    actionType == ActionType.DELETE_OBJECT || actionType == ActionType.QUERY_OBJECT
                    || actionType == ActionType.SCAN_BLE || actionType == ActionType.SET_BLE_PASSWORD
                    || actionType == ActionType.SET_BLE_DID || actionType == ActionType.GET_ALL_BLE
                    || actionType == ActionType.ADD_BLE || actionType == ActionType.MCU_INFO
                    || actionType == ActionType.GET_DAYLIGHT || actionType == ActionType.SET_DAYLIGHT) {
                // These action types only answer earlier requests, so their sole job is to resolve
                // the pending callback for the tokenId.
                handleResponse(msg, responseJson, tokenId);
            } else if (actionType == ActionType.MESSAGE_NOTICE) {
                JSONObject body = JsonUtils.getJsonObject("body", responseJson);
                Gson gson = new Gson();
                // The body is mapped by Gson onto MessageNotice; a null result ends processing
                // with no listener called.
                MessageNotice messageNotice = gson.fromJson(body.toString(), MessageNotice.class);
                if (messageNotice == null) {
                    return;
                }
                CopyOnWriteArrayList<OnUserStatusListener> onUserStatusListeners = (CopyOnWriteArrayList<OnUserStatusListener>) (CopyOnWriteArrayList) ListenerManager.getInstance().listeners
                        .get(OnUserStatusListener.class);
                if (onUserStatusListeners != null) {
                    for (OnUserStatusListener onUserStatusListener : onUserStatusListeners) {
                        onUserStatusListener.onUserNotice(messageNotice);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 解析 notify 数据
     *
     * @param msg 源数据
     */
    public final void handleNotify(JSONObject msg) {
        // The body names what changed in type and value, with its id as a string; cmdType is read
        // only by the group branch.
        JSONObject body = JsonUtils.getJsonObject("body", msg);
        String type = JsonUtils.getString("type", body);
        String status = JsonUtils.getString("value", body);
        String id = JsonUtils.getString("id", body);
        int changeType = JsonUtils.getInt("cmdType", body);
        if ("refresh".equals(type)) {
            if ("wisdom".equals(status)) {
                // Scene ids are parsed as long; the other refresh branches parse id as int.
                ListenerManager.getInstance().onWisdomChanged(Long.parseLong(id));
            } else if ("device".equals(status)) {
                ListenerManager.getInstance().onDeviceInfoChanged(Integer.parseInt(id));
            } else if ("timing".equals(status)) {
                // Only the timing branch checks the id. In the other refresh branches a
                // non-numeric id throws and parse drops the notification.
                if (TextUtils.isEmpty(id) || !TextUtils.isDigitsOnly(id)) {
                    return;
                }
                // Refetches the timing list for the numeric id with no callback.
                SmartHomeApi.getInstance().getTimingList(Integer.parseInt(id), null);
            } else if ("home".equals(status)) {
                Logger.info("ParseManager", "onNotify() called with: 家庭或房间发生变更 ");
                // Parsed before the listeners are looked up, so a bad id notifies nobody.
                int homeId = Integer.parseInt(id);
                CopyOnWriteArrayList<OnHomeStatusListener> homeStatusListeners = (CopyOnWriteArrayList<OnHomeStatusListener>) (CopyOnWriteArrayList) ListenerManager.getInstance().listeners
                        .get(OnHomeStatusListener.class);
                if (homeStatusListeners != null) {
                    for (OnHomeStatusListener onHomeStatusListener : homeStatusListeners) {
                        onHomeStatusListener.onHomeInfoChanged(homeId);
                    }
                }
            } else if ("room".equals(status)) {
                ListenerManager.getInstance().onRoomInfoChanged(Integer.parseInt(id));
            } else if ("group".equals(status)) {
                // cmdType -1 only signals a change; listeners fetch their own data.
                if (changeType == -1) {
                    ListenerManager.getInstance().onGroupDataChanged(Integer.parseInt(id));
                    return;
                }
                // cmdType 0 reloads the home list through ListCallback and then signals the group
                // change.
                if (changeType == 0) {
                    SmartHomeApi.getInstance().getHomeList(new ListCallback(this));
                    ListenerManager.getInstance().onGroupDataChanged(Integer.parseInt(id));
                    return;
                }
                if (changeType == 1) {
                    // For add (1) and update (2) the new group comes as a JSON string in obj and
                    // is saved locally before listeners are told.
                    String groups = JsonUtils.getString("obj", body);
                    Gson gson = new Gson();
                    GroupModel deviceGroups = gson.fromJson(groups, GroupModel.class);
                    GroupDataManager.getInstance().saveGroup(deviceGroups);
                    ListenerManager.getInstance().onGroupAdded(deviceGroups.getGroupId());
                } else if (changeType == 2) {
                    String groups = JsonUtils.getString("obj", body);
                    Gson gson = new Gson();
                    GroupModel deviceGroups = gson.fromJson(groups, GroupModel.class);
                    GroupDataManager.getInstance().saveGroup(deviceGroups);
                    ListenerManager.getInstance().onGroupDataChanged(deviceGroups.getGroupId());
                } else if (changeType == 3) {
                    // Delete (3) uses only the numeric id. Any other cmdType changes nothing.
                    int groupId = Integer.parseInt(id);
                    GroupDataManager.getInstance().deleteGroupById(groupId);
                    ListenerManager.getInstance().onGroupRemoved(groupId);
                }
            }
        } else if ("upgrade".equals(type)) {
            // A value of 1 means the upgrade succeeded and 0 means it failed; other values are
            // ignored.
            if ("1".equalsIgnoreCase(status)) {
                int deviceId = Integer.parseInt(id);
                CopyOnWriteArrayList<OnDeviceStatusListener> deviceStatusListeners = (CopyOnWriteArrayList<OnDeviceStatusListener>) (CopyOnWriteArrayList) ListenerManager.getInstance().listeners
                        .get(OnDeviceStatusListener.class);
                if (deviceStatusListeners != null) {
                    for (OnDeviceStatusListener onDeviceStatusListener : deviceStatusListeners) {
                        onDeviceStatusListener.onDeviceUpdateSuccess(deviceId);
                    }
                }
            } else if ("0".equals(status)) {
                int deviceId = Integer.parseInt(id);
                CopyOnWriteArrayList<OnDeviceStatusListener> deviceStatusListeners = (CopyOnWriteArrayList<OnDeviceStatusListener>) (CopyOnWriteArrayList) ListenerManager.getInstance().listeners
                        .get(OnDeviceStatusListener.class);
                if (deviceStatusListeners != null) {
                    for (OnDeviceStatusListener onDeviceStatusListener : deviceStatusListeners) {
                        onDeviceStatusListener.onDeviceUpdateFail(deviceId);
                    }
                }
            }
        }
    }

    /**
     * 处理设备登录日志
     *
     * @param responseJson
     * @param head
     */
    public final void handleLogin(JSONObject responseJson, Header head) {
        // First drops every callback recorded by handleDisconnect for this device, since it is
        // back online.
        int did = head.getSourceId();
        try {
            List<Integer> tokens = deviceTokens.get(did);
            if (tokens != null) {
                for (int i = 0; i < tokens.size(); i++) {
                    Logger.debug("ParseManager", "收到设备did " + did + "的登录日志,tokens为" + Arrays.toString(tokens.toArray()));
                    pendingCallbacks.remove(tokens.get(i));
                }
                // Cleared rather than removed, so the device keeps an empty list in deviceTokens.
                tokens.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        JSONObject body = JsonUtils.getJsonObject("body", responseJson);
        String[] bleDids = null;
        try {
            // getString throws if either field is missing. The catch then skips only the version
            // update, and BLE handling below still runs.
            String swVer = body.getString("swVer");
            String bodyDid = body.getString("did");
            Logger.info("ParseManager", "updateDeviceVersion() called with: swVer = [" + swVer + "]  did2=[" + bodyDid + "]");
            if (!TextUtils.isEmpty(swVer) && !TextUtils.isEmpty(bodyDid)) {
                // The device to update is chosen by the body's did, which can differ from the
                // header's source id.
                DeviceModel deviceById = DeviceDataManager.getInstance().getDeviceById(Integer.parseInt(bodyDid));
                if (deviceById != null) {
                    deviceById.setDeviceVersion(swVer);
                    DeviceDataManager.getInstance().updateDevice(deviceById);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The body may list BLE devices that came online through this gateway.
            if (body != null && body.has("bleDids")) {
                JSONArray jsonArray = body.getJSONArray("bleDids");
                bleDids = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    bleDids[i] = jsonArray.getString(i);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // On any array read error the list is reset to null, so no partial list is processed.
            bleDids = null;
        }
        Logger.info("ParseManager", "parse() called with: bleIds = [" + Arrays.toString(bleDids) + "]");
        if (bleDids != null) {
            // A non-numeric BLE did throws out of this method, which skips the remaining entries
            // and the gateway status update below. parse then swallows the exception.
            for (String id : bleDids) {
                // 更新设备状态
                DeviceDataManager.getInstance().updateDeviceStatus(Integer.parseInt(id), 1);
                ListenerManager.getInstance().onDeviceLogin(Integer.parseInt(id));
            }
        }
        // 更新设备状态
        DeviceDataManager.getInstance().updateDeviceStatus(did, 1);
        ListenerManager.getInstance().onDeviceLogin(did);
    }

    /**
     * 数据回调
     *
     * @param msg
     * @param json
     * @param tokenId
     */
    public final void handleResponse(String msg, JSONObject json, int tokenId) {
        // The success code is mapped to -1 for onResult; any other code is passed through
        // unchanged.
        JSONObject body = JsonUtils.getJsonObject("body", json);
        int code = JsonUtils.getInt("code", body);
        if (code == 1) {
            // A token with no callback, such as one already timed out or removed by handleLogin,
            // is ignored.
            if (pendingCallbacks.containsKey(tokenId)) {
                pendingCallbacks.get(tokenId).onResult(msg, -1);
            }
        } else {
            if (pendingCallbacks.containsKey(tokenId)) {
                pendingCallbacks.get(tokenId).onResult(msg, code);
            }
        }
        // Cleanup runs whether or not a callback existed: the delayed message is cancelled and the
        // map entry is dropped, so each reply resolves its token once.
        mainHandler.removeMessages(tokenId);
        pendingCallbacks.remove(tokenId);
    }

    /**
     * 添加回调
     *
     * @param tokenId  消息序列
     * @param time     时间
     * @param callback 回调
     */
    public void addCallback(int tokenId, long time, RequestCallback callback) {
        // A null callback registers nothing and schedules nothing.
        if (callback != null) {
            // The delay is in milliseconds on the main looper. Reusing a tokenId replaces the
            // stored callback and adds a second message, and removeMessages in handleResponse
            // clears both.
            mainHandler.sendEmptyMessageDelayed(tokenId, time);
            pendingCallbacks.put(tokenId, callback);
        }
    }


}

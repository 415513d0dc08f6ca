/*
 * Builds the OkHttp request bodies the app sends to its server, plus one map of weather query
 * parameters. Nearly every public builder makes a small org.json payload and hands it to
 * getRequestJsonBody. The payload is built either by putting keys one at a time or by turning a
 * Gson-serialized model back into org.json. getRequestJsonBody nests the payload under "hG" beside
 * fixed header keys and an optional "hC" token, then getBody turns the text into a UTF-8 JSON
 * body. The timing builders all run through two full overloads, which share getTimeInfoJson and
 * getTimeTriggerJson to shape the start and end times. The avatar upload instead sends a multipart
 * form, and no state is kept between calls.
 */
package com.dradafen.iot.manager.retrofit;

import com.google.gson.Gson;
import com.manridy.applib.utils.BitUtil;
import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.data.request.AutoAdd;
import com.dradafen.iot.data.request.DeviceAdd;
import com.dradafen.iot.data.request.DeviceAddNew;
import com.dradafen.iot.manager.RepeatManager;
import com.dradafen.iot.manager.resource.StringManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * RequestBodyManager: 网络请求body 管理
 **/

public class RequestBodyManager {
    /**
     * Tag passed to LogUtil.e in getBody; nothing else reads it.
     */
    private static final String TAG = "RequestBodyManager";


    /**
     * 发送邮箱验证码
     *
     * @param email
     * @param codeType
     * @return
     */
    public static RequestBody getEmailCheckCodeBody(String email, String codeType) {
        // Starts as null and stays null if a JSONException is thrown below, so callers get null
        // rather than an exception; every builder with this try/catch returns its body this way.
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("account", email);
            jsonBody.put("codeType", codeType);
            // A null token makes getRequestJsonBody leave out "hC", so this request carries no
            // token, like login, registration and password reset.
            body = getRequestJsonBody(null, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 获取登陆body
     *
     * @param userName
     * @param pwd
     * @return
     */
    public static RequestBody getUserLoginBody(String userName, String pwd) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("account", userName);
            jsonBody.put("password", pwd);
            body = getRequestJsonBody(null, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 用户注册参数
     *
     * @param verificationCode
     * @param registerType
     * @param pwd
     * @return
     */
    public static RequestBody getUserRegisterBody(String verificationCode, String registerType, String pwd) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The account value comes from the registerType parameter, while verificationCode is
            // sent under checkCode.
            jsonBody.put("account", registerType);
            jsonBody.put("password", pwd);
            jsonBody.put("checkCode", verificationCode);
            body = getRequestJsonBody(null, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 请求家庭列表
     *
     * @param token
     * @return
     */
    public static RequestBody getHomeList(String token) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // An empty JSONObject still becomes "hG":{} in the envelope, so the server gets an
            // empty payload object rather than no hG key.
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 获取空的body
     *
     * @param token
     * @return
     */
    public static RequestBody getEmptyBodyWithToken(String token) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // Gives the same envelope as getHomeList and the one-argument getDeviceAutoList; only
            // the hB timestamp differs from call to call.
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 获取用户设备列表
     *
     * @param id
     * @param token
     * @return
     */
    public static RequestBody getDeviceList(int id, String token) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", id);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 房间列表
     *
     * @param hid
     * @param token
     * @return
     */
    public static RequestBody getRoomList(int hid, String token) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The hid parameter is sent under the same "id" key that getDeviceList uses.
            jsonBody.put("id", hid);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 添加设备body set
     *
     * @param type
     * @param home
     * @param room
     * @param ssid
     * @param token
     * @param bean
     * @return
     */
    public static RequestBody addDevice(int type, int home, int room, String ssid, String token, DeviceAdd.AddDeviceDTOListBean bean) {
        // Wraps the single bean in a one-element list so the single and batch paths share
        // addDeviceList and send the same shape.
        List<DeviceAdd.AddDeviceDTOListBean> list = new ArrayList<>();
        list.add(bean);
        return addDeviceList(type, home, room, ssid, token, list);
    }


    /**
     * 添加设备list的body set
     *
     * @param token
     * @param list
     * @return
     */
    public static RequestBody addDeviceNew(String token, List<DeviceAddNew> list) {
        RequestBody body = null;
        // Gson turns the list into JSON text, which is parsed again as a JSONArray so it can be
        // nested as a value under addDeviceDTOList.
        String deviceJson = new Gson().toJson(list);
        try {
            JSONArray jsonArray = new JSONArray(deviceJson);
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("addDeviceDTOList", jsonArray);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Copies home, room, classification and SSID into a DeviceAdd, then runs it through Gson text
     * into a JSONObject, so the payload's key names are whatever Gson produces for DeviceAdd
     * rather than keys written here.
     */
    public static RequestBody addDeviceList(int type, int home, int room, String ssid, String token, List<DeviceAdd.AddDeviceDTOListBean> list) {
        RequestBody body = null;
        DeviceAdd deviceAdd = new DeviceAdd();
        deviceAdd.setId(home);
        deviceAdd.setRoomId(room);
        deviceAdd.setClassification(type);
        deviceAdd.setDeviceWifiSSID(ssid);
        deviceAdd.setAddDeviceDTOList(list);
        String deviceJson = new Gson().toJson(deviceAdd);
        try {
            JSONObject jsonBody = new JSONObject(deviceJson);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * Sends only the device id under "id", the same payload shape as deleteRoom, deleteTiming and
     * getTimingList.
     */
    public static RequestBody deleteDevice(String token, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", did);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;

    }


    /**
     * 添加智能
     *
     * @param token
     * @param autoAdd
     * @return
     */
    public static RequestBody addAuto(String token, AutoAdd autoAdd) {
        RequestBody body = null;
        try {
            // Turning Gson output into a JSONObject puts the AutoAdd fields straight inside hG;
            // updateAuto builds its body in exactly the same way.
            String jsonString = new Gson().toJson(autoAdd);
            JSONObject jsonBody = new JSONObject(jsonString);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }



    /**
     * 获取全部智能列表
     *
     * @param token 确保token 存在于hC
     * @return
     */
    public static RequestBody getDeviceAutoList(String token) {
        // This overload sends an empty payload; the overload taking a device id adds it as
        // deviceId.
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 获取设备智能列表
     *
     * @param token
     * @param did
     * @return 确保token 存在于hC
     */
    public static RequestBody getDeviceAutoList(String token, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("deviceId", did);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 获取智能详情
     *
     * @param token
     * @param aid
     * @return 确保token 存在于hC
     */
    public static RequestBody getAuto(String token, int aid) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The automation id goes under wisdomId here, while deleteAuto and setAutoOnOff use
            // "id" and setAutoName uses "wid".
            jsonBody.put("wisdomId", aid);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;

    }

    /**
     * 删除智能
     *
     * @param token
     * @param aid
     * @return 确保token 存在于hC
     */
    public static RequestBody deleteAuto(String token, long aid) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // aid is a long here and is stored as a JSON number.
            jsonBody.put("id", aid);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;

    }

    /**
     * 切换智能开关
     */
    public static RequestBody setAutoOnOff(String token, long aid, boolean onOff) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", aid);
            // The boolean is sent as 1 for on and 0 for off.
            jsonBody.put("status", onOff ? 1 : 0);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 修改智能
     *
     * @param token
     * @param autoAdd
     * @return
     */
    public static RequestBody updateAuto(String token, AutoAdd autoAdd) {
        RequestBody body = null;
        try {
            String jsonString = new Gson().toJson(autoAdd);
            JSONObject jsonBody = new JSONObject(jsonString);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 添加房间
     *
     * @param token
     * @param id
     * @param name
     * @param roomIcon
     * @return 确保token 存在于hC
     */
    public static RequestBody addRoom(String token, int id, String name, String roomIcon) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", id);
            jsonBody.put("name", name);
            jsonBody.put("roomIcon", roomIcon);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * Builds the same three keys as addRoom (id, name, roomIcon).
     */
    public static RequestBody updateRoomInfo(String token, int id, String name, String roomIcon) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", id);
            jsonBody.put("name", name);
            jsonBody.put("roomIcon", roomIcon);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 删除房间
     *
     * @param token
     * @param did 房间id
     * @return 确保token 存在于hC
     */
    public static RequestBody deleteRoom(String token, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", did);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 一次性修改设备房间
     * <p>
     * id:房间id
     * deviceIds:设备id列表
     *
     * @param token
     * @param settingRoomMap key:房间id  ,    value：list<Integer> ：对应修改到该房间的设备id
     * @return
     */
    public static RequestBody addRoomDevice(String token, Map<Integer, List<Integer>> settingRoomMap) {
        RequestBody body = null;
        try {
            JSONArray jsonArr = new JSONArray();

            // Each map entry becomes one array element, in the map's key-set iteration order, so a
            // HashMap gives no fixed element order.
            Set<Integer> keySet = settingRoomMap.keySet();
            for (Integer roomId : keySet) {
                // A key mapped to null makes deviceIds.size() throw a NullPointerException, which
                // the JSONException handler does not catch.
                List<Integer> deviceIds = settingRoomMap.get(roomId);
                JSONObject deviceObject = new JSONObject();
                StringBuffer sb = new StringBuffer();
                // Joins the ids with commas and no trailing comma; room 3 with [5, 7] becomes
                // {"deviceIds":"5,7","id":3}, and an empty list gives "".
                for (int i = 0; i < deviceIds.size(); i++) {
                    sb.append(deviceIds.get(i));
                    if (i != deviceIds.size() - 1)
                        sb.append(",");
                }

                deviceObject.put("deviceIds", sb.toString());
                deviceObject.put("id", roomId);

                jsonArr.put(deviceObject);
            }
            // The payload is a JSONArray, so hG holds an array here, while every other builder
            // passes an object.
            body = getRequestJsonBody(token, jsonArr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 设备添加定时时间定时
     *
     * @param mode
     * @param id
     * @param taskName
     * @param startTime
     * @param endTime
     * @return
     */
    public static RequestBody addTiming(String token, int id, int mode, String taskName,
                                        String startTime, String endTime) {
        // A trigger is made only for a time that is given: a start time gets onoff "1" and an end
        // time gets onoff "0". A missing time leaves its map null, which getTimeTriggerJson turns
        // into an empty trigger object.
        Map<String, String> startMap = null;
        Map<String, String> endMap = null;
        if (startTime != null) {
            startMap = new HashMap<>();
            startMap.put("onoff", "1");
        }
        if (endTime != null) {
            endMap = new HashMap<>();
            endMap.put("onoff", "0");
        }
        return addTiming(token, id, mode, taskName, startTime, startMap, endTime, endMap);
    }



    /**
     * 设备添加定时时间定时
     * @param mode
     * @param id
     * @param taskName
     * @param startTime
     * @return
     */
    public static RequestBody addTiming(String token, int id, int mode, String taskName,
                                        String startTime, Map<String, String> onoffTriggeer) {
        // Start-only variant; because end time and trigger are null, endInfo is still written,
        // holding the default time and an empty trigger.
        return addTiming(token,id,mode,taskName,startTime,onoffTriggeer,null,null);
    }


    /**
     * 设备添加定时时间定时
     *
     * @param mode      重复模式
     * @param id        设备id
     * @param taskName  定时任务名称
     * @param startTime 起始时间
     * @param endTime   终止时间
     * @return
     */
    public static RequestBody addTiming(String token, int id, int mode, String taskName,
                                        String startTime, Map<String, String> onoffTriggeer
            , String endTime, Map<String, String> endOnoffTriggeer) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // RepeatManager maps the mode to an index into the repeat-mode strings; -1 falls back
            // to the last string, so an unknown mode still gives a dtMode and never indexes out of
            // range.
            int timeIndex = RepeatManager.getInstance().getRepeatIndex(mode);
            if (timeIndex == -1) timeIndex = StringManager.getInstance().getTimeRepeatStrings().length - 1;
            String repeatMode = StringManager.getInstance().getTimeRepeatStrings()[timeIndex];
            // The cast keeps only the low 8 bits of mode, and the first character of BitUtil's
            // string is dropped before it is sent as dtDays.
            String timeString = BitUtil.bitToString((byte) mode).substring(1);
            jsonBody.put("dtDays", timeString);
            jsonBody.put("dtMode", repeatMode);
            jsonBody.put("dtName", taskName);
            jsonBody.put("id", id);
            // startInfo and endInfo are always written, even when their time is null, because
            // getTimeInfoJson substitutes a default time.
            jsonBody.put("startInfo", getTimeInfoJson(startTime, onoffTriggeer));
            jsonBody.put("endInfo", getTimeInfoJson(endTime, endOnoffTriggeer));
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 更新定时 具体参数请查看 @link  addTiming
     *
     * @param id
     * @param dtid
     * @param mode
     * @param taskName
     * @param startTime
     * @param endTime
     * @return
     */
    public static RequestBody updateTiming(String token, int id, int dtid, int mode, String taskName,
                                           String startTime, String endTime) {
        // Same trigger defaults as the six-argument addTiming: onoff "1" for the start, "0" for
        // the end, and null maps where a time is missing.
        Map<String, String> startMap = null;
        Map<String, String> endMap = null;
        if (startTime != null) {
            startMap = new HashMap<>();
            startMap.put("onoff", "1");
        }
        if (endTime != null) {
            endMap = new HashMap<>();
            endMap.put("onoff", "0");
        }
        return updateTiming(token, id, dtid, mode, taskName, startTime, startMap, endTime, endMap);
    }



    /**
     * 更新定时 具体参数请查看 @link  addTiming
     * @param id
     * @param dtid
     * @param mode
     * @param taskName
     * @param startTime
     * @param onoffTriggeer
     * @return
     */
    public static RequestBody updateTiming(String token, int id, int dtid, int mode, String taskName,
                                           String startTime, Map<String, String> onoffTriggeer) {
        // Start-only update; the null end time and trigger still produce an endInfo with the
        // default time and an empty trigger.
        return updateTiming(token,id,dtid,mode,taskName,startTime,onoffTriggeer,null,null);
    }

    /**
     * 定时开关
     *
     * @param token
     * @param didt id
     * @param onOff
     * @return
     */
    public static RequestBody setTimingOnOff(String token, int didt, boolean onOff) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", didt);
            jsonBody.put("status", onOff ? 1 : 9);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 更新定时 具体参数请查看 @link  addTiming
     * @param id
     * @param dtid
     * @param mode
     * @param taskName
     * @param startTime
     * @param onoffTriggeer
     * @param endTime
     * @param endOnoffTriggeer
     * @return
     */
    public static RequestBody updateTiming(String token, int id, int dtid, int mode, String taskName,
                                           String startTime, Map<String, String> onoffTriggeer
            ,String endTime, Map<String, String> endOnoffTriggeer) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // Derives dtMode and dtDays from mode exactly as addTiming does; this body differs
            // only by also carrying dtId next to id.
            int timeIndex = RepeatManager.getInstance().getRepeatIndex(mode);
            if (timeIndex == -1) timeIndex = StringManager.getInstance().getTimeRepeatStrings().length - 1;
            String repeatMode = StringManager.getInstance().getTimeRepeatStrings()[timeIndex];
            String timeString = BitUtil.bitToString((byte) mode).substring(1);
            jsonBody.put("id", id);
            jsonBody.put("dtId", dtid);
            jsonBody.put("dtDays", timeString);
            jsonBody.put("dtMode", repeatMode);
            jsonBody.put("dtName", taskName);
            jsonBody.put("startInfo", getTimeInfoJson(startTime, onoffTriggeer));
            jsonBody.put("endInfo", getTimeInfoJson(endTime, endOnoffTriggeer));

            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * Wraps one time and its trigger map as {"time": ..., "trigger": ...}; the timing builders
     * call it once for the start and once for the end.
     */
    private static JSONObject getTimeInfoJson(String startTime, Map<String, String> triggerList) throws JSONException {
        JSONObject startTimeJson = new JSONObject();
        startTimeJson.put("time", getTimeInfoJson(startTime));
        startTimeJson.put("trigger", getTimeTriggerJson(triggerList));
        return startTimeJson;
    }

    private static JSONObject getTimeTriggerJson(Map<String, String> triggerList) throws JSONException {
        JSONObject triggerJson = new JSONObject();
        // A null map yields {}; otherwise each entry is copied as a string value, in the map's
        // iteration order.
        if (triggerList != null) {
            Set<String> keyset = triggerList.keySet();
            for (String key : keyset) {
                String value = triggerList.get(key);
                triggerJson.put(key, value);
            }
        }
        return triggerJson;
    }

    private static JSONObject getTimeInfoJson(String startTime) throws JSONException {
        JSONObject startTimeJson = new JSONObject();
        // A null time is replaced by a fixed five-part default, so the time object for a missing
        // time always has year through min.
        startTime = startTime == null ? "2018:01:01:01:01" : startTime;
        String[] startTimeItem = startTime.split(":");
        String[] oneGap = {"year", "month", "date", "hour", "min"};
        for (int i = 0; i < startTimeItem.length; i++) {
            int target = i;
            // 非完整日期时从 hour 开始对应
            if (oneGap.length != startTimeItem.length) {
                // Parts are matched to names by position. Five parts fill year, month, date, hour
                // and min, and any other count starts at hour. So "08:30" gives hour 8 and min 30,
                // while "12:05:00" gives hour 12 and min 5, then stops because the third part
                // would map past min.
                target = i + 3;
                if (target >= oneGap.length) break;
            }
            // Integer.valueOf turns "08" into 8 and throws NumberFormatException on a non-numeric
            // part, which the callers' JSONException handlers do not catch.
            startTimeJson.put(oneGap[target], Integer.valueOf(startTimeItem[i]));
        }
        return startTimeJson;
    }


    /**
     * 删除定时
     *
     * @param token
     * @param didt
     * @return 确保token 存在于hC
     */
    public static RequestBody deleteTiming(String token, int didt) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", didt);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 定时列表
     *
     * @param token
     * @param did
     * @return 确保userToken 存在于hC
     */
    public static RequestBody getTimingList(String token, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", did);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 设备改名
     *
     * @param token
     * @param did
     * @param icon
     * @param deviceName 该传名称
     * @return 确保userToken 存在于hC
     */
    public static RequestBody updateDeviceInfo(String token, int did, String icon, String deviceName) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("id", did);
            jsonBody.put("deviceIcon", icon);
            jsonBody.put("remarkes", deviceName);          //用remarkes 键值改名
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * @param userToken
     * @param didx 页码
     * @param did
     * @return 确保userToken 存在于hC
     */
    public static RequestBody getDeviceLog(String userToken, int didx, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("deviceId", did);
            // The didx parameter is the page number and is sent as pageNum next to deviceId.
            jsonBody.put("pageNum", didx);
            body = getRequestJsonBody(userToken, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 更新密码
     *
     * @param token
     * @param pwd
     * @param oldPwd
     * @return 确保token 存在于hC
     */
    public static RequestBody updatePwd(String token, String pwd, String oldPwd) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The first password parameter is the new one and the second is the old one, matching
            // newPassword and oldPassword.
            jsonBody.put("newPassword", pwd);
            jsonBody.put("oldPassword", oldPwd);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 忘记密码
     *
     * @param account
     * @param newPwd
     * @param verificationCode
     * @return
     */
    public static RequestBody resetPwd(String account, String verificationCode, String newPwd) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("account", account);
            jsonBody.put("checkCode", verificationCode);
            jsonBody.put("password", newPwd);
            body = getRequestJsonBody(null, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 用户头像
     *
     * @param token
     * @param imgFile
     * @return 确保token 存在于hC
     */
    public static RequestBody updateUserIcon(String token, File imgFile) {

        // Builds a multipart form instead of a JSON envelope. The header keys become string form
        // fields, with hE set to "1" rather than 3, and there is no hG. hC is always added, unlike
        // getRequestJsonBody, which skips a null token.
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        builder.addFormDataPart("hA", String.valueOf(10000));
        // hB is the send time in milliseconds, read fresh on each call as in getRequestJsonBody.
        builder.addFormDataPart("hB", String.valueOf(System.currentTimeMillis()));
        builder.addFormDataPart("hE", String.valueOf(1));
        builder.addFormDataPart("hH", "0.0.1");
        builder.addFormDataPart("hC", token);
        builder.addFormDataPart("hF", String.valueOf(0));
        // The image goes in the userIcon part under the file's own name; OkHttp reads the file
        // when the body is written, not while it is built here.
        builder.addFormDataPart("userIcon", imgFile.getName(),
                RequestBody.create(MediaType.parse("multipart/form-data"), imgFile));
        return builder.build();
    }

    /**
     * 上传头像至阿里云后 回调
     *
     * @param token
     * @param ossObjectKey 阿里云 oss objectKey
     * @return 确保token 存在于hC
     */
    public static RequestBody updateUserIconUserOssObjectKey(String token, String ossObjectKey) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // Only the object key is sent, under objectKey.
            jsonBody.put("objectKey", ossObjectKey);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 更新常用设备
     *
     * @param token
     * @param commonDids
     * @return 确保token 存在于hC
     */
    public static RequestBody updateUserCommonDevice(String token, int[] commonDids) {
        RequestBody body = null;
        try {
            // new JSONArray(int[]) copies the array's values, so didList holds plain numbers.
            JSONArray jsonArr = new JSONArray(commonDids);

            JSONObject jsonBody = new JSONObject();
            jsonBody.put("didList", jsonArr);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 用户改名
     *
     * @param token
     * @param nickName
     * @return 确保token 存在于hC
     */
    public static RequestBody updateUserInfo(String token, String nickName) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The nickname is sent under the key "name".
            jsonBody.put("name", nickName);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }

    /**
     * 反馈意见
     *
     * @param token
     * @param contactWay      联系方式
     * @param feedbackContent 内容
     * @return
     */
    public static RequestBody setFeedback(String token, String contactWay, String feedbackContent) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("contactWay", contactWay);
            jsonBody.put("feedbackContent", feedbackContent);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 获取产品列表
     *
     * @param token
     * @return
     */
    public static RequestBody getProductList(String token) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The brand id is sent as a string, so its leading zeros are kept.
            jsonBody.put("brand_id", "0001");
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 智能改名
     *
     * @param token
     * @param id
     * @param wName
     * @return 确保token 存在于hC
     */
    public static RequestBody setAutoName(String token, int id, String wName) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // The automation id goes under "wid" and the new name under wisdomName.
            jsonBody.put("wid", id);
            jsonBody.put("wisdomName", wName);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 更新设备
     *
     * @param token
     * @param did
     * @return
     */
    public static RequestBody updateDevice(String token, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            // updateDevice and getDeviceUpgradeInfo build identical {"did": ...} payloads.
            jsonBody.put("did", did);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    /**
     * 获取设备ota升级参数
     * @param token
     * @param did
     * @return
     */
    public static RequestBody getDeviceUpgradeInfo(String token, int did) {
        RequestBody body = null;
        try {
            JSONObject jsonBody = new JSONObject();
            jsonBody.put("did", did);
            body = getRequestJsonBody(token, jsonBody);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body;
    }


    // json 请求方法
    private static RequestBody getRequestJsonBody(String token, Object body) throws JSONException {
        // Every JSON request shares this envelope. hA is 10000, hE is 3, hH is "0.0.1", hF is 0
        // and hB is the current time in milliseconds, and the caller's object or array goes under
        // hG. For example, getDeviceList(5, "abc") gives
        // {"hA":10000,"hB":<now>,"hE":3,"hH":"0.0.1","hF":0,"hG":{"id":5},"hC":"abc"}.
        JSONObject jsonBody = new JSONObject();
        jsonBody.put("hA", 10000);
        jsonBody.put("hB", System.currentTimeMillis());
        jsonBody.put("hE", 3);
        jsonBody.put("hH", "0.0.1");
        jsonBody.put("hF", 0);
        jsonBody.put("hG", body);
        // Login, registration, email code and password reset pass null, so their envelope has no
        // hC key.
        if (token != null)
            jsonBody.put("hC", token);

        return getBody(jsonBody.toString());
    }


    /**
     * 获取指定字符串json body
     *
     * @param json
     * @return
     */
    private static RequestBody getBody(String json) {
        // Only the length of the JSON is logged, not its text.
        LogUtil.e(TAG, "getRequestGsonBody() called with: length = [" + json.length() + "]");
        // The charset in the media type makes OkHttp encode the string as UTF-8.
        return RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), json);

    }

    /**
     * Returns plain query parameters rather than a RequestBody and never goes through the
     * envelope; location and key come from the caller, while lang is fixed to "zh" and unit to
     * "m".
     */
    public static HashMap<String, String> getWeatherBody(String city, String key) {
        HashMap<String, String> map = new HashMap<>();
        map.put("location", city);
        map.put("key", key);
        map.put("lang", "zh");
        map.put("unit", "m");
        return map;
    }
}

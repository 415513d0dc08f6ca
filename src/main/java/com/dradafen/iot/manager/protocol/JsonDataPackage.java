/*
 * Builds the outgoing JSON command text from three parts, header, body and append, keyed by
 * JsonKey names. A caller makes a Header with packageHeader, one of the packageBody* objects and
 * an Append from packageAppend, then passes all three to packager for the final string. Each
 * header gets a random tokenId and a sequence number that getSeq keeps in shared preferences, so
 * the numbering carries on across restarts. The timer bodies share one "cd" layout, in which
 * getCdTask, getTime and getTriggerMap nest the task id, time and trigger map.
 */
package com.dradafen.iot.manager.protocol;

import android.support.annotation.NonNull;

import com.google.gson.Gson;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.data.cmd.Append;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.smart.manager.cmd.type.ActionType;
import com.dradafen.smart.manager.cmd.type.PacketType;
import com.dradafen.smart.manager.cmd.type.TransferType;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des: JSON数据打包
 */

public class JsonDataPackage {

    private static final String TAG = "JsonDataPackage";

    /**
     * Prefixes joined to a numeric id to form endpoint ids, e.g. PORT_APP with 12 gives "u/12".
     */
    public static final  String PORT_APP = "u/";
    public static final  String PORT_SERVICE = "s/";
    public static final  String PORT_DEVICE = "d/";
    public static final  String PORT_WISDOM = "w/";

    /**
     * Values for the attrTarget field; only ATTR_TARGET_SPECIFIC makes packageBodyNames add a list
     * of names.
     */
    public static final String ATTR_TARGET_ALL = "all";
    public static final String ATTR_TARGET_SPECIFIC = "specific";
    public static final String ATTR_TARGET_CLEAR = "clear";


    /**
     * JSON 数据打包
     * @param header 根据合理参数构建的
     * @param body 数据正文
     * @param append
     * @return
     */
    public static String packager(Header header, JSONObject body,Append append){
        JSONObject jsonCmd = new JSONObject();
        try {
            // Gson turns the header and append beans into JSON text, which is parsed again into
            // JSONObjects so they nest as objects rather than as quoted strings.
            String sHeader = new Gson().toJson(header);
            String sAppend = new Gson().toJson(append);
            jsonCmd.put(JsonKey.JSON_HEADER,new JSONObject(sHeader));
            jsonCmd.put(JsonKey.JSON_BODY,body);
            jsonCmd.put(JsonKey.JSON_APPEND,new JSONObject(sAppend));
        } catch (JSONException e) {
            // On a JSONException the parts already put stay in jsonCmd, and that partial object is
            // still returned.
            e.printStackTrace();
        }
        // Removes every backslash in the serialized text, from the header, body and append alike.
        return jsonCmd.toString().replace("\\", "");
    }

    /**
     * 数据帧头部{按照参数顺序}
     * @param transferType
     * @param packetType
     * @param actionType
     * @param sourceId
     * @param destType
     * @param destId
     * @param version
     * @return
     */
    public static Header packageHeader(TransferType transferType, PacketType packetType, ActionType actionType, int sourceId,String destType, int destId, String version){
        Header header = new Header();
        header.transferType = transferType.getIndex();
        header.packetType = packetType.getIndex();
        // A value from 0 up to Integer.MAX_VALUE minus one, which JsonDataParse.parseTokenId later
        // reads back as the header's tokenId.
        header.tokenId = getRandomInt();
        header.sourceId = PORT_APP+sourceId;
        // destType is meant to be one of the PORT_* prefixes, e.g. PORT_DEVICE with 5 gives "d/5".
        header.destId = destType + destId;
        header.encryptType = 0;
        // Each header uses up one sequence number and updates the stored counter.
        header.msgSeqId = getSeq();
        header.timestamp = String.valueOf(System.currentTimeMillis());
        header.version = version;
        header.actionType = actionType.getName();
        return header;
    }

    /**
     * 数据{参数：值}
     * @return
     */
    public static JSONObject packageBodyMap(Map<String,String> map){
        JSONObject jsonObject = new JSONObject();
        try {
            // Entries go under "parmMaps" as string values; a null map throws NullPointerException
            // in getTriggerMap's loop, which this catch does not handle.
            jsonObject.put(JsonKey.JSON_PARAMETER_MAPS,getTriggerMap(map));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 数据{ALL;clear;specific}
     * @param target
     * @param names
     * @return
     */
    public static JSONObject packageBodyNames(String target,String[] names){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonKey.JSON_ATTR_TARGET,target);
            // target must not be null; for "all" or "clear", or for a null names array, the body
            // holds only attrTarget.
            if (target.equals(ATTR_TARGET_SPECIFIC)&&names!=null){
                JSONArray jsonArray = new JSONArray();
                for (String name:names){
                    jsonArray.put(name);
                }
                jsonObject.put(JsonKey.JSON_PARAMETER_NAMES,jsonArray);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 数据{APP:wId.arrive}
     * @param id
     * @return
     */
    public static JSONObject packageBodyEvent(long id,int uid){
        JSONObject jsonObject = new JSONObject();
        try {
            // eventCode joins the app id and the id with a comma, e.g. uid 3 and id 42 give
            // "u/3,42".
            jsonObject.put(JsonKey.JSON_EVNET_CODE,PORT_APP+uid+","+id);
            jsonObject.put(JsonKey.JSON_SATUS,"arrive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body 添加定时{role:"cd",updateNum:2,obj:cd任务数组}
     * @return
     */
    public static JSONObject packageBodyTimer(int did,String times,Map<String,String> triggerMap){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject cdTask = getCdTask(did, times, triggerMap);
            // updateNum is fixed at 2; the delete and query bodies carry no updateNum.
            jsonObject.put(JsonKey.JSON_ROLE,"cd");
            jsonObject.put(JsonKey.JSON_UPDATE_NUM,2);
            jsonObject.put(JsonKey.JSON_OBJ,cdTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * cd任务
     * @param did
     * @param times
     * @param triggerMap
     * @return
     * @throws JSONException
     */
    @NonNull
    private static JSONObject getCdTask(int did, String times, Map<String, String> triggerMap) throws JSONException {
        JSONObject cdTask = new JSONObject();
        cdTask.put(JsonKey.JSON_ID,did);
        cdTask.put(JsonKey.JSON_TIME,getTime(times));
        cdTask.put(JsonKey.JSON_TRIGGER,getTriggerMap(triggerMap));
        return cdTask;
    }

    /**
     * trigger HashMap
     * @return
     * @throws JSONException
     */
    @NonNull
    private static JSONObject getTriggerMap(Map<String, String> triggerMap) throws JSONException {
        JSONObject trigger = new JSONObject();
        // Copies each entry as a string value; an empty map gives an empty object.
        for (String key:triggerMap.keySet()){
            trigger.put(key,triggerMap.get(key));
        }
        return trigger;
    }

    /**
     * 定时请求 {hour:12,min:59,sec:30}
     * @param times
     * @return
     * @throws JSONException
     */
    private static JSONObject getTime(String times) throws JSONException {
        JSONObject time = new JSONObject();
        // times must be "HH:MM" text, e.g. "12:59" gives hour 12 and min 59, and sec is always 0,
        // so any third part is ignored. Fewer than two parts throws ArrayIndexOutOfBoundsException
        // and non-numeric parts throw NumberFormatException; the JSONException catches in the
        // callers handle neither.
        String[] strs = times.split(":");
        time.put(JsonKey.JSON_HOUR,Integer.valueOf(strs[0]));
        time.put(JsonKey.JSON_MIN,Integer.valueOf(strs[1]));
        time.put(JsonKey.JSON_SEC,0);
        return time;
    }

    /**
     * Body 删除定时{role:"cd",obj:{id:123}}
     * @return
     */
    public static JSONObject packageBodyDeleteTimer(int did){
        JSONObject jsonObject = new JSONObject();
        try {
            JSONObject cdTask = new JSONObject();
            cdTask.put(JsonKey.JSON_ID,did);
            jsonObject.put(JsonKey.JSON_ROLE,"cd");
            jsonObject.put(JsonKey.JSON_OBJ,cdTask);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * Body 查询定时{role:"cd"}
     * @return
     */
    public static JSONObject packageBodyQueryTimer(){
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put(JsonKey.JSON_ROLE,"cd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject;
    }

    /**
     * 数据追加项{目前定义为空样式}
     * @return
     */
    public static Append packageAppend(){
        return new Append();
    }

    /**
     * 获取随机数
     * @return
     */
    private static int getRandomInt(){
        return (int)(Math.random()*Integer.MAX_VALUE);
    }

    /**
     * Holds the last number handed out; getSeq rewrites it on every call.
     */
    private static volatile int seqId = 0;
    /**
     * synchronized so two threads cannot read the same stored value and hand out the same number.
     */
    private static synchronized int getSeq(){
        // The stored counter defaults to 1 when absent, so the first header gets 2.
        int seq = (int) SPUtil.get(App.getApp(), "data_header_seq", 1);
        // Wraps to 1 once the stored value passes 2147482647, which is 1000 below
        // Integer.MAX_VALUE; e.g. a stored 2147482648 gives 1, while a stored 5 gives 6.
        if (seq > 2147482647){
            seqId = 1;
        } else {
            seqId = seq + 1;
        }
        SPUtil.put(App.getApp(), "data_header_seq", seqId);
        return seqId;
    }
}

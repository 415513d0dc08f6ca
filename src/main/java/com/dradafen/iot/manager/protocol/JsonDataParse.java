/*
 * Reads incoming commands in the same header, body and append layout that JsonDataPackage writes.
 * A raw string goes through getObject, then parseObject pulls out the header, body or append
 * object, and the body-level methods read single fields from that body. None of these methods
 * throws on missing or malformed JSON: lookups return null, parseInt returns -10000 and
 * parseTokenId returns 0, so callers must check for these values. Gson maps the header and append
 * objects onto the Header and Append beans by field name.
 */
package com.dradafen.iot.manager.protocol;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradafen.iot.data.cmd.Append;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.iot.data.model.TimerModel;

import java.lang.reflect.Type;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * @des: JSON 数据解析
 */

public class JsonDataParse {

    /**
     * 解析头帧
     * @param cmd
     * @return
     */
    public static Header parseHeader(JSONObject cmd){
        Header header = null;
        JSONObject jsonHeader = parseObject(JsonKey.JSON_HEADER, cmd);
        if (jsonHeader!=null){
            // The header object is turned back into text so Gson can bind it to Header's fields.
            header =  new Gson().fromJson(jsonHeader.toString(), Header.class);
        }
        return header;
    }

    /**
     * 解析 tokenId
     * @param cmd
     * @return
     */
    public static int parseTokenId(String cmd){
        // A malformed string gives a null object here, which parseObject treats as having no
        // header, so the result is 0.
        JSONObject jsonObject = getObject(cmd);
        JSONObject jsonHeader = parseObject(JsonKey.JSON_HEADER, jsonObject);
        if (jsonHeader!=null){
            Header header =  new Gson().fromJson(jsonHeader.toString(), Header.class);
            if (header!=null){
                return header.tokenId;
            }
        }
        return 0;
    }

    /**
     * 解析数据正文
     * @param cmd
     * @return
     */
    public static JSONObject parseBody(JSONObject cmd){
        return parseObject(JsonKey.JSON_BODY, cmd);
    }

    /**
     * 解析响应ID
     * @param cmd
     * @return
     */
    public static int parseResponseDeviceId(String cmd,String postfix){
        // postfix is looked up at the top level of the whole message, not inside the body; a
        // missing key or bad JSON gives -10000.
        JSONObject jsonObject = getObject(cmd);
        return parseInt(postfix,jsonObject);
    }


    /**
     * 解析追加项
     * @param cmd
     * @return
     */
    public static Append parseAppend(JSONObject cmd){
        Append append = null;
        JSONObject jsonAppend = parseObject(JsonKey.JSON_APPEND,cmd);
        if (jsonAppend!=null){
            append =  new Gson().fromJson(jsonAppend.toString(), Append.class);
        }
        return  append;
    }

    /**
     * 解析数据查询项{[key,key]}
     * @param body
     * @return
     */
    public static String[] parseParameterNames(JSONObject body){
        try {
            if(body != null && body.has(JsonKey.JSON_PARAMETER_NAMES)){
                JSONArray jsonArray = body.getJSONArray(JsonKey.JSON_PARAMETER_NAMES);
                // An empty array gives an empty result, while a missing key gives null.
                String[] keys = new String[jsonArray.length()];
                for(int i = 0;i < jsonArray.length();i++){
                    keys[i] = jsonArray.getString(i);
                }
                return keys;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析数据查询值{key:value}
     * @param body
     * @return
     */
    public static Map<String,String> parseParameterMaps(JSONObject body){
        JSONObject jsonObject = null;
        try {
            // Reads "attrMaps", the query reply key, not "parmMaps", which packageBodyMap writes.
            if(body != null && body.has(JsonKey.JSON_ATTR_MAPS)){
                jsonObject = body.getJSONObject(JsonKey.JSON_ATTR_MAPS);
                return parseMaps(jsonObject);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * cd数据查询值
     * @param body
     * @return
     */
    public static TimerModel  parseCdTask(JSONObject body){
        try {
            if(body != null && body.has(JsonKey.JSON_OBJ)){
                JSONObject cdTask = body.getJSONObject(JsonKey.JSON_OBJ);
                // A missing time or trigger object throws JSONException, so the whole task comes
                // back as null; a missing hour, min or sec counts as 0 and a missing id gives
                // -10000.
                JSONObject timeBody = cdTask.getJSONObject(JsonKey.JSON_TIME);
                JSONObject trigger = cdTask.getJSONObject(JsonKey.JSON_TRIGGER);
                int id = parseInt(JsonKey.JSON_ID, cdTask);
                int hour = timeBody.optInt(JsonKey.JSON_HOUR, 0);
                int min = timeBody.optInt(JsonKey.JSON_MIN, 0);
                int sec = timeBody.optInt(JsonKey.JSON_SEC, 0);

                // Turns the countdown into an absolute time in milliseconds, e.g. hour 1, min 30,
                // sec 0 gives (90 * 60 + 0) * 1000 = 5,400,000 ms added to the current time.
                long time = ((hour * 60 + min) * 60 + sec) * 1000 + System.currentTimeMillis();
                return new TimerModel(id,time,trigger.toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
         return  null;
    }

    /**
     * 解析BLEId
     * @param body
     * @return
     */
    public static String[] parseBleIds(JSONObject body){
        try {
            if(body != null && body.has(JsonKey.JSON_BLEIDS)){
                JSONArray jsonArray = body.getJSONArray(JsonKey.JSON_BLEIDS);
                String[] keys = new String[jsonArray.length()];
                for(int i = 0;i < jsonArray.length();i++){
                    keys[i] = jsonArray.getString(i);
                }
                return keys;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     *  状态码
     * @param body
     * @return
     */
    public static int parseBodyCode(JSONObject body){
        return parseInt(JsonKey.JSON_CODE,body);
    }

    /**
     * 产品型号
     * @param body
     * @return
     */
    public static String parseProductClass(JSONObject body){
        return parseString(JsonKey.JSON_PRODUCT_CLASS,body);
    }

    /**
     * 设备服务器的重试次数
     * @param body
     * @return
     */
    public static int parseRetryCount(JSONObject body){
        return parseInt(JsonKey.JSON_RETRY_COUNT,body);
    }

    /**
     * -----------------------Utils----------------------------------
     */

    public static Map<String, String> parseMaps(JSONObject jsonObject) {
        // The TypeToken keeps the Map<String, String> type, which a plain class literal cannot
        // express; a null object throws NullPointerException.
        Type type = new TypeToken<Map<String, String>>() {}.getType();
        return new Gson().fromJson(jsonObject.toString(),type);
    }

    public static String parseString(String key,JSONObject jsonObject){
        try {
            if(jsonObject != null && jsonObject.has(key)){
                return jsonObject.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 缺失或解析失败时返回 -10000
     */
    public static int parseInt(String key,JSONObject jsonObject){
        try {
            if(jsonObject != null && jsonObject.has(key)){
                // getInt also accepts a number sent as text, such as "2"; any other value throws
                // JSONException, which is logged before the fallback.
                return jsonObject.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return -10000;
    }

    /**
     * Parses the raw text first; bad text makes getObject return null, so this returns null as
     * well.
     */
    public static JSONObject parseObject(String key,String cmd){
        try {
            JSONObject jsonObject = getObject(cmd);
            if(jsonObject != null && jsonObject.has(key)){
                return jsonObject.getJSONObject(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject parseObject(String key,JSONObject  jsonObject){
        try {
            if(jsonObject != null && jsonObject.has(key)){
                return jsonObject.getJSONObject(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null, after printing the stack trace, when msg is not the text of a JSON object.
     */
    public static JSONObject getObject(String msg) {
        JSONObject cmd = null;
        try {
            cmd = new JSONObject(msg);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return cmd;
    }

}

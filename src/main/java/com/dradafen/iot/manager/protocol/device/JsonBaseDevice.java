/*
 * Builds JSON command packets, returned as strings, for devices addressed as "d/" and for a "w/"
 * destination. Each public helper turns its arguments into a body JSONObject, picks an ActionType
 * and passes both to normal. normal reads the stored user id, builds a header and an append block
 * through JsonDataPackage, and packs header, body and append into the string the caller receives.
 * The device-specific helpers turn their values into string key/value maps and send them through
 * control. Subclasses reuse the protected get/set/control/object helpers, and some of them declare
 * static methods with the same signatures, which hide these.
 */
package com.dradafen.iot.manager.protocol.device;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.data.cmd.Append;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.iot.manager.protocol.JsonDataPackage;
import com.dradafen.smart.manager.cmd.type.ActionType;
import com.dradafen.smart.manager.cmd.type.PacketType;
import com.dradafen.iot.manager.protocol.type.ProductClassType;
import com.dradafen.smart.manager.cmd.type.TransferType;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonBaseDevice {
    protected static ProductClassType productClass = ProductClassType.WIFI_DEVICE;
    /**
     * These fields are static and not final, so they are shared by every subclass; reassigning one
     * changes every header built afterwards by any device class. normal and normalMaxSeqId pass
     * transferType, packetType and version into each header.
     */
    protected static TransferType transferType = TransferType.TRANSFER_TRANSPARENCY;
    protected static PacketType packetType = PacketType.REQUEST;
    protected static String version = "0.0.1";


    /**
     * Requests only the listed property names ("specific" mode) with a GET action.
     */
    protected static String get(int did, String[] strings) {
        JSONObject jsonBody = JsonDataPackage.packageBodyNames("specific", strings);
        return normal("d/", did, ActionType.GET, jsonBody);
    }

    protected static String getAll(int did) {
        // A null name list with "all" mode asks for every property instead of a chosen subset.
        JSONObject jsonBody = JsonDataPackage.packageBodyNames("all", null);
        return normal("d/", did, ActionType.GET, jsonBody);
    }

    /**
     * Builds a "clear" body under a GET action, but routes it through normalMaxSeqId so the header
     * carries the fixed sequence id rather than the one packageHeader set.
     */
    public static String clearSeqId(int did) {
        JSONObject jsonBody = JsonDataPackage.packageBodyNames("clear",null);
        return normalMaxSeqId("d/", did, ActionType.GET, jsonBody);
    }


    /**
     * set and control build the body the same way from the map and differ only in ActionType (SET
     * vs CONTROL); every device helper below goes through control.
     */
    protected static String set(int did, Map<String, String> maps) {
        JSONObject jsonBody = JsonDataPackage.packageBodyMap(maps);
        return normal("d/", did, ActionType.SET, jsonBody);
    }

    protected static String control(int did, Map<String, String> maps) {
        JSONObject jsonBody = JsonDataPackage.packageBodyMap(maps);
        return normal("d/", did, ActionType.CONTROL, jsonBody);
    }

    /**
     * The three object helpers send a body the caller has already built; the timer helpers below
     * supply those bodies.
     */
    protected static String addObject(int did, JSONObject jsonBody) {
        return normal("d/", did, ActionType.ADD_OBJECT, jsonBody);
    }

    protected static String deleteObject(int did, JSONObject jsonBody) {
        return normal("d/", did, ActionType.DELETE_OBJECT, jsonBody);
    }

    protected static String queryObject(int did, JSONObject jsonBody) {
        return normal("d/", did, ActionType.QUERY_OBJECT, jsonBody);
    }

    public static String event(long wid) {
        // The uid is read here for the body and read again from the same key inside normal for the
        // header.
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", -1);
        JSONObject jsonBody = JsonDataPackage.packageBodyEvent(wid, uid);
        // The cast keeps only the low 32 bits of wid, so a wid above Integer.MAX_VALUE wraps to a
        // different destination id in the header.
        return normal("w/", (int)wid, ActionType.EVENT, jsonBody);
    }

    public static String scanBle(int did) {
        // The BLE scan, polling, list and MCU-info requests all send an empty body, so the
        // ActionType alone tells them apart.
        return normal("d/", did, ActionType.SCAN_BLE, new JSONObject());
    }

    public static String queryBle(int did) {
        return normal("d/", did, ActionType.POLLING_BLE, new JSONObject());
    }

    public static String getAllBle(int did) {
        return normal("d/", did, ActionType.GET_ALL_BLE, new JSONObject());
    }

    /**
     * The packet is addressed to mainDid, while the added BLE device's own identifiers, including
     * its did as a string, go in the body.
     */
    public static String addBle(int mainDid, String mac, String pid, String did, String addr) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
            jsonObject.put("pid", pid);
            jsonObject.put("did", did);
            jsonObject.put("addr", addr);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return normal("d/", mainDid, ActionType.ADD_BLE, jsonObject);
    }

    public static String getMcuInfo(int did) {
        return normal("d/", did, ActionType.MCU_INFO, new JSONObject());
    }

    public static String setBleDid(int mainDid, String mac, String pid, String did) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("mac", mac);
            jsonObject.put("pid", pid);
            jsonObject.put("did", did);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return normal("d/", mainDid, ActionType.SET_BLE_DID, jsonObject);
    }

    public static String removeDevice(int did) {
        // Sends a FACTORY_RESET action with an empty body; the map and body helpers are not
        // involved.
        return normal("d/", did, ActionType.FACTORY_RESET, new JSONObject());
    }

    private static String normal(String dest, int destId, ActionType actionType, JSONObject jsonBody) {
        // Reads the user id stored under "data_user_uid", passing -1 as the default; the cast
        // means the stored value must be an Integer.
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", -1);
        Header header = JsonDataPackage.packageHeader(transferType, packetType, actionType, uid, dest, destId, version);
        Append append = JsonDataPackage.packageAppend();
        // The header, body and append are built in that order and passed together to packager,
        // which returns the final string.
        return JsonDataPackage.packager(header, jsonBody, append);
    }

    private static String normalMaxSeqId(String dest, int destId, ActionType actionType, JSONObject jsonBody) {
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", -1);
        Header header = JsonDataPackage.packageHeader(transferType, packetType, actionType, uid, dest, destId, version);
        // Runs after packageHeader, so this fixed sequence id replaces whatever the header held;
        // 0x7FFFFFF5 is 2147483637, ten below Integer.MAX_VALUE.
        header.msgSeqId = 0x7FFFFFF5;
        Append append = JsonDataPackage.packageAppend();
        return JsonDataPackage.packager(header, jsonBody, append);
    }
    //---------------------- General equipment -------------------------
    public static String onOff(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        // Boolean states are sent as the strings "1" and "0", not as JSON booleans.
        map.put("onoff", isOnOff ? "1" : "0");
        return control(did, map);
    }

    public static String getStatus(int did) {
        // Returns the same packet as getAll.
        return getAll(did);
    }

    //---------------------- BaseLight -------------------------


    public static String lightBrightness(int did, int brightness) {
        Map<String, String> map = new HashMap<>();
        // The int is sent as a plain decimal string with no range check, e.g. 80 becomes "80".
        map.put("set_brightness", "" + brightness);
        return control(did, map);
    }

    public static String lightColor(int did, int color) {
        Map<String, String> map = new HashMap<>();
        map.put("set_cct", "" + color);
        return control(did, map);
    }
    public static String lightMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("set_mode", "" + mode);
        return control(did, map);
    }


    public static String setTimer(int did, String second, Map<String, String> map) {
        // The timer body is built from did, the seconds string and the state map, then sent as an
        // ADD_OBJECT action.
        JSONObject body = JsonDataPackage.packageBodyTimer(did, second, map);
        return addObject(did, body);
    }
    public static String setTimer(int did, String second, boolean onoff) {
        Map<String, String> map = new HashMap<>();
        // This overload fills the state map with just the onoff flag before building the same
        // timer body.
        map.put("onoff", onoff ? "1" : "0");
        JSONObject body = JsonDataPackage.packageBodyTimer(did, second, map);
        return addObject(did, body);
    }

    public static String stopTimer(int did) {
        // Removing a timer uses DELETE_OBJECT, and querying uses QUERY_OBJECT with a body that
        // does not include did.
        JSONObject body = JsonDataPackage.packageBodyDeleteTimer(did);
        return deleteObject(did, body);
    }

    public static String queryTimer(int did) {
        JSONObject body = JsonDataPackage.packageBodyQueryTimer();
        return queryObject(did, body);
    }

    //---------------------- Warmer-------------------------
    public static String LamOnOff(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        map.put("light_ctrl", isOnOff ? "1" : "0");
        return control(did, map);
    }

    public static String mostatOnOff(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        map.put("thermostat_ctrl", isOnOff ? "1" : "0");
        return control(did, map);
    }


    //-----------------Fan-----------------------

    public static String fanSpeed(int did, int speed) {
        Map<String, String> map = new HashMap<>();
        map.put("wind_speed", "" + speed);
        return control(did, map);
    }

    public static String fanReversal(int did, boolean isOnOff) {
        Map<String, String> map = new HashMap<>();
        map.put("reversal", isOnOff ? "1" : "0");
        return control(did, map);
    }

    public static String fanMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("mode", "" + mode);
        return control(did, map);
    }

    //---------------------Curtain----------------------
    public static String curtainOnOff(int did, boolean onoff) {
        Map<String, String> map = new HashMap<>();
        // The direction is carried by the key itself, with an empty value: true gives {"open":""}
        // and false gives {"close":""}.
        map.put(onoff ? "open" : "close", "");
        return control(did, map);
    }

    public static String curtainStop(int did) {
        Map<String, String> map = new HashMap<>();
        map.put("stop", "");
        return control(did, map);
    }

    public static String curtainProgress(int did, int progress) {
        Map<String, String> map = new HashMap<>();
        map.put("fix_to", String.valueOf(progress));
        return control(did, map);
    }
    //-----------------------ColorTemp-----------------------
    public static String setColorLightC(int did, int c) {
        Map<String, String> map = new HashMap<>();
        // Values are sent as raw decimal ints; for setrgb a packed ARGB colour with alpha FF comes
        // out negative, e.g. 0xFFFF0000 gives "-65536".
        map.put("setc", String.valueOf(c));
        return control(did, map);
    }

    public static String setColorLightW(int did, int w) {
        Map<String, String> map = new HashMap<>();
        map.put("setw", String.valueOf(w));
        return control(did, map);
    }

    public static String setColorLightRGB(int did, int rgb) {
        Map<String, String> map = new HashMap<>();
        map.put("setrgb", String.valueOf(rgb));
        return control(did, map);
    }

    public static String setColorLightMode(int did, int mode) {
        Map<String, String> map = new HashMap<>();
        map.put("set_mode", String.valueOf(mode));
        return control(did, map);
    }

    //-----------------------CWTemp-----------------------
    public static String setCWLightLum(int did, int lum) {
        Map<String, String> map = new HashMap<>();
        // Brightness and colour temperature for CW lights use the keys "setlum" and "setcw".
        map.put("setlum", String.valueOf(lum));
        return control(did, map);
    }
    public static String setCWLightCw(int did, int cw) {
        Map<String, String> map = new HashMap<>();
        map.put("setcw", String.valueOf(cw));
        return control(did, map);
    }

    //----------------------Switch------------------------
    public static String setSwitchOnOff(int did, boolean onoff) {
        // The two-argument form always targets position 1.
        return setSwitchOnOff(did,onoff,1);
    }
    public static String setSwitchOnOff(int did, boolean onoff, int position) {
        Map<String, String> map = new HashMap<>();
        // The position becomes the value under an "open" or "close" key, e.g. (5, false, 2) gives
        // {"close":"2"}.
        map.put(onoff ? "open" : "close", "" + position);
        return control(did, map);
    }
    public static String setMutilSwitchOnOff(int did, boolean onoff, int position) {
        Map<String, String> map = new HashMap<>();
        // Position 0 maps to "onoff" and 1 to 3 map to "onoff1" to "onoff3"; any other position
        // leaves the map empty, and a control packet is still built.
        switch (position){
            case 0: map.put("onoff", onoff ? "1" : "0");break;
            case 1: map.put("onoff1", onoff ? "1" : "0");break;
            case 2: map.put("onoff2", onoff ? "1" : "0");break;
            case 3: map.put("onoff3", onoff ? "1" : "0");break;
        }
        return control(did, map);
    }


}

/*
 * Builds the JSON command strings that the app sends to devices and other endpoints. Every public
 * builder fills in a command-specific body and passes it to buildCommand. buildCommand wraps that
 * body with a header and an append section. The header is filled from the cached user id, a random
 * token, the next sequence number, the current time and the three static settings. Builders for a
 * single device use the "d/" destination prefix. The event builder uses "w/", and
 * buildControlCommand uses whatever prefix the caller passes.
 */
package device.manager;

import app.util.TextBuilder;
import app.parse.CommandUtils;
import payload.AppendPayload;
import app.util.CacheStore;
import app.util.JsonUtils;

import com.google.gson.Gson;
import com.dradafen.iot.data.cmd.Header;
import com.dradafen.smart.manager.cmd.req.DayLight;
import com.dradafen.smart.manager.cmd.type.ActionType;
import com.dradafen.smart.manager.cmd.type.PacketType;
import com.dradafen.smart.manager.cmd.type.TransferType;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceCommandBuilder {

    /**
     * These three static fields are public and not final, and buildCommand reads them each time it
     * runs. Changing any of them therefore affects every command built afterwards.
     */
    public static String version = "0.0.1";
    public static TransferType transferType = TransferType.TRANSFER_TRANSPARENCY;
    public static PacketType packetType = PacketType.REQUEST;


    /**
     * Assembles the envelope {"header", "body", "append"} around the given body and returns it as
     * a string. The destination id is formed from preId and targetDid, and the action name comes
     * from actionType.
     */
    public static String buildCommand(String preId, int targetDid, ActionType actionType,
                                      JSONObject object) {
        // If no uid has been cached under "data_user_uid", the default of -1 is used. The source
        // id is then built from "u/" and -1.
        int uid = (Integer) CacheStore.get(CacheStore.context, "data_user_uid", Integer.valueOf(-1));
        TransferType type = transferType;

        Header header = new Header();
        header.transferType = type.getIndex();
        header.packetType = packetType.getIndex();
        // Math.random() is in [0, 1), so tokenId falls in [0, Integer.MAX_VALUE). It is not tied
        // to msgSeqId.
        header.tokenId = (int) (Math.random() * Integer.MAX_VALUE);
        header.sourceId = TextBuilder.concat("u/", uid);
        header.destId = TextBuilder.concat(preId, targetDid);
        header.encryptType = 0;
        // Each command takes a new sequence number, so two commands built back to back get
        // different msgSeqId values.
        header.msgSeqId = CommandUtils.nextSeq();
        header.timestamp = String.valueOf(System.currentTimeMillis());
        header.version = version;
        header.actionType = actionType.getName();

        // AppendPayload declares no fields, so Gson serializes it as {} and the append section is
        // always an empty object.
        AppendPayload append = new AppendPayload();
        JSONObject result = new JSONObject();
        // If a JSONException occurs, only the stack trace is printed. Whatever keys were already
        // put are still serialized and returned, so a caller can receive an envelope that lacks
        // some sections.
        try {
            Gson gson = new Gson();
            String hJson = gson.toJson(header);
            String aJson = gson.toJson(append);
            result.put("header", new JSONObject(hJson));
            result.put("body", object);
            result.put("append", new JSONObject(aJson));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // 去掉 JSON 中的反斜杠转义
        return result.toString().replace("\\", "");
    }

    /**
     * Unlike buildDeviceControlCommand, the destination prefix here is the caller's type string
     * instead of "d/". The parameter map goes under "parmMaps" in both methods.
     */
    public static String buildControlCommand(int did, String type, Map<String, String> paramsMap) {
        JSONObject body = new JSONObject();
        try {
            JSONObject json = CommandUtils.mapToJson(paramsMap);
            body.put("parmMaps", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand(type, did, ActionType.CONTROL, body);
    }

    /**
     * The "obj" body is whatever CommandUtils.buildTimerJson returns for this device and parameter
     * map. It is sent with the fixed role "cd" and updateNum 2.
     */
    public static String buildAddObjectCommand(int deviceId, String type, Map<String, String> paramsMap) {
        JSONObject body = new JSONObject();
        try {
            JSONObject json = CommandUtils.buildTimerJson(deviceId, type, paramsMap);
            body.put("role", "cd");
            body.put("updateNum", 2);
            body.put("obj", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand("d/", deviceId, ActionType.ADD_OBJECT, body);
    }

    /**
     * Asks the device for its attributes, with "attrTarget" set to "all".
     */
    public static String buildGetCommand(int did) {
        JSONObject body = new JSONObject();
        try {
            body.put("attrTarget", "all");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand("d/", did, ActionType.GET, body);
    }

    /**
     * Sends only the role "cd". Unlike the add and delete builders, it sends no object.
     */
    public static String buildQueryObjectCommand(int did){
        JSONObject body = new JSONObject();
        try {
            body.put("role", "cd");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand("d/", did, ActionType.QUERY_OBJECT, body);
    }

    /**
     * The same did is used both as obj.id in the body and as the destination device.
     */
    public static String buildDeleteObjectCommand(int did){
        JSONObject body = new JSONObject();
        try {
            JSONObject obj = new JSONObject();
            obj.put("id", did);
            body.put("role", "cd");
            body.put("obj", obj);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand("d/", did, ActionType.DELETE_OBJECT, body);
    }

    public static String buildDeviceControlCommand(int did, Map<String, String> paramsMap) {
        JSONObject body = new JSONObject();
        try {
            JSONObject json = CommandUtils.mapToJson(paramsMap);
            body.put("parmMaps", json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand("d/", did, ActionType.CONTROL, body);
    }

    /**
     * For example, did 5 and eid 900 give the eventCode "u/5,900". The (int) cast keeps only the
     * low 32 bits of eid, so an eid above Integer.MAX_VALUE yields a different number in the
     * destination id.
     */
    public static String buildEventCommand(long eid, int did) {
        JSONObject body = new JSONObject();
        try {
            body.put("eventCode", "u/" + did + "," + eid);
            body.put("status", "arrive");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return buildCommand("w/", (int) eid, ActionType.EVENT, body);
    }


    /**
     * Sends an empty body; only the header's action type tells the device what is being asked.
     */
    public static String buildGetDaylightCommand(int did) {
        return buildCommand("d/",did,ActionType.GET_DAYLIGHT,new JSONObject());
    }

    /**
     * If dayLight is null, the command is sent with an empty body. Because any Exception is
     * caught, a failure partway through leaves the body with only the fields put so far. For
     * example, a null start date keeps enable, mode, timezone and offsetTime, but neither date.
     */
    public static String buildSetDaylightCommand(int did, DayLight dayLight) {
        JSONObject body = new JSONObject();
        if (dayLight!=null){
            try {
                body.put("enable",dayLight.getEnable());
                body.put("mode",dayLight.getMode());
                // Only the timezone is converted to a string before it is put. The other values
                // are put exactly as the getters return them.
                body.put("timezone",String.valueOf(dayLight.getTimezone()));
                body.put("offsetTime",dayLight.getOffsetTime());

                JSONObject startDate = new JSONObject();
                // Both date objects use the same six keys, and the getters for the start date and
                // the end date are read in the same order.
                startDate.put("month",dayLight.getStartDate().getMonth());
                startDate.put("date",dayLight.getStartDate().getDate());
                startDate.put("hour",dayLight.getStartDate().getHour());
                startDate.put("min",dayLight.getStartDate().getMin());
                startDate.put("weekcount",dayLight.getStartDate().getWeekCount());
                startDate.put("weekday",dayLight.getStartDate().getWeekday());

                JSONObject endDate = new JSONObject();
                endDate.put("month",dayLight.getEndDate().getMonth());
                endDate.put("date",dayLight.getEndDate().getDate());
                endDate.put("hour",dayLight.getEndDate().getHour());
                endDate.put("min",dayLight.getEndDate().getMin());
                endDate.put("weekcount",dayLight.getEndDate().getWeekCount());
                endDate.put("weekday",dayLight.getEndDate().getWeekday());

                body.put("startDate",startDate);
                body.put("endDate",endDate);
            } catch (JSONException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return buildCommand("d/",did,ActionType.SET_DAYLIGHT,body);
    }

    /**
     * The body is whatever JsonUtils.parse produces from the mac string. The BLE scan and BLE
     * password builders below are built the same way.
     */
    public static String buildPollingBleCommand(int did, String mac) {
        return buildCommand("d/", did, ActionType.POLLING_BLE, JsonUtils.parse(mac));
    }

    public static String buildMcuInfoCommand(int did) {
        return buildCommand("d/", did, ActionType.MCU_INFO, new JSONObject());
    }

    public static String buildScanBleCommand(int did, String mac) {
        return buildCommand("d/", did, ActionType.SCAN_BLE, JsonUtils.parse(mac));
    }

    public static String buildSetBlePasswordCommand(int did, String blePassword) {
        return buildCommand("d/", did, ActionType.SET_BLE_PASSWORD, JsonUtils.parse(blePassword));
    }

    /**
     * Sends an empty body to the device with the HEARTBEAT action.
     */
    public static String buildHeartbeatCommand(int did) {
        return buildCommand("d/", did, ActionType.HEARTBEAT, new JSONObject());
    }
}

package app.util;

import android.content.Context;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.dradafen.iot.data.cmd.Header;
import com.google.gson.Gson;

import java.security.SecureRandom;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * SDK helpers for JSON access (key first, then the object; a missing key or a null object gives
 * null, or -10000 for ints), the shared Gson, the cloud request envelope and a few byte and string
 * helpers.
 */
public final class JsonUtils {

    /** Value getInt returns when the key is missing or not a number. */
    public static final int NO_INT = -10000;

    /** The shared Gson instance. */
    public static final Gson gson = new Gson();

    private static final MediaType JSON_TYPE = MediaType.parse("application/json;charset=UTF-8");
    private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
    private static final Random RANDOM = new SecureRandom();

    private JsonUtils() {
    }

    // ---------------------------------------------------------------- JSON access

    /** Parses text into a JSONObject; null when the text is null or not a JSON object. */
    public static JSONObject toJsonObject(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new JSONObject(text);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    public static JSONObject parse(String text) {
        return toJsonObject(text);
    }

    public static JSONObject toObject(String text) {
        return toJsonObject(text);
    }

    public static JSONObject getJsonObject(String key, JSONObject object) {
        try {
            if (object != null && object.has(key)) {
                return object.getJSONObject(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static JSONObject getJSONObject(String key, JSONObject object) {
        return getJsonObject(key, object);
    }

    /** The sub-object under key, e.g. wrap("header", cmd) is the header that is then changed in place. */
    public static JSONObject wrap(String key, JSONObject object) {
        return getJsonObject(key, object);
    }

    public static int getInt(String key, JSONObject object) {
        try {
            if (object != null && object.has(key)) {
                return object.getInt(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return NO_INT;
    }

    public static String getString(String key, JSONObject object) {
        try {
            if (object != null && object.has(key)) {
                return object.getString(key);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String getStringField(String key, JSONObject object) {
        return getString(key, object);
    }

    /** The "header" part of a command; null when there is none. */
    public static Header parseHeader(JSONObject cmd) {
        JSONObject header = getJsonObject("header", cmd);
        return header == null ? null : gson.fromJson(header.toString(), Header.class);
    }

    /** Every key of the object with its value as text, in the object's order; empty for null. */
    public static LinkedHashMap<String, String> toMap(JSONObject object) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        if (object != null) {
            Iterator<String> keys = object.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = object.opt(key);
                map.put(key, value == null || value == JSONObject.NULL ? null : String.valueOf(value));
            }
        }
        return map;
    }

    public static LinkedHashMap<String, String> parseGroupAttrs(JSONObject object) {
        return toMap(object);
    }

    /** The attributes as JSON text of a string map, the form DeviceModel keeps them in. */
    public static String parseAttrMaps(JSONObject object) {
        return gson.toJson(toMap(object));
    }

    // ---------------------------------------------------------------- Gson

    public static Gson getGson() {
        return gson;
    }

    public static Gson getContext() {
        return gson;
    }

    // ---------------------------------------------------------------- request bodies

    /**
     * Wraps the payload (a JSONObject or JSONArray, or any object Gson turns into one) in the cloud
     * envelope: {"hA":10000,"hB":now,"hE":3,"hH":"0.0.1","hF":0,"hG":payload,"hC":token}. hC is left
     * out when the token is null.
     */
    public static RequestBody toRequestBody(String token, Object data) throws JSONException {
        JSONObject body = new JSONObject();
        body.put("hA", 10000);
        body.put("hB", System.currentTimeMillis());
        body.put("hE", 3);
        body.put("hH", "0.0.1");
        body.put("hF", 0);
        body.put("hG", toJsonValue(data));
        if (token != null) {
            body.put("hC", token);
        }
        return RequestBody.create(JSON_TYPE, body.toString());
    }

    public static RequestBody toRequestBody(String token, JSONArray data) throws JSONException {
        return toRequestBody(token, (Object) data);
    }

    private static Object toJsonValue(Object data) throws JSONException {
        if (data == null) {
            return new JSONObject();
        }
        if (data instanceof JSONObject || data instanceof JSONArray) {
            return data;
        }
        String json = gson.toJson(data);
        return json.trim().startsWith("[") ? new JSONArray(json) : new JSONObject(json);
    }

    /** {"didList":[ids]} */
    public static RequestBody toDeviceIdsBody(String token, int[] ids) {
        JSONObject dto = new JSONObject();
        try {
            dto.put("didList", toArray(ids));
            return toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Group update: the group id, its name, the device ids to add and those to remove, and the
     * update type code (info only, devices only or both).
     */
    public static RequestBody toUpdateBody(String token, int groupId, int[] addIds, int[] deleteIds, String name, Object updateType) {
        JSONObject dto = new JSONObject();
        try {
            dto.put("groupId", groupId);
            dto.put("groupName", name);
            dto.put("addDids", toArray(addIds));
            dto.put("deleteDids", toArray(deleteIds));
            dto.put("updateType", updateType);
            return toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Timing of device did; dtId is 0 for a new timing and is not sent then. */
    public static RequestBody toAddTimingBody(String token, int did, int dtId, int weekMask, String name, String date, LinkedHashMap<String, String> settings) {
        return timingRequest(token, timingBody(did, 0, weekMask, name, date, settings));
    }

    /** Same body as toAddTimingBody plus the dtId of the timing being changed. */
    public static RequestBody toUpdateTimingBody(String token, int did, int dtId, int weekMask, String name, String date, LinkedHashMap<String, String> settings) {
        return timingRequest(token, timingBody(did, dtId, weekMask, name, date, settings));
    }

    private static RequestBody timingRequest(String token, JSONObject dto) {
        try {
            return toRequestBody(token, (Object) dto);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * {id, [dtId], dtName, dtDays (7-char binary week string), startInfo:{time, trigger},
     * endInfo:{time, trigger}}. The settings are the start trigger; the end side gets the default
     * date and an empty trigger, as in the cloud's timing calls.
     */
    private static JSONObject timingBody(int id, int dtId, int weekMask, String name, String date, Map<String, String> settings) {
        JSONObject dto = new JSONObject();
        try {
            dto.put("id", id);
            if (dtId > 0) {
                dto.put("dtId", dtId);
            }
            dto.put("dtName", name);
            dto.put("dtDays", byteToBinary((byte) weekMask).substring(1));
            JSONObject start = new JSONObject();
            start.put("time", timeJson(date));
            start.put("trigger", triggerJson(settings));
            JSONObject end = new JSONObject();
            end.put("time", timeJson(null));
            end.put("trigger", new JSONObject());
            dto.put("startInfo", start);
            dto.put("endInfo", end);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return dto;
    }

    /**
     * "yyyy:MM:dd:HH:mm" maps to year, month, date, hour, min; a shorter value starts at hour. A null
     * time gives the default 2018:01:01:01:01.
     */
    private static JSONObject timeJson(String time) throws JSONException {
        JSONObject json = new JSONObject();
        String value = time == null ? "2018:01:01:01:01" : time;
        String[] parts = value.split(":");
        String[] names = {"year", "month", "date", "hour", "min"};
        for (int i = 0; i < parts.length; i++) {
            int target = parts.length == names.length ? i : i + 3;
            if (target >= names.length) {
                break;
            }
            json.put(names[target], Integer.valueOf(parts[i].trim()));
        }
        return json;
    }

    private static JSONObject triggerJson(Map<String, String> settings) throws JSONException {
        JSONObject json = new JSONObject();
        if (settings != null) {
            for (Map.Entry<String, String> entry : settings.entrySet()) {
                json.put(entry.getKey(), entry.getValue());
            }
        }
        return json;
    }

    private static JSONArray toArray(int[] ids) {
        JSONArray array = new JSONArray();
        if (ids != null) {
            for (int id : ids) {
                array.put(id);
            }
        }
        return array;
    }

    // ---------------------------------------------------------------- misc

    /** Random letters and digits. */
    public static String randomString(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            builder.append(RANDOM_CHARS.charAt(RANDOM.nextInt(RANDOM_CHARS.length())));
        }
        return builder.toString();
    }

    /** Little-endian: bytes[0] is the lowest byte (callers pass big-endian frame bytes reversed). */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value |= (bytes[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /** The 8 bits of b, highest first, e.g. 5 gives "00000101". */
    public static String byteToBinary(byte b) {
        StringBuilder builder = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            builder.append((b >> i) & 1);
        }
        return builder.toString();
    }

    public static boolean isChineseLocale(Context context) {
        Locale locale = context != null ? context.getResources().getConfiguration().locale : Locale.getDefault();
        return locale != null && "zh".equalsIgnoreCase(locale.getLanguage());
    }

    /**
     * Drops the image cache that held the user's icon (url), so the next user does not see it.
     * Must run off the main thread.
     */
    public static void clearCache(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        try {
            Glide.get(context).clearDiskCache();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

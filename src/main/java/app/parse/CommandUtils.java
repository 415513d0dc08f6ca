/*
 * Shared helpers for command JSON: a persisted message sequence counter and builders for timer and
 * key/value objects.
 */
package app.parse;

import app.util.CacheStore;

import android.support.annotation.NonNull;

import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class CommandUtils {

    public static volatile int seqId;

    /**
     * Reads the last stored value (1 when nothing is stored), adds one, and saves it back, so the
     * sequence keeps going across restarts. For example, stored 5 gives 6; a value above
     * Integer.MAX_VALUE - 1000 resets to 1. Synchronized so two callers never get the same number.
     */
    public static synchronized int nextSeq() {
        int seq = (int) CacheStore.get(CacheStore.context, "data_header_seq", 1);
        if (seq > Integer.MAX_VALUE - 1000) { //接近最大值时重置
            seqId = 1;
        } else {
            seqId = seq + 1;
        }
        CacheStore.put(CacheStore.context, "data_header_seq", seqId);
        return seqId;
    }


    public static @NonNull
    JSONObject buildTimerJson(int index, String time, Map<String, String> values) throws JSONException {
        JSONObject obj = new JSONObject();
        obj.put("id", index);

        JSONObject timeObj = new JSONObject();
        String[] ta = time.split(":");
        timeObj.put("hour", Integer.valueOf(ta[0]));
        timeObj.put("min", Integer.valueOf(ta[1]));
        timeObj.put("sec", 0);
        obj.put("time", timeObj);
        JSONObject jsonObject = mapToJson(values);
        obj.put("trigger", jsonObject);
        return obj;
    }




    public static @NonNull
    JSONObject mapToJson(Map<String, String> values) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        Set<String> keys = values.keySet();
        for (String key : keys) {
            jsonObject.put(key, values.get(key));
        }
        return jsonObject;
    }
}

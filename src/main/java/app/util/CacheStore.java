package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Key-value store for the SDK session (uid, hid, rid, token, country, OSS token, sequence number).
 * Values keep their type: get returns an object of the default value's type. Entries live in a
 * SharedPreferences file; the store-id variants use a file of that name.
 */
public final class CacheStore {

    /** Name of the default store file. */
    public static final String DEFAULT_STORE = "smart_sdk_store";

    /** Application context; SmartSdk.init sets it. A null context passed to get/put falls back to it. */
    public static Context context;
    /** 1 once SmartSdk has set the store up; the values are kept the same way in both modes. */
    public static int storeMode;

    private CacheStore() {
    }

    /** The store file, or null before any context is known (then reads give the default, writes are dropped). */
    private static SharedPreferences prefs(Context ctx, String storeId) {
        Context c = ctx != null ? ctx : context;
        if (c == null) {
            Logger.warn("CacheStore", "no context yet, store " + storeId + " not available");
            return null;
        }
        if (context == null) {
            context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
        }
        return c.getSharedPreferences(storeId, Context.MODE_PRIVATE);
    }

    public static Object get(Context ctx, String key, Object def) {
        return read(prefs(ctx, DEFAULT_STORE), key, def);
    }

    public static void put(Context ctx, String key, Object value) {
        write(prefs(ctx, DEFAULT_STORE), key, value);
    }

    public static Object get(String storeId, String key, Object def) {
        return read(prefs(null, storeId), key, def);
    }

    public static void put(String storeId, String key, Object value) {
        write(prefs(null, storeId), key, value);
    }

    public static void remove(String key) {
        SharedPreferences sp = prefs(null, DEFAULT_STORE);
        if (sp != null) {
            sp.edit().remove(key).apply();
        }
    }

    private static Object read(SharedPreferences sp, String key, Object def) {
        if (sp == null || !sp.contains(key)) {
            return def;
        }
        try {
            if (def instanceof Integer) {
                return sp.getInt(key, (Integer) def);
            } else if (def instanceof Boolean) {
                return sp.getBoolean(key, (Boolean) def);
            } else if (def instanceof Long) {
                return sp.getLong(key, (Long) def);
            } else if (def instanceof Float) {
                return sp.getFloat(key, (Float) def);
            } else if (def instanceof String) {
                return sp.getString(key, (String) def);
            }
            Object value = sp.getAll().get(key);
            return value != null ? value : def;
        } catch (ClassCastException e) {
            // Stored under another type: the caller's default wins.
            return def;
        }
    }

    private static void write(SharedPreferences sp, String key, Object value) {
        if (sp == null) {
            return;
        }
        SharedPreferences.Editor editor = sp.edit();
        if (value == null) {
            editor.remove(key);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            editor.putString(key, value.toString());
        }
        editor.apply();
    }
}

/*
 * Reads and writes one app-wide SharedPreferences file, named by FILE_NAME, in private mode. put
 * maps the runtime type of the value to the matching Editor method and commits with apply, while
 * get maps the type of the default to the matching getter, so writer and reader must agree on the
 * boxed type.
 */
package com.manridy.applib.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * SharedPreferences helper: the type of the stored value (put) or of the default (get) picks
 * the typed accessor.
 */
public class SPUtil {

    public static final String FILE_NAME = "share_data";

    private static SharedPreferences sp(Context context) {
        return context.getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
    }

    public static void put(Context context, String key, Object object) {
        SharedPreferences.Editor editor = sp(context).edit();
        if (object == null) {
            editor.remove(key);
        } else if (object instanceof String) {
            editor.putString(key, (String) object);
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            // There is no Double branch here, so put(ctx, "w", 1.5) stores the String "1.5"; get
            // with a Double default then falls through to getString and returns that String.
            editor.putString(key, object.toString());
        }
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // following get already sees the new value.
        editor.apply();
    }

    /**
     * Returns the stored value, or defaultObject when the key is absent. A null default reads a
     * String.
     */
    public static Object get(Context context, String key, Object defaultObject) {
        SharedPreferences sp = sp(context);
        if (defaultObject == null || defaultObject instanceof String) {
            return sp.getString(key, (String) defaultObject);
        } else if (defaultObject instanceof Integer) {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float) {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long) {
            return sp.getLong(key, (Long) defaultObject);
        }
        return sp.getString(key, defaultObject.toString());
    }

    public static void remove(Context context, String key) {
        sp(context).edit().remove(key).apply();
    }

    /**
     * True for a key of any stored type.
     */
    public static boolean contains(Context context, String key) {
        return sp(context).contains(key);
    }
}

/*
 * Stores and reads single values in an MMKV store picked by id, opening it with mmkvWithID on
 * every call. putWithKeyValue picks the encode overload from the runtime type of the value, and
 * getValue picks the decode method from the type of the default, so a value must be read back with
 * a default of the boxed type it was written with.
 */
package com.manridy.applib.utils;

import com.tencent.mmkv.MMKV;

/**
 * Key-value cache in named MMKV stores. The type of the value (put) or of the default (get)
 * picks the typed accessor.
 */
public class MMKVUtils {

    public static void putWithKeyValue(String mmkvId, String key, Object value) {
        MMKV kv = MMKV.mmkvWithID(mmkvId);
        // A null value deletes the key instead of storing anything.
        if (value == null) {
            kv.removeValueForKey(key);
        } else if (value instanceof String) {
            kv.encode(key, (String) value);
        } else if (value instanceof Integer) {
            kv.encode(key, (Integer) value);
        } else if (value instanceof Boolean) {
            kv.encode(key, (Boolean) value);
        } else if (value instanceof Long) {
            kv.encode(key, (Long) value);
        } else if (value instanceof Float) {
            kv.encode(key, (Float) value);
        } else if (value instanceof Double) {
            kv.encode(key, (Double) value);
        } else {
            // Any other type is saved as its toString text: a Short 5 is stored as the String "5"
            // and reads back only through a String default.
            kv.encode(key, value.toString());
        }
    }

    /**
     * Returns the stored value, or defaultValue when the key is absent. A null default reads a
     * String.
     */
    public static Object getValue(String mmkvId, String key, Object defaultValue) {
        MMKV kv = MMKV.mmkvWithID(mmkvId);
        if (defaultValue == null || defaultValue instanceof String) {
            return kv.decodeString(key, (String) defaultValue);
        } else if (defaultValue instanceof Integer) {
            // The default is never null in these branches, so the casts unbox it; the result comes
            // back boxed, so getValue(id, k, 0) returns an Integer.
            return kv.decodeInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Boolean) {
            return kv.decodeBool(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Long) {
            return kv.decodeLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return kv.decodeFloat(key, (Float) defaultValue);
        } else if (defaultValue instanceof Double) {
            return kv.decodeDouble(key, (Double) defaultValue);
        }
        return kv.decodeString(key, defaultValue.toString());
    }

    public static void remove(String mmkvId, String key) {
        MMKV.mmkvWithID(mmkvId).removeValueForKey(key);
    }
}

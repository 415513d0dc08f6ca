/*
 * Persists any object as a JSON string in an MMKV store named by mmkvId, under the given key. get
 * reads with an empty-string default and returns null when nothing is stored, otherwise it parses
 * the JSON into the given Type, and clear removes the key.
 */
package com.dradafen.iot.helper;

import android.text.TextUtils;

import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.common.GsonUtils;

import java.lang.reflect.Type;

public class CacheHelper {

    public static void put(String mmkvId, String key, Object value) {
        MMKVUtils.putWithKeyValue(mmkvId, key, GsonUtils.toJson(value));
    }

    public static <T> T get(String mmkvId, String key, Type type) {
        String json = (String) MMKVUtils.getValue(mmkvId, key, "");
        if (TextUtils.isEmpty(json)) {
            return null;
        }
        return GsonUtils.getGson().fromJson(json, type);
    }

    public static void clear(String mmkvId, String key) {
        MMKVUtils.remove(mmkvId, key);
    }
}

/*
 * Stores untyped values under string keys in one map that subclasses share, adding named keys and
 * typed accessors on top of it.
 */
package com.dradafen.sdk.sigmesh.parameter;

import java.util.HashMap;

/**
 * Key/value parameter bag. Each typed getter returns its default when the key is unset or holds
 * a value of another type.
 */
public class BaseParameter {

    /**
     * The map is not synchronized; setting a key twice keeps the last value.
     */
    protected final HashMap<String, Object> mParams = new HashMap<>();

    public void set(String key, Object value) {
        mParams.put(key, value);
    }

    public Object get(String key) {
        return mParams.get(key);
    }

    public String getString(String key) {
        Object value = mParams.get(key);
        // A missing key and a value of another type both give null.
        return value instanceof String ? (String) value : null;
    }

    public int getInt(String key, int defaultValue) {
        Object value = mParams.get(key);
        // Any Number is accepted and narrowed, so a stored Long of 5000000000 reads back as
        // 705032704.
        return value instanceof Number ? ((Number) value).intValue() : defaultValue;
    }

    public long getLong(String key, long defaultValue) {
        Object value = mParams.get(key);
        // An Integer is accepted too, so set(key, 30) reads back as 30L.
        return value instanceof Number ? ((Number) value).longValue() : defaultValue;
    }

    public boolean getBool(String key, boolean defaultValue) {
        Object value = mParams.get(key);
        // A stored Boolean is unboxed; the string "true" is not parsed and gives the default.
        return value instanceof Boolean ? (Boolean) value : defaultValue;
    }

    public byte[] getByteArray(String key) {
        Object value = mParams.get(key);
        return value instanceof byte[] ? (byte[]) value : null;
    }

    public String[] getStringArray(String key) {
        Object value = mParams.get(key);
        return value instanceof String[] ? (String[]) value : null;
    }

    @Override
    public String toString() {
        // Prints the class name followed by the map, for example
        // MeshActivateParameter{ACTIVATE_TIMEOUT=45000}.
        return getClass().getSimpleName() + mParams;
    }
}

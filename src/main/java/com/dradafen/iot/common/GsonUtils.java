/*
 * Wraps Gson for converting objects to and from JSON, sharing one Gson instance across the static
 * methods, and copies values between objects by a JSON round trip or through a cglib BeanMap.
 */
package com.dradafen.iot.common;

import com.google.gson.Gson;

import java.lang.reflect.Type;
import java.util.Map;

import net.sf.cglib.beans.BeanMap;

public class GsonUtils {

    private static final String TAG = "GsonUtils";

    private static Gson mGson = new Gson();

    public static Gson getGson() {
        return mGson;
    }

    /**
     * 序列化对象为Json字符串
     *
     * @param obj
     * @return
     */
    public static String serializeModel(Object obj) {
        return mGson.toJson(obj);
    }

    /**
     * 反序列为对象
     *
     * @param type 包含泛型的类型
     * @param json
     * @return
     */
    public static Object deSerializeModel(Type type, String json) {
        return mGson.fromJson(json, type);
    }

    /**
     * 反序列为对象
     *
     * @param clazz
     * @param json
     * @return
     */
    public static Object deSerializeModel(Class clazz, String json) {
        return mGson.fromJson(json, clazz);
    }

    /**
     * Serialises the source and parses it as the target class, so only fields whose JSON names
     * match carry over; any exception returns null.
     */
    public static <A, T> T copyToNewObject(A oSource, Class<T> oNewClass) {
        try {
            Gson gson = new Gson();
            return gson.fromJson(gson.toJson(oSource), oNewClass);
        } catch (Exception e) {
        }
        return null;
    }

    /**
     * map转javabean
     */
    public static <T> T mapToBean(Map<String, Object> map, T t) {
        // The BeanMap writes through t's properties, so t itself is changed and returned.
        BeanMap beanMap = BeanMap.create(t);
        beanMap.putAll(map);
        return t;
    }

    /**
     * object to json
     */
    public static String toJson(Object bean) {
        return mGson.toJson(bean);
    }
}

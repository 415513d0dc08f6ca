/*
 * Base for per-device state objects and the static code that loads them. State is read first from
 * SharedPreferences under a per-device or per-group key, then from the attribute map on the cached
 * device or group model, and otherwise created new. It is found by asking the device manifest for
 * the product's state class. When the model has no attributes yet, the loaded state is written
 * back into it as a map. Attribute maps become state objects through Gson, so subclass field names
 * must match the attribute keys. The save and clear methods write and remove the same preference
 * keys the loaders read.
 */
package com.dradafen.iot.data.device;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.smEncrypt.Util;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.GsonUtils;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.device.manifest.BaseDeviceManifest;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public abstract class BaseDeviceState {

    public static final String TAG = "BaseDeviceState";

    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;
    /**
     * type is set only by the subclass initType hook; the subclasses shown leave it at 0.
     */
    protected int type;
    /**
     * New states count as on until data says otherwise.
     */
    protected int status = STATE_ON;
    protected int deviceId;

    public static final String ONOFF = "onoff";
    public static final String ONOFF1 = "onoff1";
    public static final String ONOFF2 = "onoff2";
    public static final String ONOFF3 = "onoff3";
    public static final String ONOFF4 = "onoff4";
    public static final String SET_BRIGHTNESS = "set_brightness";
    public static final String SET_CCT = "set_cct";
    public static final String SET_MODE = "set_mode";

    /**
     * Maps a product id to its state class. It is static and shared by all lookups, and an entry
     * is never replaced once stored.
     */
    private static Map<String,Class> deviceClassCache = new HashMap<String,Class>();

    public BaseDeviceState() {
        // This runs before subclass field initialisers, so an initType override sees those fields
        // still at their Java defaults.
        initType();
    }

    public int getType() {
        return type;
    }

    public String getTypeToHexStr() {
        return Util.algorismToHexString(type, 6);
    }


    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public abstract void initType();

    public abstract boolean isOnOff();

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * The lookup order is the preference cache, then the model's attributes, then a fresh
     * instance. It returns null when the device or its manifest is unknown.
     */
    public static <T extends BaseDeviceState> T getCachedState(int deviceId) {

        DeviceModel deviceModel = SYSdk.getCacheInstance().getDeviceForId(deviceId);
        if (deviceModel == null) {
            return null;
        }

        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(deviceModel.getProductId());
        if (deviceManifest == null) {
            return null;
        }

        Class deviceStateClass = deviceManifest.getDeviceConfig().getDeviceStateClass();

        // This key must stay in step with saveCacheStatus and clearCacheStatus, which build the
        // same string.
        String key = "BaseDeviceState" + deviceId;
        T state = null;
        try {
            String s = (String) SPUtil.get(App.getApp(), key, "");
            LogUtil.d(TAG, "getCachedState() called with: key = [" + key + "] cache=[" + s + "]");
            if (!TextUtils.isEmpty(s)) {
                state = (T) GsonUtils.deSerializeModel(deviceStateClass, s);
            }
            // 缓存中不存在，则解析设备上报数据
            if (state == null) {
                state = getDeviceState(deviceModel);
            }
            //都没有数据则直接new
            if (state == null) {
                // newInstance needs an accessible no-argument constructor on the state class,
                // which the subclasses here declare.
                state = (T) deviceStateClass.newInstance();
            }
            //保存到设备属性中
            if (getDeviceState(deviceModel) == null) {
                Type type = new TypeToken<LinkedHashMap>() {
                }.getType();
                try {
                    deviceModel.setDeviceAttrs(GsonUtils.getGson()
                            .fromJson(GsonUtils.getGson().toJson(state), type));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            getDeviceState(deviceModel).setDeviceId(deviceId);
            state.setDeviceId(deviceId);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    /**
     * This follows the same order as getCachedState, but for a group: it uses the group's product
     * id and CacheKeys key, and it does not set a device id.
     */
    public static <T extends BaseDeviceState> T getGroupCachedState(int deviceId) {
        GroupModel model = SYSdk.getCacheInstance().getGroupForId(deviceId);
        if (model == null) {
            return null;
        }

        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getGroupPid());
        if (deviceManifest == null) {
            return null;
        }

        Class deviceStateClass = deviceManifest.getDeviceConfig().getDeviceStateClass();

        String key = CacheKeys.getGroupStateCache(deviceId);
        T state = null;
        try {
            String s = (String) SPUtil.get(App.getApp(), key, "");
            LogUtil.d(TAG, "getCachedState() called with: key = [" + key + "] cache=[" + s + "]");
            if (!TextUtils.isEmpty(s)) {
                state = (T) GsonUtils.deSerializeModel(deviceStateClass, s);
            }
            // 缓存中不存在，则解析设备上报数据
            if (state == null) {
                state = getGroupDeviceState(model);
            }
            //都没有数据则直接new
            if (state == null) {
                state = (T) deviceStateClass.newInstance();
            }
            //保存到群组属性中
            if (getGroupDeviceState(model) == null) {
                Type type = new TypeToken<LinkedHashMap>() {
                }.getType();
                try {
                    model.setGroupAttrs(GsonUtils.getGson()
                            .fromJson(GsonUtils.getGson().toJson(state), type));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    public boolean isOpenAndOnline(DeviceModel model){
        if(model==null)
            return false;
        // 1 is STATE_ON, so a null model or an offline device counts as not open.
        return status == 1 && model.isOnline();
    }

    /**
     * It builds a new state object on every call by turning the attribute map into JSON and
     * parsing that as the product's state class. It returns null when there are no attributes, no
     * manifest or config, or parsing fails.
     */
    public static <T extends BaseDeviceState> T getDeviceState(DeviceModel model) {

        if (model == null) {
            return null;
        }

        LinkedHashMap attrs = model.getDeviceAttrs();
        if (attrs == null || attrs.size() == 0) {
            return null;
        }
        LogUtil.d(TAG, "getDeviceState()  called with: did = [" + model.getDeviceId() + "], attrs = [" + GsonUtils.getGson().toJson(attrs) + "]");
        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getProductId());
        if (deviceManifest == null || deviceManifest.getDeviceConfig() == null) {
            return null;
        }
        // The state class is taken from the manifest only on the first call for each product id
        // and from the static map after that.
        Class stateClass = deviceClassCache.get(model.getProductId());
        if(stateClass == null) {
            stateClass = deviceManifest.getDeviceConfig().getDeviceStateClass();
            deviceClassCache.put(model.getProductId(), stateClass);
        }

        T state = null;
        try {
            state = (T) new Gson().fromJson(GsonUtils.getGson().toJson(attrs), stateClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;
    }

    public static <T extends BaseDeviceState> T getGroupDeviceState(GroupModel model) {

        if (model == null) {
            return null;
        }

        LinkedHashMap<String, String> attrs = model.getGroupAttrs();
        if (attrs == null || attrs.size() == 0) {
            return null;
        }

        BaseDeviceManifest deviceManifest = SYSdk.getResourceManager().getDeviceManifest(model.getGroupPid());
        if (deviceManifest == null || deviceManifest.getDeviceConfig() == null) {
            return null;
        }

        Class stateClass = deviceClassCache.get(model.getGroupPid());
        if(stateClass == null) {
            stateClass = deviceManifest.getDeviceConfig().getDeviceStateClass();
            deviceClassCache.put(model.getGroupPid(), stateClass);
        }

        T state = null;
        try {
            state = (T) new Gson().fromJson(GsonUtils.getGson().toJson(attrs), stateClass);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return state;
    }

    /**
     * Only the device key is removed; group state saved by saveGroupCacheStatus is left in place.
     */
    public static void clearCacheStatus(int deviceId) {
        try {
            SPUtil.remove(App.getApp(), "BaseDeviceState" + deviceId);
            LogUtil.d(TAG, "clearCacheStatus deviceId=[" + deviceId + "成功]");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void saveCacheStatus(int deviceId, BaseDeviceState baseDeviceState) {
        SPUtil.put(App.getApp(), "BaseDeviceState" + deviceId, GsonUtils.serializeModel(baseDeviceState));
    }

    public static void saveGroupCacheStatus(int deviceId, BaseDeviceState baseDeviceState) {
        SPUtil.put(App.getApp(), CacheKeys.getGroupStateCache(deviceId), GsonUtils.serializeModel(baseDeviceState));
    }

}

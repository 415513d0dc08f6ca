/*
 * Holds the list of resource servers and which region is selected. Selecting a region points the
 * SDK at that server's HTTP address and reapplies the stored user's MQTT info. On construction it
 * reads the saved country code and parses the cached server list; when a cache exists, it also
 * requests a fresh list, which ResourceResponseCallback caches and parses. setSelectCountry saves
 * a new code and applies it.
 */
package app.manager;

import app.net.callback.SmartHomeApi;
import app.sdk.SmartSdk;
import app.util.CacheStore;
import app.util.Logger;
import app.util.JsonUtils;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.ResourceInfo;
import com.dradafen.smart.bean.result.ResourceResult;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.smart.manager.model.UserModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 区域管理
 */
public class ResourceManager {

    /**
     * The first getInstance runs the constructor, which reads the cache and may start a network
     * request.
     */
    public static volatile ResourceManager instance = null;
    /**
     * 资源服务器信息
     */
    public List<ResourceInfo> resources = new ArrayList<ResourceInfo>();
    public String regionCode = "";
    /**
     * 当前选择的区域
     */
    public String selectedCode;

    /**
     * At this point resources is still empty, so setCountry only logs and returns an empty
     * string. Setting selectedCode first matters because the cache parse below marks the matching
     * entry as checked.
     */
    public ResourceManager() {
        regionCode = SmartSdk.getInstance().getCountryCode();
        if (!TextUtils.isEmpty(regionCode)) {
            selectedCode = regionCode;
            String regionName = setCountry(selectedCode, JsonUtils.isChineseLocale(SmartSdk.getApplication()));
            Logger.d("ResourceManager", "TAG:RegionCode initWithCacheResource() called selectRegionCode != null currentRegionCode=[" + selectedCode + "]国家 str=" + regionName);
        }
        // This is the same cache key pair that ResourceResponseCallback writes, so it returns the
        // last successful response.
        String data = (String) CacheStore.get("server_request_key", CacheKeys.getServerResourceCacheKey(), "");
        if (TextUtils.isEmpty(data)) {
            Logger.d("ResourceManager", "TAG:RegionCode initWithCacheResource() called data=null");
        } else {
            parseResourceResponse(data);
            // No callback is passed, so the refresh only updates the cache and resources.
            fetchResources(null);
        }
    }

    public static ResourceManager getInstance() {
        if (instance == null) {
            synchronized (ResourceManager.class) {
                if (instance == null) {
                    instance = new ResourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Codes match srId case-insensitively. Example: code "ab" matching srId "AB" checks that
     * entry, unchecks the rest and sets selectedCode to "AB", then returns region name + "+" +
     * region code. With no match, every entry is unchecked and "" is returned.
     */
    public String setCountry(String code, boolean isChinese) {
        Logger.d("ResourceManager", "TAG:RegionCode  setCountry() called with: code = [" + code + "], isChinese = [" + isChinese + "]");
        if (TextUtils.isEmpty(code)) {
            Logger.w("ResourceManager", "TAG:RegionCode  setCountry() code is Empty");
            return "";
        }
        ResourceInfo selectResource = null;
        for (int i = 0; i < resources.size(); i++) {
            if (code.equalsIgnoreCase(resources.get(i).getSrId())) {
                selectResource = resources.get(i);
                selectResource.setChecked(true);
            } else {
                resources.get(i).setChecked(false);
            }
        }
        if (null != selectResource) {
            selectedCode = selectResource.getSrId();
            SmartSdk.getInstance().setServerUrl(selectResource.getHttpAddress());
            // MQTT info is reset only when the stored user exists and has MQTT info.
            int userId = SmartSdk.getInstance().getUserId();
            UserModel userModel = LocalDataStore.getInstance().queryUser(userId);
            if (userModel != null && userModel.getMqttInfo() != null) {
                SmartSdk.getInstance().resetMqttInfo(userModel.getMqttInfo());
            }
            if (isChinese) {
                return selectResource.getServiceRegionName() + "+" + selectResource.getServiceRegionCode();
            }
            return selectResource.getServiceRegionEnglishName() + "+" + selectResource.getServiceRegionCode();
        } else {
            return "";
        }
    }

    public void fetchResources(ResultCallBack<List<ResourceInfo>> callBack) {
        SmartHomeApi.getInstance().getResources(new ResourceResponseCallback(this, callBack));
    }

    /**
     * 解析区域返回响应
     *
     * @param json
     */
    public final void parseResourceResponse(String json) {
        Logger.d("ResourceManager", "parseResourceResponse() called with: response = [" + json + "]");
        try {
            Gson gson = new Gson();
            // Malformed JSON fails here and leaves the old list untouched. A null result or a null
            // resource list fails only after clear, leaving the list empty.
            ResourceResult result = gson.fromJson(json, new ResourceTypeToken(this).getType());

            resources.clear();
            resources.addAll(result.getResourcesList());
            for (int i = 0; i < resources.size(); i++) {
                // A null selectedCode matches nothing; this only sets the checked flags and does
                // not change the server URL.
                if (resources.get(i).getSrId() != null && resources.get(i).getSrId().equalsIgnoreCase(selectedCode)) {
                    resources.get(i).setChecked(true);
                } else {
                    resources.get(i).setChecked(false);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String setSelectCountry(String selectCountryCode) {
        Logger.d("ResourceManager", "TAG:RegionCode  setSelectCountry() called with: selectCountryCode = [" + selectCountryCode + "]");
        // The code is saved even if no entry matches; in that case setCountry returns "" and
        // leaves selectedCode as given.
        regionCode = selectCountryCode;
        selectedCode = selectCountryCode;
        SmartSdk.getInstance().setCountryCode(selectCountryCode);
        return setCountry(selectCountryCode, JsonUtils.isChineseLocale(SmartSdk.getApplication()));
    }
}

/*
 * Builds the string keys under which app data is cached. Most keys are a fixed prefix plus
 * getServerEncodeString, an MD5 digest of the current country code and a fixed server URL.
 * Changing the country in SYSdk's resource manager therefore makes the same call return a
 * different key and leaves earlier entries in place. Page numbers, home and user ids, product ids,
 * the app language or a version are appended or hashed in to split entries further. The
 * index-based and fixed keys near the end skip the server digest, so they are the same for every
 * country.
 */
package com.dradafen.iot.common;

import android.support.annotation.NonNull;

import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MD5;
import com.dradafen.iot.App;
import com.dradafen.sdk.SYSdk;

public class CacheKeys {

    private static final String TAG = "CacheKeys";

    /**
     * The short prefixes here are followed directly by the server digest and then a page number or
     * ids; getDeviceAutoCacheKey(2) gives "dauto" + digest + "2".
     */
    public static final String DATA_DEVICE_AUTO_CACHE = "dauto";

    public static final String DATA_GROUP_STATE_CACHE = "data_group_state_cache";

    public static final String DATA_GROUP_ONFF_CACHE = "data_group_onff_cache";

    public static final String DATA_COUNTDOWN_CACHE = "data_countdown_cache";

    public static final String DATA_USER_AUTO_CACHE = "uauto";

    public static final String DATA_USER_HOME_AUTO_CACHE = "uhauto";

    public static final String DATA_TIMER_CACHE = "timer";

    public static final String DATA_SERVER_RES_LIST = "data_server_res_list";

    public static final String DATA_USER_ACCOUNT_CACHE = "data_user_account_cache";

    public static final String DATA_QUESTION_LIST = "question_list";

    public static final String DATA_LOGIN_SECRET = "data_login_secret";

    public static final String DATA_LOGIN_IS_REMEMBER_PASSWORD = "data_login_is_remember_password";

    public static final String DATA_DEVICE_BIND_DEVICE_CACHE = "bind";

    public static final String DATA_SHARED_DEVICE_CACHE = "shared";

    public static final String DATA_SHARED_MEMEBER_CACHE = "shared_member";

    public static final String DATA_FEEDBACK_CACHE = "feedback";

    public static final String DATA_PRODUCT_CACHE = "data_product_cache";

    public static final String DATA_PERMESSION_CACHE = "data_permession_cache";

    public static final String DATA_PRODUCT_VERSION_NUMBER_CACHE = "data_product_version_number_cache";

    public static final String DATA_PRODUCT_ITEM_CACHE = "data_product_item_cache";

    public static final String DATA_AUTO_ITEM_SORT_CACHE = "data_auto_item_sort_cache";

    public static final String DATA_THIRD_SERVICE_CACHE = "data_third_service_cache";

    public static final String DATA_LOGINED_CACHE = "data_logined_cache";

    public static final String DATA_DEVICE_VERSION_CACHE = "data_device_version_cache";


    public static String getDeviceAutoCacheKey(int pageNumber) {
        return DATA_DEVICE_AUTO_CACHE + getServerEncodeString() + pageNumber;
    }

    public static String getUserAutoCacheKey() {
        // The current home id and the user id are read from the SDK cache at call time and joined
        // by an underscore, so each user in each home gets a separate entry.
        return DATA_USER_AUTO_CACHE + getServerEncodeString() + SYSdk.getCacheInstance().getCurrentHomeId() +
                "_" + SYSdk.getCacheInstance().getUserId();
    }

    public static String getHomeAutoCacheKey() {
        return DATA_USER_HOME_AUTO_CACHE + getServerEncodeString() + SYSdk.getCacheInstance().getCurrentHomeId() +
                "_" + SYSdk.getCacheInstance().getUserId();
    }

    public static String getTimerCacheKey(int pageNumber) {
        return DATA_TIMER_CACHE + getServerEncodeString() + pageNumber;
    }

    public static String getBindDevicesCacheKey(int pageNumber){
        return DATA_DEVICE_BIND_DEVICE_CACHE + getServerEncodeString() + pageNumber;
    }

    @NonNull
    private static String getServerEncodeString() {
        // The URL is fixed, so only the country code varies the digest.
        String url = "http://iot.example:9003";
        String countryCode = SYSdk.getResourceManager().getCurrentCountryCode();
        return MD5.MD5Encode(countryCode + url);
    }

    public static String getQuestionListCacheKey() {
        // The digest and the app language are hashed together, giving one question list per
        // country and language.
        return DATA_QUESTION_LIST + MD5.MD5Encode(getServerEncodeString() + LanguageUtils.getLanguage(App.getApp()));
    }

    public static String getLoginSecretCacheKey(String key) {
        // The caller's key comes first, then the constant, then the digest; the log line below
        // calls getServerEncodeString a second time.
        String cacheKey = key + DATA_LOGIN_SECRET + getServerEncodeString();
        LogUtil.d(TAG, "getLoginSecretCacheKey() called with: " + "key = [" + cacheKey + "] url=[" + getServerEncodeString() + "]");
        return cacheKey;
    }

    public static String getUserAccountCacheKey() {
        String key = DATA_USER_ACCOUNT_CACHE + getServerEncodeString();
        LogUtil.d(TAG, "getUserAccountCacheKey() called with: " + "key = [" + key + "]  url=[" + getServerEncodeString() + "]");
        return key;
    }

    public static String getLoginRememberCacheKey(String key) {
        String cacheKey = key + DATA_LOGIN_IS_REMEMBER_PASSWORD + getServerEncodeString();
        LogUtil.d(TAG, "getLoginRememberCacheKey() called with: " + "key = [" + cacheKey + "]  url=[" + getServerEncodeString() + "]");
        return cacheKey;
    }

    public static String getSharedDevicesCacheKey(int pageNumber) {
        return DATA_SHARED_DEVICE_CACHE + getServerEncodeString() + pageNumber;
    }

    public static String getSharedMemberCacheKey(int pageNumber) {
        return DATA_SHARED_MEMEBER_CACHE + getServerEncodeString() + pageNumber;
    }

    public static String getFeedbackCacheKey(int pageNumber) {
        return DATA_FEEDBACK_CACHE + getServerEncodeString() + pageNumber;
    }

    public static String getProductCacheKey(String pid) {
        // Hashing the digest together with pid keeps each product entry separate per country and
        // keeps pid out of the key in plain form.
        return DATA_PRODUCT_CACHE + MD5.MD5Encode(getServerEncodeString() + pid);
    }

    public static String getProductVersionCodeKey(String pid) {
        return DATA_PRODUCT_VERSION_NUMBER_CACHE + MD5.MD5Encode(getServerEncodeString() + pid);
    }

    public static String getProductItemCacheKey(String itemKey, String pid) {
        // pid and itemKey are joined with no separator before hashing, so only their concatenation
        // reaches the digest.
        return DATA_PRODUCT_ITEM_CACHE + MD5.MD5Encode(getServerEncodeString() + pid + itemKey);
    }

    public static String getAutoItemSortCacheKey(int version) {
        // The user id and the version are mixed into the hash, so a new version number yields a
        // new key and an older stored sort order is not read under it.
        return DATA_AUTO_ITEM_SORT_CACHE + MD5.MD5Encode(getServerEncodeString() + SYSdk.getCacheInstance().getUserId() + version);
    }


    public static String getThirdServiceCacheKey() {
        return DATA_THIRD_SERVICE_CACHE + getServerEncodeString();
    }

    /**
     * The index-based keys below carry no server digest, so an index maps to the same key for
     * every country; getCountDownKey(3) is "data_countdown_cache3".
     */
    public static String getCountDownKey(int index) {
        return DATA_COUNTDOWN_CACHE + index;
    }

    public static String getGroupOnoffCache(int index) {
        return DATA_GROUP_ONFF_CACHE + index;
    }

    public static String getGroupStateCache(int index) {
        return DATA_GROUP_STATE_CACHE + index;
    }

    public static String getDeviceVersionCodeCache(int index) {
        return DATA_DEVICE_VERSION_CACHE + index;
    }

    /**
     * These three keys are the bare constants, shared across countries and users.
     */
    public static String getLoginSuccessKey() {
        return DATA_LOGINED_CACHE;
    }

    public static String getPermessionKey(){
        return DATA_PERMESSION_CACHE;
    }

    public static String getServerResourceCacheKey() {
        return DATA_SERVER_RES_LIST;
    }
}

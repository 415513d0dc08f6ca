/*
 * Builds the filter map for a wisdom-list query: each setter puts one key and returns this, and
 * getParams hands out the map.
 */
package com.dradafen.sdk.wisdom;

import java.util.HashMap;
import java.util.Map;

/**
 * Filters for the wisdom list. Only the filters that were set are sent.
 */
public class QueryWisdomParameter {

    public static final String SUPPORT_HOME_PAGE = "supportHomePage";
    public static final String DEVICE_ID = "deviceId";
    public static final String WISDOM_TYPE = "wisdomType";

    /**
     * getParams returns this live map, not a copy, so later setter calls change a map already
     * handed out.
     */
    private final Map<String, Object> params = new HashMap<>();

    /**
     * 只查询首页显示的智慧
     */
    public QueryWisdomParameter setSupportHomePage(boolean supportHomePage) {
        // The flag is stored as 1 or 0, not as a Boolean; setSupportHomePage(true) puts
        // supportHomePage=1.
        params.put(SUPPORT_HOME_PAGE, supportHomePage ? 1 : 0);
        return this;
    }

    /**
     * 只查询与该设备相关的智慧
     */
    public QueryWisdomParameter setDeviceId(int deviceId) {
        // A second call replaces the earlier device id, so filters of one kind do not add up.
        params.put(DEVICE_ID, deviceId);
        return this;
    }

    /**
     * 只查询该类型的智慧，见 {@link WisdomParameter}
     */
    public QueryWisdomParameter setWisdomType(int wisdomType) {
        params.put(WISDOM_TYPE, wisdomType);
        return this;
    }

    public Map<String, Object> getParams() {
        return params;
    }
}

package com.dradafen.iot.view.device.settings.timezone;

/**
 * A time zone offered by TimezoneSelectedActivity: its id (e.g. "Asia/Shanghai") and its offset
 * to GMT as "GMT+08:00".
 */
public class TimeZoneBean {
    private String id;
    private String GMTTimeZone;

    public TimeZoneBean(String id, String GMTTimeZone) {
        this.id = id;
        this.GMTTimeZone = GMTTimeZone;
    }

    public String getId() {
        return id;
    }

    public String getGMTTimeZone() {
        return GMTTimeZone;
    }

    @Override
    public String toString() {
        return "TimeZoneBean{id='" + id + "', GMTTimeZone='" + GMTTimeZone + "'}";
    }
}

package com.dradafen.smart.manager.cmd.req;

import java.util.Locale;

/**
 * Time zone and daylight saving settings of a device, as read with getDaylight and written with
 * setDaylight. Field names are the device's JSON keys.
 */
public class DayLight {

    /**
     * mode: the DST period is given by week rules or by dates.
     */
    public static final int MODE_WEEK = 0;
    public static final int MODE_DATE = 1;

    /**
     * 1 when daylight saving time is on.
     */
    public int enable;
    public int mode;
    /**
     * Offset to UTC in hours, e.g. 8 or 5.5.
     */
    public float timezone;
    /**
     * DST shift in minutes.
     */
    public int offsetTime;
    public DateTime startDate;
    public DateTime endDate;
    /**
     * Current time of the device's clock, as the device reports it.
     */
    public String rtcDevice;

    public static String getDefaultDialogDateString() {
        DateTime dateTime = new DateTime();
        dateTime.setMonth(3);
        dateTime.setDate(1);
        dateTime.setHour(2);
        return dateTime.getDialogDateString();
    }

    public static String getDefaultDialogWeekString() {
        return new DateTime(3, 2, 7, 2).getDialogWeekString();
    }

    public int getEnable() {
        return enable;
    }

    public void setEnable(int enable) {
        this.enable = enable;
    }

    public boolean getEnableBoolean() {
        return enable == 1;
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public float getTimezone() {
        return timezone;
    }

    public void setTimezone(float timezone) {
        this.timezone = timezone;
    }

    public int getOffsetTime() {
        return offsetTime;
    }

    public void setOffsetTime(int offsetTime) {
        this.offsetTime = offsetTime;
    }

    public DateTime getStartDate() {
        return startDate;
    }

    public void setStartDate(DateTime startDate) {
        this.startDate = startDate;
    }

    public DateTime getEndDate() {
        return endDate;
    }

    public void setEndDate(DateTime endDate) {
        this.endDate = endDate;
    }

    /**
     * Never null.
     */
    public String getRtcDevice() {
        return rtcDevice == null ? "" : rtcDevice;
    }

    public void setRtcDevice(String rtcDevice) {
        this.rtcDevice = rtcDevice;
    }

    public String getStartDialogWeekString() {
        return startDate == null ? "" : startDate.getDialogWeekString();
    }

    public String getEndDialogWeekString() {
        return endDate == null ? "" : endDate.getDialogWeekString();
    }

    public String getStartDialogDateString() {
        return startDate == null ? "" : startDate.getDialogDateString();
    }

    public String getEndDialogDateString() {
        return endDate == null ? "" : endDate.getDialogDateString();
    }

    /**
     * The time zone as "GMT+08:00" / "GMT-03:30".
     */
    public String getTimezoneGMTString() {
        int minutes = Math.round(timezone * 60);
        char sign = minutes < 0 ? '-' : '+';
        minutes = Math.abs(minutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, minutes / 60, minutes % 60);
    }

    /**
     * Reads "GMT+08:00", "GMT-3:30", "GMT+8" or "GMT"; anything else leaves the time zone as it
     * is.
     */
    public void setTimezoneByGMTString(String gmt) {
        if (gmt == null) {
            return;
        }
        String text = gmt.trim().toUpperCase(Locale.US);
        if (text.startsWith("GMT") || text.startsWith("UTC")) {
            text = text.substring(3).trim();
        }
        if (text.isEmpty()) {
            timezone = 0;
            return;
        }
        try {
            int sign = 1;
            if (text.charAt(0) == '+' || text.charAt(0) == '-') {
                sign = text.charAt(0) == '-' ? -1 : 1;
                text = text.substring(1);
            }
            String[] parts = text.split(":");
            int hours = Integer.parseInt(parts[0].trim());
            int minutes = parts.length > 1 ? Integer.parseInt(parts[1].trim()) : 0;
            timezone = sign * (hours + minutes / 60f);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        return "DayLight{" +
                "enable=" + enable +
                ", mode=" + mode +
                ", timezone=" + timezone +
                ", offsetTime=" + offsetTime +
                ", startDate=" + startDate +
                ", endDate=" + endDate +
                ", rtcDevice='" + rtcDevice + '\'' +
                '}';
    }
}

package com.dradafen.smart.manager.cmd.req;

import java.util.Locale;

/**
 * Start or end of daylight saving time. In week mode it is "the weekCount-th weekday of month at
 * hour", in date mode "month/date at hour:min". Field names are the device's JSON keys.
 */
public class DateTime {
    public int month;
    public int date;
    public int hour;
    public int min;
    public int weekcount;
    public int weekday;

    public DateTime() {
    }

    /**
     * Week rule: month, which week of it, day of week and hour.
     */
    public DateTime(int month, int weekCount, int weekday, int hour) {
        this.month = month;
        this.weekcount = weekCount;
        this.weekday = weekday;
        this.hour = hour;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMin() {
        return min;
    }

    public void setMin(int min) {
        this.min = min;
    }

    public int getWeekCount() {
        return weekcount;
    }

    public void setWeekCount(int weekCount) {
        this.weekcount = weekCount;
    }

    public int getWeekday() {
        return weekday;
    }

    public void setWeekday(int weekday) {
        this.weekday = weekday;
    }

    /**
     * Week rule as shown in the settings: "MM-W-D HH:00", e.g. month 3, week 2, day 7, 2 o'clock
     * gives "03-2-7 02:00". Fixed width, so two values compare in time order as text.
     */
    public String getDialogWeekString() {
        return String.format(Locale.US, "%02d-%d-%d %02d:00", month, weekcount, weekday, hour);
    }

    /**
     * Date rule as shown in the settings: "MM-dd HH:mm", e.g. "03-01 02:00".
     */
    public String getDialogDateString() {
        return String.format(Locale.US, "%02d-%02d %02d:%02d", month, date, hour, min);
    }

    @Override
    public String toString() {
        return "DateTime{" +
                "month=" + month +
                ", date=" + date +
                ", hour=" + hour +
                ", min=" + min +
                ", weekcount=" + weekcount +
                ", weekday=" + weekday +
                '}';
    }
}

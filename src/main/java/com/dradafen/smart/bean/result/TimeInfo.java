/*
 * Builds the schedule payload for a repeating or one-off time. A repeat mask is turned into a mode
 * name and a day string, and a TimeBean holds the hour and minute. For a one-off mask the TimeBean
 * also gets a calendar date, either today or tomorrow; other masks leave year, month and date at
 * 0. WisdomEffectiveTime reuses the model and days fields with a start and an end time instead.
 */
package com.dradafen.smart.bean.result;

import app.util.JsonUtils;
import app.manager.RepeatMode;

import com.dradafen.sdk.common.TimeUtil;

import java.util.Calendar;

public class TimeInfo {
    /**
     * Masks are written as 8-bit binary: ONCE is 0, EVERYDAY sets the low seven bits (127),
     * WORKDAY the low five (31), WEEKEND bits 5 and 6 (96), and DIV only the top bit (128).
     */
    public static final int REPEAT_ONCE = Integer.parseInt("00000000", 2);
    public static final int REPEAT_EVERYDAY = Integer.parseInt("01111111", 2);
    public static final int REPEAT_WORKDAY = Integer.parseInt("00011111", 2);
    public static final int REPEAT_WEEKEND = Integer.parseInt("01100000", 2);
    public static final int REPEAT_DIV = Integer.parseInt("10000000", 2);

    public String model;

    public TimeBean time;

    public TimeInfo() {
    }

    /**
     * @param mask
     * @param time HH:MM
     */
    public TimeInfo(int mask, String time) {
        this.time = new TimeBean();
        String[] datas = time.split(":");
        int index = RepeatMode.getInstance().indexOfMask(mask);
        // A mask that RepeatMode does not know maps to the last mode name instead of failing.
        if (index == -1) {
            index = RepeatMode.getInstance().getModeNames().length - 1;
        }
        this.model = RepeatMode.getInstance().getModeNames()[index];
        this.days = JsonUtils.byteToBinary((byte) mask).substring(1);
        if (mask == REPEAT_ONCE) {
            //如果为单次执行 判断当前时间是否有效
            Calendar calendar = Calendar.getInstance();
            if (TimeUtil.isTimeLess(time)) {
                //添加一天
                calendar.add(Calendar.DATE, 1);
            }
            this.time.year = calendar.get(Calendar.YEAR);
            // Calendar months count from 0, so March is read as 2 and stored as 3.
            this.time.month = calendar.get(Calendar.MONTH) + 1;
            this.time.date = calendar.get(Calendar.DATE);
        }
        // The time string needs at least two numeric parts; input such as "9" with no colon throws
        // ArrayIndexOutOfBoundsException here.
        this.time.hour = Integer.parseInt(datas[0]);
        this.time.min = Integer.parseInt(datas[1]);
    }

    public String days;

    public String getDays() {
        return days;
    }

    public void setDays(String days) {
        this.days = days;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public TimeBean getTime() {
        return time;
    }

    public void setTime(TimeBean time) {
        this.time = time;
    }

    public static class TimeBean {
        public int min;
        public int hour;
        public int date;
        public int month;
        public int year;

        public int getMin() {
            return min;
        }

        public void setMin(int min) {
            this.min = min;
        }

        public int getHour() {
            return hour;
        }

        public void setHour(int hour) {
            this.hour = hour;
        }

        public int getDate() {
            return date;
        }

        public void setDate(int date) {
            this.date = date;
        }

        public int getMonth() {
            return month;
        }

        public void setMonth(int month) {
            this.month = month;
        }

        public int getYear() {
            return year;
        }

        public void setYear(int year) {
            this.year = year;
        }
    }
}

package com.dradafen.iot.view.device.settings.timezone;

import com.dradafen.smart.manager.cmd.req.DateTime;

/**
 * One row of the daylight-saving period: start (position 0), end (1) or offset (2), in week-rule
 * mode (0, content "MM-W-D HH:00") or date mode (1, content "MM-dd HH:mm").
 */
public class DateTimeBean {
    private String title;
    private String content;
    private int position;
    private int mode;

    public DateTimeBean(String title, String content, int position, int mode) {
        this.title = title;
        this.content = content;
        this.position = position;
        this.mode = mode;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getPosition() {
        return position;
    }

    public int getMode() {
        return mode;
    }

    /**
     * The content "MM-W-D HH:00" as a week rule (month, week of month, weekday, hour).
     */
    public DateTime getDateTimeByWeek() {
        int[] v = numbers(content);
        return new DateTime(v[0], v[1], v[2], v[3]);
    }

    /**
     * The content "MM-dd HH:mm" as a date (month, day, hour, minute).
     */
    public DateTime getDateTimeByDate() {
        int[] v = numbers(content);
        DateTime dateTime = new DateTime();
        dateTime.setMonth(v[0]);
        dateTime.setDate(v[1]);
        dateTime.setHour(v[2]);
        dateTime.setMin(v[3]);
        return dateTime;
    }

    /** The first four numbers of text, split at '-', ' ' and ':'; missing ones are 0. */
    private static int[] numbers(String text) {
        int[] values = new int[4];
        if (text == null) {
            return values;
        }
        String[] parts = text.trim().split("[- :]+");
        for (int i = 0; i < parts.length && i < values.length; i++) {
            values[i] = Integer.parseInt(parts[i]);
        }
        return values;
    }

    @Override
    public String toString() {
        return "DateTimeBean{title='" + title + "', content='" + content + "', position=" + position + ", mode=" + mode + '}';
    }
}

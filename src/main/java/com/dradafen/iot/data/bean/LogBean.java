package com.dradafen.iot.data.bean;

/**
 * One device log line: when it happened (epoch ms, "HH:mm" and "yyyy-MM-dd") and its text.
 */
public class LogBean {

    private long timestamp;
    private String time;
    private String day;
    private String content;

    public LogBean(long timestamp, String time, String day, String content) {
        this.timestamp = timestamp;
        this.time = time;
        this.day = day;
        this.content = content;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getTime() {
        return time;
    }

    public String getDay() {
        return day;
    }

    public String getContent() {
        return content;
    }
}

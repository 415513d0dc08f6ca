/*
 * Carries one device clock as a plain Serializable bean: start and end times, each with its own
 * target string, the repeat bits, owner and device ids, a creation time and a status flag. Nothing
 * is parsed or checked here, and toString gives a short line for logs.
 */
package com.dradafen.iot.data.model;

import java.io.Serializable;

/**
 * A device clock (cloud timing) as the old clock screens show it: start/end times "HH:mm" with
 * their trigger JSON, repeat week-day bits and on/off status.
 */
public class ClockModel implements Serializable {

    /**
     * Identifier of this clock; toString prints it first.
     */
    private int dtId;
    private String name;
    private String timeStart;
    private String timeEnd;
    /**
     * Goes with timeStart, just as endTarget goes with timeEnd, so the two pairs must be set
     * together.
     */
    private String startTarget;
    private String endTarget;
    /**
     * Holds all the repeat week-day bits in one int; this class does not decode them.
     */
    private int repeatType;
    /**
     * A long, unlike the int ids; this class gives it no unit or default, so it stays 0 until it
     * is set.
     */
    private long createTime;
    private int userId;
    private int deviceId;
    /**
     * The clock's on/off flag, kept as a raw int with no range check.
     */
    private int dtStatus;

    public int getDtId() {
        return dtId;
    }

    public void setDtId(int dtId) {
        this.dtId = dtId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTimeStart() {
        return timeStart;
    }

    public void setTimeStart(String timeStart) {
        this.timeStart = timeStart;
    }

    public String getTimeEnd() {
        return timeEnd;
    }

    public void setTimeEnd(String timeEnd) {
        this.timeEnd = timeEnd;
    }

    public String getStartTarget() {
        return startTarget;
    }

    public void setStartTarget(String startTarget) {
        this.startTarget = startTarget;
    }

    public String getEndTarget() {
        return endTarget;
    }

    public void setEndTarget(String endTarget) {
        this.endTarget = endTarget;
    }

    public int getRepeatType() {
        return repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDtStatus() {
        return dtStatus;
    }

    public void setDtStatus(int dtStatus) {
        this.dtStatus = dtStatus;
    }

    @Override
    public String toString() {
        // Leaves out both target strings, createTime and userId, so log lines show times and ids
        // but not the trigger payloads.
        return "ClockModel{dtId=" + dtId + ", name='" + name + "', timeStart='" + timeStart + "', timeEnd='" + timeEnd
                + "', repeatType=" + repeatType + ", deviceId=" + deviceId + ", dtStatus=" + dtStatus + '}';
    }
}

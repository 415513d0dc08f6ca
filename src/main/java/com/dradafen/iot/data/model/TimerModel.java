/*
 * Holds one device timer as a LitePal row, Serializable so it can be passed whole: a device id, a
 * target time, a target string and an on/off flag, each with plain accessors.
 */
package com.dradafen.iot.data.model;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class TimerModel extends LitePalSupport implements Serializable {

    /**
     * LitePal maps this field to the row's primary key, so it stays 0 until the model is saved.
     */
    private int id;
    private int deviceId;
    private boolean onoff;
    private long targetTime;
    private String target;

    public TimerModel() {
    }

    /**
     * Leaves onoff false; call setOnoff afterwards to set it.
     */
    public TimerModel(int deviceId, long targetTime, String target) {
        this.deviceId = deviceId;
        this.targetTime = targetTime;
        this.target = target;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public boolean isOnoff() {
        return onoff;
    }

    public void setOnoff(boolean onoff) {
        this.onoff = onoff;
    }

    public long getTargetTime() {
        return targetTime;
    }

    public void setTargetTime(long targetTime) {
        this.targetTime = targetTime;
    }

    public String getTarget() {
        return target;
    }

    public void setTarget(String target) {
        this.target = target;
    }
}

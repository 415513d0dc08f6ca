/*
 * Pairs a device id with an end time and the command text for that device. A no-argument
 * constructor makes empty instances and a full constructor makes ready ones. The accessors and
 * toString add no logic.
 */
package com.dradafen.smart.manager.model;

/**
 * A device countdown: when it ends (epoch ms) and the command it then runs, as JSON text of the
 * trigger map.
 */
public class CountDownModel {
    public int deviceId;
    public long targetTime;
    /**
     * Kept as a string rather than parsed, so its JSON content is not checked here.
     */
    public String target;

    public CountDownModel() {
    }

    public CountDownModel(int deviceId, long targetTime, String target) {
        this.deviceId = deviceId;
        this.targetTime = targetTime;
        this.target = target;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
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

    @Override
    public String toString() {
        return "CountDownModel{" +
                "deviceId=" + deviceId +
                ", targetTime=" + targetTime +
                ", target='" + target + '\'' +
                '}';
    }
}

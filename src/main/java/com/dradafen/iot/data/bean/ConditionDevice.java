/*
 * Mutable holder for one device condition. The constructor fills five of its six fields; pid stays
 * null until setPid is called. Every field keeps a plain getter and setter, and none of them
 * checks its value.
 */
package com.dradafen.iot.data.bean;

/**
 * Device condition of an automation: the chosen command of a device and the texts shown for it.
 */
public class ConditionDevice {

    private String cmdId;
    private int deviceId;
    private String cmdHint;
    private String deviceName;
    private String roomName;
    /**
     * Not a constructor parameter, so code that builds a condition must call setPid separately or
     * pid stays null.
     */
    private String pid;

    /**
     * Arguments are stored exactly as given, with no null check on the strings and no check on the
     * id.
     */
    public ConditionDevice(String cmdId, int deviceId, String cmdHint, String deviceName, String roomName) {
        this.cmdId = cmdId;
        this.deviceId = deviceId;
        this.cmdHint = cmdHint;
        this.deviceName = deviceName;
        this.roomName = roomName;
    }

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getCmdHint() {
        return cmdHint;
    }

    public void setCmdHint(String cmdHint) {
        this.cmdHint = cmdHint;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }
}

/*
 * Mutable bean with a plain getter and setter for each of its eight fields, and a toString that
 * prints every field in declaration order. Nothing is validated. Until set, the ints are 0, the
 * strings are null and check is false.
 */
package com.dradafen.iot.data.bean;

/**
 * A device taking part in an automation (condition or execute list), stored as JSON.
 */
public class AutoDevice {

    private int did;
    private int rid;
    private String pid;
    private String deviceName;
    private String roomName;
    private String cmdId;
    /**
     * Kept as a raw int with no range check; the bean never reads it itself.
     */
    private int state;
    /**
     * The boolean getter uses the isX form (isCheck), while the setter is setCheck.
     */
    private boolean check;

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    public int getRid() {
        return rid;
    }

    public void setRid(int rid) {
        this.rid = rid;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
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

    public String getCmdId() {
        return cmdId;
    }

    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so a null one prints as 'null', while
        // numbers and check print bare.
        return "AutoDevice{did=" + did + ", rid=" + rid + ", pid='" + pid + "', deviceName='" + deviceName
                + "', roomName='" + roomName + "', cmdId='" + cmdId + "', state=" + state + ", check=" + check + '}';
    }
}

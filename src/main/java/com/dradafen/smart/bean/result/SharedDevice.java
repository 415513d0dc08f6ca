/*
 * Describes one device in a home's sharing list: its id, name, icon, room name and the number of
 * users it is shared with.
 */
package com.dradafen.smart.bean.result;

/**
 * A device of the home and the number of users it is shared with.
 */
public class SharedDevice {
    public int deviceId;
    public String deviceName;
    public String deviceIcon;
    public String roomName;
    /**
     * A count only; the users themselves are listed by SharedResult, and 0 means the device is
     * shared with nobody.
     */
    public int deviceShareNumber;

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getDeviceShareNumber() {
        return deviceShareNumber;
    }

    public void setDeviceShareNumber(int deviceShareNumber) {
        this.deviceShareNumber = deviceShareNumber;
    }
}

/*
 * Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves.
 * One camera of the account. Plain fields and a no-argument constructor, so Gson can write and
 * read it (the app caches the camera list as JSON).
 */
package com.videogo.openapi.bean;

public class EZDeviceInfo {

    private String deviceSerial;
    private String deviceName;

    public EZDeviceInfo() {
    }

    public EZDeviceInfo(String deviceSerial, String deviceName) {
        this.deviceSerial = deviceSerial;
        this.deviceName = deviceName;
    }

    public String getDeviceSerial() {
        return deviceSerial;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }
}

/*
 * Holds one device entry of the add-device request in boxed and String fields, so each stays null
 * until set. The home id sits in hId, reached through gethId and sethId, and the Wi-Fi SSID is
 * carried per device rather than once per request.
 */
package com.dradafen.iot.data.request;

/**
 * One entry of addDeviceDTOList in the "add device list" request (see DeviceModel.toAddModel).
 */
public class DeviceAddNew {

    private Integer did;
    private String pid;
    private String deviceName;
    private String deviceAddress;
    private String deviceVersion;
    /**
     * deviceToken and devicePasswd are plain Strings, stored and returned exactly as given. No
     * toString is defined, so Object's default form is what gets printed.
     */
    private String deviceToken;
    private String devicePasswd;
    private Integer hId;
    private Integer roomId;
    private String deviceWifiSSID;

    public Integer getDid() {
        return did;
    }

    public void setDid(Integer did) {
        this.did = did;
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

    public String getDeviceAddress() {
        return deviceAddress;
    }

    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDevicePasswd() {
        return devicePasswd;
    }

    public void setDevicePasswd(String devicePasswd) {
        this.devicePasswd = devicePasswd;
    }

    /**
     * The accessors follow the field name hId as written. Gson serialises by field, not by
     * accessor, so the JSON key is hId.
     */
    public Integer gethId() {
        return hId;
    }

    public void sethId(Integer hId) {
        this.hId = hId;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public String getDeviceWifiSSID() {
        return deviceWifiSSID;
    }

    public void setDeviceWifiSSID(String deviceWifiSSID) {
        this.deviceWifiSSID = deviceWifiSSID;
    }
}

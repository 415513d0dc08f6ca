package com.dradafen.smart.manager.device.syconfig.model;

import com.dradafen.smart.bean.request.DeviceScanInfo;

/**
 * The "deviceInfo" object of a device's discovery reply (UDP cmd 0x1001 / 0x1002). userId "0"
 * means the device is not bound yet.
 */
public class SYDeviceInfo {
    public String deviceId;
    public String deviceName;
    public String deviceVersion;
    public String deviceProduct;
    public String deviceMac;
    public String userId;
    public int attribute;
    public int changeMqttInfo;

    /**
     * The device IP is not part of the reply; the receiver sets it.
     */
    public DeviceScanInfo toDeviceScanInfo() {
        DeviceScanInfo info = new DeviceScanInfo(deviceId, deviceVersion, deviceProduct, deviceMac, userId, attribute);
        info.setDeviceName(deviceName);
        info.setChangeMqttInfo(changeMqttInfo);
        return info;
    }

    @Override
    public String toString() {
        return "SYDeviceInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceProduct='" + deviceProduct + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", userId='" + userId + '\'' +
                ", attribute=" + attribute +
                ", changeMqttInfo=" + changeMqttInfo +
                '}';
    }
}

package com.dradafen.iot.data.bean;

import com.telink.bluetooth.light.DeviceInfo;

/**
 * A device found by the older add screens: its product id and, for BLE lights, the Telink device
 * info (mesh address, MAC, firmware).
 */
public class DeviceBean {

    public String devicePid;
    public DeviceInfo deviceInfo;

    public DeviceBean(String devicePid) {
        this.devicePid = devicePid;
    }

    public DeviceBean(String devicePid, DeviceInfo deviceInfo) {
        this.devicePid = devicePid;
        this.deviceInfo = deviceInfo;
    }
}

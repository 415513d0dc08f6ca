/*
 * Describes one BLE device of a gateway: its cloud id, name, colon-free address, product id,
 * locaDid and status, held as public fields with plain getters and setters that do no checking.
 */
package com.dradafen.smart.bean.result;

/**
 * A BLE device known to a gateway.
 */
public class BleDeviceBean {
    public int deviceId;
    public String deviceName;
    /**
     * MAC without colons.
     */
    public String deviceAddress;
    public String productId;
    public int locaDid;
    /**
     * An int, so a reply without this field reads as 0.
     */
    public int deviceStatus;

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

    public String getDeviceAddress() {
        return deviceAddress;
    }

    /**
     * Stores the value unchanged: no colons are stripped and no case is changed, so callers must
     * pass the colon-free form.
     */
    public void setDeviceAddress(String deviceAddress) {
        this.deviceAddress = deviceAddress;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public int getLocaDid() {
        return locaDid;
    }

    public void setLocaDid(int locaDid) {
        this.locaDid = locaDid;
    }

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }
}

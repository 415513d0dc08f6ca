/*
 * Holds what is known about a scanned device (ids, name, IP, version, product, MAC, user and two
 * int flags) behind plain getters and setters. It converts itself into the
 * DeviceAdd.AddDeviceDTOListBean item used when adding a device. Each constructor fills only part
 * of the fields, and the rest stay null or 0 until set. toDeviceDTOSBean reads only name, MAC,
 * version, product and mainDeviceId.
 */
package com.dradafen.smart.bean.request;

import com.dradafen.iot.data.request.DeviceAdd;

import java.io.Serializable;

public class DeviceScanInfo implements Cloneable, Serializable {

    public String deviceId;
    public String deviceName;
    public String deviceIp;
    public String deviceVersion;
    public String deviceProduct;
    public String deviceMac;
    public String userId;
    public int mainDeviceId;
    /**
     * No constructor sets this flag, so it is 0 unless setChangeMqttInfo is called.
     */
    public int changeMqttInfo;
    public int attribute;

    /**
     * Fills the id, main device id, product and MAC. deviceVersion and deviceName stay null here,
     * so toDeviceDTOSBean sends null for both unless their setters are called first.
     */
    public DeviceScanInfo(String deviceId, int mainDeviceId, String deviceProduct, String deviceMac) {
        this.mainDeviceId = mainDeviceId;
        this.deviceId = deviceId;
        this.deviceProduct = deviceProduct;
        this.deviceMac = deviceMac;
    }

    /**
     * Fills version, user and attribute instead of the main device id. mainDeviceId stays 0, and
     * toDeviceDTOSBean passes that 0 on.
     */
    public DeviceScanInfo(String deviceId, String deviceVersion, String deviceProduct, String deviceMac, String userId, int attribute) {
        this.deviceId = deviceId;
        this.deviceVersion = deviceVersion;
        this.deviceProduct = deviceProduct;
        this.deviceMac = deviceMac;
        this.userId = userId;
        this.attribute = attribute;
    }

    public int getAttribute() {
        return attribute;
    }

    public void setAttribute(int attribute) {
        this.attribute = attribute;
    }

    public int getChangeMqttInfo() {
        return changeMqttInfo;
    }

    public void setChangeMqttInfo(int changeMqttInfo) {
        this.changeMqttInfo = changeMqttInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public String getDeviceMac() {
        return deviceMac;
    }

    public void setDeviceMac(String deviceMac) {
        this.deviceMac = deviceMac;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceProduct() {
        return deviceProduct;
    }

    public void setDeviceProduct(String deviceProduct) {
        this.deviceProduct = deviceProduct;
    }

    public String getDeviceVersion() {
        return deviceVersion;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }

    public int getMainDeviceId() {
        return mainDeviceId;
    }

    public void setMainDeviceId(int mainDeviceId) {
        this.mainDeviceId = mainDeviceId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Builds a new DTO on each call. The MAC becomes the device address, the product becomes the
     * pid, and the local did is always 0. deviceId, deviceIp, userId, changeMqttInfo and attribute
     * are not carried over.
     */
    public DeviceAdd.AddDeviceDTOListBean toDeviceDTOSBean() {
        DeviceAdd.AddDeviceDTOListBean addDeviceDTOListBean = new DeviceAdd.AddDeviceDTOListBean();
        addDeviceDTOListBean.setName(deviceName);
        addDeviceDTOListBean.setDeviceAddress(deviceMac);
        addDeviceDTOListBean.setDeviceVersion(deviceVersion);
        addDeviceDTOListBean.setPid(deviceProduct);
        addDeviceDTOListBean.setLocaDid(0);
        addDeviceDTOListBean.setMainDeviceId(mainDeviceId);
        return addDeviceDTOListBean;
    }

    @Override
    public String toString() {
        // Prints every field. An unset string shows as 'null' inside the quotes, and unset ints
        // show as 0.
        return "DeviceScanInfo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", deviceVersion='" + deviceVersion + '\'' +
                ", deviceProduct='" + deviceProduct + '\'' +
                ", deviceMac='" + deviceMac + '\'' +
                ", userId='" + userId + '\'' +
                ", mainDeviceId=" + mainDeviceId +
                ", changeMqttInfo=" + changeMqttInfo +
                ", attribute=" + attribute +
                '}';
    }
}

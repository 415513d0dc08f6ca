package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * BLE devices near a gateway that are not added yet.
 */
public class BleDeviceResult {
    public List<BleDeviceBean> deviceInfoList;

    public List<BleDeviceBean> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<BleDeviceBean> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }
}

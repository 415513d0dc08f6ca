/*
 * Wraps the shared devices of a home; the list is null until a reply or caller sets it.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * Shared devices of a home.
 */
public class SharedDeviceResult {
    public List<SharedDevice> deviceList;

    public List<SharedDevice> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<SharedDevice> deviceList) {
        this.deviceList = deviceList;
    }
}

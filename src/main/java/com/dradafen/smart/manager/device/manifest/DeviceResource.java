/*
 * Holds eight int values for a device type's icons, open and close hints and product name, which
 * BaseDeviceConfig returns per act code. The fields are public and are also exposed through
 * getters and setters that do no checks.
 */
package com.dradafen.smart.manager.device.manifest;

import java.io.Serializable;

public class DeviceResource implements Serializable {

    /**
     * Fields that are never set stay 0, and each setter stores any int as given. A 0 from a getter
     * can therefore mean the value was never assigned.
     */
    public int deviceAutoIcon;

    public int deviceCloseHint;

    public int deviceCloseIcon;

    public int deviceControlIcon;

    public int deviceIcon;

    public int deviceOpenHint;

    public int deviceOpenIcon;

    public int deviceProductName;

    public int getDeviceAutoIcon() {
        return deviceAutoIcon;
    }

    public int getDeviceCloseHint() {
        return deviceCloseHint;
    }

    public int getDeviceCloseIcon() {
        return deviceCloseIcon;
    }

    public int getDeviceControlIcon() {
        return deviceControlIcon;
    }

    public int getDeviceIcon() {
        return deviceIcon;
    }

    public int getDeviceOpenHint() {
        return deviceOpenHint;
    }

    public int getDeviceOpenIcon() {
        return deviceOpenIcon;
    }

    public int getDeviceProductName() {
        return deviceProductName;
    }

    /**
     * Setters only assign. When BaseDeviceConfig returns the same instance for several act codes,
     * such as its default resource, a change here shows for all of them.
     */
    public void setDeviceAutoIcon(int deviceAutoIcon) {
        this.deviceAutoIcon = deviceAutoIcon;
    }

    public void setDeviceCloseHint(int deviceCloseHint) {
        this.deviceCloseHint = deviceCloseHint;
    }

    public void setDeviceCloseIcon(int deviceCloseIcon) {
        this.deviceCloseIcon = deviceCloseIcon;
    }

    public void setDeviceControlIcon(int deviceControlIcon) {
        this.deviceControlIcon = deviceControlIcon;
    }

    public void setDeviceIcon(int deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    public void setDeviceOpenHint(int deviceOpenHint) {
        this.deviceOpenHint = deviceOpenHint;
    }

    public void setDeviceOpenIcon(int deviceOpenIcon) {
        this.deviceOpenIcon = deviceOpenIcon;
    }

    public void setDeviceProductName(int deviceProductName) {
        this.deviceProductName = deviceProductName;
    }
}

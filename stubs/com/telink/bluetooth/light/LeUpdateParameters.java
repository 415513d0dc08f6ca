/*
 * Stand-in for com.telink.bluetooth.light.LeUpdateParameters of the vendor BLE-light SDK (old Telink
 * SDK, not served by any registry): moving a light from one mesh name and password to another,
 * with the mesh address it gets.
 */
package com.telink.bluetooth.light;

public class LeUpdateParameters {

    String oldMeshName;
    String oldPassword;
    String newMeshName;
    String newPassword;
    DeviceInfo device;

    public static LeUpdateParameters create() {
        return new LeUpdateParameters();
    }

    public LeUpdateParameters setOldMeshName(String name) {
        oldMeshName = name;
        return this;
    }

    public LeUpdateParameters setOldPassword(String password) {
        oldPassword = password;
        return this;
    }

    public LeUpdateParameters setNewMeshName(String name) {
        newMeshName = name;
        return this;
    }

    public LeUpdateParameters setNewPassword(String password) {
        newPassword = password;
        return this;
    }

    public LeUpdateParameters setUpdateDeviceList(DeviceInfo device) {
        this.device = device;
        return this;
    }
}

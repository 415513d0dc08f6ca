/*
 * Stand-in for com.telink.bluetooth.light.LeAutoConnectParameters of the vendor BLE-light SDK (old
 * Telink SDK, not served by any registry): the mesh to log in to.
 */
package com.telink.bluetooth.light;

public class LeAutoConnectParameters {

    String meshName;
    String password;
    boolean autoEnableNotification;

    public static LeAutoConnectParameters create() {
        return new LeAutoConnectParameters();
    }

    public LeAutoConnectParameters setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public LeAutoConnectParameters setPassword(String password) {
        this.password = password;
        return this;
    }

    /**
     * Send online-status notifications after login.
     */
    public LeAutoConnectParameters autoEnableNotification(boolean enable) {
        this.autoEnableNotification = enable;
        return this;
    }
}

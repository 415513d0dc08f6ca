/*
 * Stand-in for com.telink.bluetooth.light.DeviceInfo of the vendor BLE-light SDK (old Telink SDK,
 * not served by any registry): a light as scanned or updated.
 */
package com.telink.bluetooth.light;

public class DeviceInfo {

    public String macAddress;
    public int meshAddress;
    public int productUUID;
    public String firmwareRevision;
    /**
     * Outcome of the last operation: LightService.STATUS_UPDATE_MESH_COMPLETED (10) or
     * STATUS_UPDATE_MESH_FAILURE (12).
     */
    public int status;

    @Override
    public String toString() {
        return "DeviceInfo{mac=" + macAddress + ", meshAddress=" + meshAddress + ", productUUID=" + productUUID
                + ", firmware=" + firmwareRevision + ", status=" + status + "}";
    }
}

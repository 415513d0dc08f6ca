/*
 * Names the wireless protocol stored in PID characters 4–6; getType returns WIFI for any value
 * outside 1–6, so 0 or 7 also read as WIFI.
 */
package com.dradafen.iot.manager.pid;

/**
 * 传输协议
 */
public enum WirelessType {
    WIFI("Wifi", 0x01),
    BLE_MESH("BLE_mesh", 0x02),
    ZIGBEE("zigbee", 0x03),
    BLE_GETAWAY("ble_gateway", 0x04),
    ZIGBEE_GATEWAY("zigbee_gateway", 0x05),
    BLE_AND_ZIGBEE_GATEWAY("ble_and_zigbee_gateway", 0x06),

    ;
    private int index;
    private String name;

    WirelessType(String name, int index) {
        this.index = index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }


    public String getName() {
        return name;
    }

    /**
     * 根据int获取type
     *
     * @param index
     * @return
     */
    public static WirelessType getType(int index) {
        for (WirelessType type : WirelessType.values()) {
            if (type.getIndex() == index)
                return type;
        }
        // PidManager returns null rather than WIFI for a malformed PID, so null and WIFI mean
        // different cases.
        return WIFI;
    }

    @Override
    public String toString() {
        // Prints, for example, "2_BLE_mesh" for BLE_MESH.
        return index + "_" + name;
    }
}

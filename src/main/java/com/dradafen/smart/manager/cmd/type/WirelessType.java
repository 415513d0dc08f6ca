/*
 * Enumerates wireless link types, each with a display name and a numeric index that getType maps
 * back to a constant.
 */
package com.dradafen.smart.manager.cmd.type;

public enum WirelessType {
    WIFI("Wifi",1),
    BLE_MESH("BLE_mesh",2),
    ZIGBEE("zigbee",3),
    BLE_GETAWAY("ble_gateway",4),
    ZIGBEE_GATEWAY("zigbee_gateway",5),
    BLE_AND_ZIGBEE_GATEWAY("ble_and_zigbee_gateway",6),
    ;

    public String name;
    public int index;

    /**
     * An index that matches no constant falls back to WIFI, so getType(0) and getType(1) both
     * return WIFI.
     */
    static public WirelessType getType(int index) {
        for (WirelessType wirelessType : WirelessType.values()) {
            if (wirelessType.index==index) {
                return wirelessType;
            }
        }
        return WIFI;
    }

    WirelessType(String name, int index) {
        this.index=index;
        this.name = name;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
    /**
     * Joins index and name, so ZIGBEE prints as "3_zigbee".
     */
    @Override
    public String toString() {
        return index+"_"+name;
    }
}

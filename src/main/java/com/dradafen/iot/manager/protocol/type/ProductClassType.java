/*
 * Pairs a product class with a name and an index; the single constant maps to "wifi" and 0.
 */
package com.dradafen.iot.manager.protocol.type;

/**
 * Product class written into device commands: Wi-Fi devices.
 */
public enum ProductClassType {
    WIFI_DEVICE("wifi", 0);

    private String name;
    private int index;

    ProductClassType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public int getIndex() {
        return index;
    }
}

/*
 * Describes an inclusive span of mesh unicast addresses. contains checks both bounds, so with low
 * 0x0001 and high 0x00FF, addresses 1 and 255 are in and 256 is out.
 */
package com.dradafen.smart.manager.sigmesh.telink;

import java.io.Serializable;

/**
 * A range of unicast addresses, both ends included.
 */
public class AddressRange implements Serializable {

    private static final long serialVersionUID = 1L;

    public int low;
    public int high;

    public AddressRange(int low, int high) {
        this.low = low;
        this.high = high;
    }

    public boolean contains(int address) {
        return address >= low && address <= high;
    }

    @Override
    public String toString() {
        return "AddressRange{" + String.format("0x%04X-0x%04X", low, high) + '}';
    }
}

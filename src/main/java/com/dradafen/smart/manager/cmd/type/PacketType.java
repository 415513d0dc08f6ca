package com.dradafen.smart.manager.cmd.type;

/**
 * Packet kind written to the command header ("packetType").
 */
public enum PacketType {
    REQUEST("request", 0);

    public String name;
    public int index;

    PacketType(String name, int index) {
        this.name = name;
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public String getName() {
        return name;
    }
}

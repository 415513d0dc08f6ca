package com.dradafen.smart.manager.cmd.type;

/**
 * Transfer mode written to the command header ("transferType").
 */
public enum TransferType {
    /**
     * 透传
     */
    TRANSFER_TRANSPARENCY("transparency", 0);

    public String name;
    public int index;

    TransferType(String name, int index) {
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

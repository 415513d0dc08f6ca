package com.dradafen.smart.manager.model;

/**
 * A device of a group, as listed in the group's "groupDeviceList".
 */
public class GroupDevice {
    public int did;

    public GroupDevice(int did) {
        this.did = did;
    }

    public int getDid() {
        return did;
    }

    public void setDid(int did) {
        this.did = did;
    }

    @Override
    public String toString() {
        return "GroupDevice{did=" + did + '}';
    }
}

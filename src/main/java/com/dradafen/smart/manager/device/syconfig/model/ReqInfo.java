/*
 * Carries the four identity strings of one device, filled either through the four-argument
 * constructor or through the setters. It is Serializable, so it can be passed or stored as a
 * whole. No serialVersionUID is declared, so the default one derived from the class applies.
 * toString quotes each value for logging.
 */
package com.dradafen.smart.manager.device.syconfig.model;

import java.io.Serializable;

/**
 * Identity of a device as printed in its QR code: vendor, type, subtype and MAC.
 */
public class ReqInfo implements Serializable {
    public String vendorId;
    public String type;
    public String subtype;
    public String mac;

    public ReqInfo() {
    }

    /**
     * Stores the arguments as given, with no check for null or format.
     */
    public ReqInfo(String vendorId, String type, String subtype, String mac) {
        this.vendorId = vendorId;
        this.type = type;
        this.subtype = subtype;
        this.mac = mac;
    }

    public String getVendorId() {
        return vendorId;
    }

    public void setVendorId(String vendorId) {
        this.vendorId = vendorId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubtype() {
        return subtype;
    }

    public void setSubtype(String subtype) {
        this.subtype = subtype;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    @Override
    public String toString() {
        return "ReqInfo{" +
                "vendorId='" + vendorId + '\'' +
                ", type='" + type + '\'' +
                ", subtype='" + subtype + '\'' +
                ", mac='" + mac + '\'' +
                '}';
    }
}

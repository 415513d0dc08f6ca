/*
 * Carries cloud provisioning data for mesh devices as a list of nested Aligenie records, one per
 * device address. Each record holds the device's cloud ids, the unicast address to provision it
 * with, its composition data and an auth value. Byte data travels as space-separated hex text, so
 * a consumer must parse it into bytes before use. The outer list is null until set.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * Cloud data for provisioning mesh devices, one entry per device address.
 */
public class MeshConfigInfo {
    /**
     * Null when the reply has no devices; iterate only after a null check.
     */
    public List<Aligenie> deviceInfoList;

    public List<Aligenie> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<Aligenie> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public static class Aligenie {
        /**
         * MAC in upper case without colons.
         */
        public String deviceAddress;
        public int did;
        public String pid;
        /**
         * Unicast address to provision the device with.
         */
        public int locaDid;
        /**
         * Composition data, hex bytes separated by spaces.
         */
        public String cpsData;
        /**
         * Auth value, hex bytes separated by spaces.
         */
        public String aligenieAuthValue;
        public String aligenieProductId;

        /**
         * Returned exactly as stored; matching it against a scanned MAC needs that address in the
         * same upper-case, colon-free form.
         */
        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public int getDid() {
            return did;
        }

        public void setDid(int did) {
            this.did = did;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        /**
         * An int, so a reply without it reads as 0.
         */
        public int getLocaDid() {
            return locaDid;
        }

        public void setLocaDid(int locaDid) {
            this.locaDid = locaDid;
        }

        public String getCpsData() {
            return cpsData;
        }

        /**
         * Stores the text unchanged; nothing here checks that it is valid hex or splits it into
         * bytes.
         */
        public void setCpsData(String cpsData) {
            this.cpsData = cpsData;
        }

        public String getAligenieAuthValue() {
            return aligenieAuthValue;
        }

        /**
         * Like cpsData, stored as given with no format check.
         */
        public void setAligenieAuthValue(String aligenieAuthValue) {
            this.aligenieAuthValue = aligenieAuthValue;
        }

        public String getAligenieProductId() {
            return aligenieProductId;
        }

        public void setAligenieProductId(String aligenieProductId) {
            this.aligenieProductId = aligenieProductId;
        }
    }
}

package com.dradafen.smart.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * BLE devices a gateway found, from its pollBle reply: {"ble":[{did, pid, mac, localId, addr}]}.
 */
public class BleInfo {

    public List<BleBean> ble;

    /**
     * Never null: a reply without the list gives an empty one.
     */
    public List<BleBean> getBle() {
        if (ble == null) {
            ble = new ArrayList<>();
        }
        return ble;
    }

    public void setBle(List<BleBean> ble) {
        this.ble = ble;
    }

    public static class BleBean {
        /**
         * "0" while the device has no cloud id yet.
         */
        public String did;
        public String pid;
        public String mac;
        /**
         * Mesh address given by the gateway.
         */
        public String localId;
        public String addr;

        public String getDid() {
            return did;
        }

        public void setDid(String did) {
            this.did = did;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public String getMac() {
            return mac;
        }

        public void setMac(String mac) {
            this.mac = mac;
        }

        public String getLocalId() {
            return localId;
        }

        public void setLocalId(String localId) {
            this.localId = localId;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        @Override
        public String toString() {
            return "BleBean{" +
                    "did='" + did + '\'' +
                    ", pid='" + pid + '\'' +
                    ", mac='" + mac + '\'' +
                    ", localId='" + localId + '\'' +
                    ", addr='" + addr + '\'' +
                    '}';
        }
    }
}

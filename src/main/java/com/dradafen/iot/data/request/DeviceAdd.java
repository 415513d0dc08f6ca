/*
 * Holds the request body for adding found devices: the target home, room, classification and Wi-Fi
 * SSID, plus one nested bean per device. Every field is a boxed number or a reference, so each can
 * be null. Gson's default settings drop null fields from the JSON, so unset values are not sent at
 * all.
 */
package com.dradafen.iot.data.request;

import java.util.List;

/**
 * Body of the old "add device list" request: home id, room, classification, Wi-Fi SSID and the
 * devices found.
 */
public class DeviceAdd {

    /**
     * Boxed Integer rather than int, so an unset id stays null and is omitted instead of being
     * sent as 0; roomId and classification behave the same way.
     */
    private Integer id;
    private Integer roomId;
    private Integer classification;
    private String deviceWifiSSID;
    private List<AddDeviceDTOListBean> addDeviceDTOList;

    public Integer getId() {
        return id;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getRoomId() {
        return roomId;
    }

    public void setRoomId(Integer roomId) {
        this.roomId = roomId;
    }

    public Integer getClassification() {
        return classification;
    }

    public void setClassification(Integer classification) {
        this.classification = classification;
    }

    public String getDeviceWifiSSID() {
        return deviceWifiSSID;
    }

    public void setDeviceWifiSSID(String deviceWifiSSID) {
        this.deviceWifiSSID = deviceWifiSSID;
    }

    public List<AddDeviceDTOListBean> getAddDeviceDTOList() {
        return addDeviceDTOList;
    }

    public void setAddDeviceDTOList(List<AddDeviceDTOListBean> addDeviceDTOList) {
        this.addDeviceDTOList = addDeviceDTOList;
    }

    /**
     * Describes one found device. All six fields start null, and nothing here checks that a name,
     * address or product id is present.
     */
    public static class AddDeviceDTOListBean {
        private String name;
        private String deviceAddress;
        private String deviceVersion;
        private String pid;
        /**
         * Kept boxed, so a device without this value is sent with no such key rather than with 0.
         */
        private Integer locaDid;
        /**
         * Also null unless set, so a device without a main device is sent with the key missing
         * rather than zero.
         */
        private Integer mainDeviceId;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public String getDeviceVersion() {
            return deviceVersion;
        }

        public void setDeviceVersion(String deviceVersion) {
            this.deviceVersion = deviceVersion;
        }

        public String getPid() {
            return pid;
        }

        public void setPid(String pid) {
            this.pid = pid;
        }

        public Integer getLocaDid() {
            return locaDid;
        }

        public void setLocaDid(Integer locaDid) {
            this.locaDid = locaDid;
        }

        public Integer getMainDeviceId() {
            return mainDeviceId;
        }

        public void setMainDeviceId(Integer mainDeviceId) {
            this.mainDeviceId = mainDeviceId;
        }
    }
}

/*
 * Holds one device record as a plain mutable object: public fields with pass-through getters and
 * setters, plus a nested DeviceInfoBean for the device's own details. Nothing is computed or
 * checked, so each value is exactly what the last assignment or setter stored. Because the fields
 * are public, code can also read and write them without the accessors. Until assigned, the int and
 * long fields read 0 and the String and DeviceInfoBean fields read null.
 */
package com.dradafen.smart.bean.result;

public class DeviceData {
    /**
     * Stored as a long, while the numeric fields around it are int; a value above
     * Integer.MAX_VALUE passes through the getter and setter unchanged but is truncated if cast to
     * int.
     */
    public long binDingTime;
    public int daily;
    public String deviceIcon;
    /**
     * Null until set; the getter passes that null through, so check it before reading any nested
     * field.
     */
    public DeviceInfoBean deviceInfo;
    public int nudStatus;
    /**
     * Like the other int fields, this reads 0 until set, and nothing here tells a stored 0 from
     * one never assigned.
     */
    public int relationType;
    public String remarks;
    public int role;
    public int roomId;
    public int shareInfoId;

    public long getBinDingTime() {
        return binDingTime;
    }

    public void setBinDingTime(long binDingTime) {
        this.binDingTime = binDingTime;
    }

    public int getDaily() {
        return daily;
    }

    public void setDaily(int daily) {
        this.daily = daily;
    }

    public String getDeviceIcon() {
        return deviceIcon;
    }

    public void setDeviceIcon(String deviceIcon) {
        this.deviceIcon = deviceIcon;
    }

    /**
     * Returns the held reference, not a copy, so changing the returned bean changes this record.
     */
    public DeviceInfoBean getDeviceInfo() {
        return deviceInfo;
    }

    /**
     * Keeps the caller's object itself, so later edits to it are seen through this record, and
     * several records can share one bean.
     */
    public void setDeviceInfo(DeviceInfoBean deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public int getNudStatus() {
        return nudStatus;
    }

    public void setNudStatus(int nudStatus) {
        this.nudStatus = nudStatus;
    }

    public int getRelationType() {
        return relationType;
    }

    public void setRelationType(int relationType) {
        this.relationType = relationType;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int getRole() {
        return role;
    }

    public void setRole(int role) {
        this.role = role;
    }

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getShareInfoId() {
        return shareInfoId;
    }

    public void setShareInfoId(int shareInfoId) {
        this.shareInfoId = shareInfoId;
    }

    /**
     * Static nested, so it can be created and filled without any DeviceData; like the outer class
     * it has only public fields, pass-through accessors and the default constructor.
     */
    public static class DeviceInfoBean {
        public String aligenieProductId;
        public int classification;
        /**
         * createTime and latelyLoginTime are long and kept at full width; no unit or conversion is
         * applied here.
         */
        public long createTime;
        public String deviceAddress;
        public int deviceId;
        public String deviceName;
        public int deviceStatus;
        public String deviceWifiSSID;
        public int hid;
        public long latelyLoginTime;
        public int locaDid;
        public int mainDeviceId;
        public String productId;
        /**
         * statusInfo and versionInfo are plain Strings stored as given; no parsing or format check
         * happens here.
         */
        public String statusInfo;
        public int userId;
        public String versionInfo;

        public String getAligenieProductId() {
            return aligenieProductId;
        }

        public void setAligenieProductId(String aligenieProductId) {
            this.aligenieProductId = aligenieProductId;
        }

        public int getClassification() {
            return classification;
        }

        public void setClassification(int classification) {
            this.classification = classification;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public String getDeviceAddress() {
            return deviceAddress;
        }

        public void setDeviceAddress(String deviceAddress) {
            this.deviceAddress = deviceAddress;
        }

        public int getDeviceId() {
            return deviceId;
        }

        public void setDeviceId(int deviceId) {
            this.deviceId = deviceId;
        }

        public String getDeviceName() {
            return deviceName;
        }

        public void setDeviceName(String deviceName) {
            this.deviceName = deviceName;
        }

        public int getDeviceStatus() {
            return deviceStatus;
        }

        public void setDeviceStatus(int deviceStatus) {
            this.deviceStatus = deviceStatus;
        }

        public String getDeviceWifiSSID() {
            return deviceWifiSSID;
        }

        public void setDeviceWifiSSID(String deviceWifiSSID) {
            this.deviceWifiSSID = deviceWifiSSID;
        }

        public int getHid() {
            return hid;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public long getLatelyLoginTime() {
            return latelyLoginTime;
        }

        public void setLatelyLoginTime(long latelyLoginTime) {
            this.latelyLoginTime = latelyLoginTime;
        }

        public int getLocaDid() {
            return locaDid;
        }

        public void setLocaDid(int locaDid) {
            this.locaDid = locaDid;
        }

        public int getMainDeviceId() {
            return mainDeviceId;
        }

        public void setMainDeviceId(int mainDeviceId) {
            this.mainDeviceId = mainDeviceId;
        }

        public String getProductId() {
            return productId;
        }

        public void setProductId(String productId) {
            this.productId = productId;
        }

        public String getStatusInfo() {
            return statusInfo;
        }

        public void setStatusInfo(String statusInfo) {
            this.statusInfo = statusInfo;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getVersionInfo() {
            return versionInfo;
        }

        public void setVersionInfo(String versionInfo) {
            this.versionInfo = versionInfo;
        }
    }
}

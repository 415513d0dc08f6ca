/*
 * Holds one update-check record as public fields with pass-through accessors and a toString.
 * isUpdate is kept as a String, not a boolean, and nothing here parses or checks it or any other
 * field. deviceStatus and upgradeStatus read 0 until set.
 */
package com.dradafen.smart.bean.result;

public class UpdateInfoBean {
    public int deviceStatus;
    public String versionInfo;
    public String updateContent;
    public String isUpdate;
    public String downloadUrl;
    public int upgradeStatus;

    public int getDeviceStatus() {
        return deviceStatus;
    }

    public void setDeviceStatus(int deviceStatus) {
        this.deviceStatus = deviceStatus;
    }

    public String getVersionInfo() {
        return versionInfo;
    }

    public void setVersionInfo(String versionInfo) {
        this.versionInfo = versionInfo;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    public String getIsUpdate() {
        return isUpdate;
    }

    public void setIsUpdate(String isUpdate) {
        this.isUpdate = isUpdate;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    @Override
    public String toString() {
        // Reads the fields directly, not through the getters; a null String prints inside its
        // quotes as null, for example downloadUrl='null', the same as the literal text null.
        return "UpdateInfoBean{" +
                "deviceStatus=" + deviceStatus +
                ", versionInfo='" + versionInfo + '\'' +
                ", updateContent='" + updateContent + '\'' +
                ", isUpdate='" + isUpdate + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                '}';
    }
}

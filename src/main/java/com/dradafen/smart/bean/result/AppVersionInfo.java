/*
 * Holds the latest published version number and its update notes as plain string fields with
 * getters and setters, and prints both through toString.
 */
package com.dradafen.smart.bean.result;

/**
 * Latest app version published for this app id and region.
 */
public class AppVersionInfo {
    public String versionNum;
    public String updateContent;

    public String getVersionNum() {
        return versionNum;
    }

    public void setVersionNum(String versionNum) {
        this.versionNum = versionNum;
    }

    public String getUpdateContent() {
        return updateContent;
    }

    public void setUpdateContent(String updateContent) {
        this.updateContent = updateContent;
    }

    /**
     * Each value is wrapped in single quotes, so a missing field prints as 'null' rather than an
     * empty string.
     */
    @Override
    public String toString() {
        return "AppVersionInfo{" +
                "versionNum='" + versionNum + '\'' +
                ", updateContent='" + updateContent + '\'' +
                '}';
    }
}

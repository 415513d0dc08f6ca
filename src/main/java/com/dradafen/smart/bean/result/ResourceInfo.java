/*
 * Describes one service region from the region list: its srId, the HTTP address of the server that
 * serves it, its code, local and English names, abbreviation, plus two screen-side flags. checked
 * and selected are not cloud data, default to false and are kept separately; nothing in this class
 * keeps them in step. toString shows only the id, the address and the local name.
 */
package com.dradafen.smart.bean.result;

/**
 * A service region: its country code (srId), name and the server address that serves it.
 */
public class ResourceInfo {
    public String srId;
    public String httpAddress;
    public String serviceRegionCode;
    public String serviceRegionName;
    public String serviceRegionEnglishName;
    public String serviceRegionAbbreviations;
    /**
     * Set by the screens only.
     */
    public boolean checked;
    /**
     * Separate from checked; this class sets neither flag, so both start false on each new
     * instance.
     */
    public boolean selected;

    public String getSrId() {
        return srId;
    }

    public void setSrId(String srId) {
        this.srId = srId;
    }

    /**
     * Returned as stored; any scheme or trailing slash is whatever the reply held, so callers
     * joining paths must allow for either.
     */
    public String getHttpAddress() {
        return httpAddress;
    }

    public void setHttpAddress(String httpAddress) {
        this.httpAddress = httpAddress;
    }

    public String getServiceRegionCode() {
        return serviceRegionCode;
    }

    public void setServiceRegionCode(String serviceRegionCode) {
        this.serviceRegionCode = serviceRegionCode;
    }

    public String getServiceRegionName() {
        return serviceRegionName;
    }

    public void setServiceRegionName(String serviceRegionName) {
        this.serviceRegionName = serviceRegionName;
    }

    public String getServiceRegionEnglishName() {
        return serviceRegionEnglishName;
    }

    public void setServiceRegionEnglishName(String serviceRegionEnglishName) {
        this.serviceRegionEnglishName = serviceRegionEnglishName;
    }

    public String getServiceRegionAbbreviations() {
        return serviceRegionAbbreviations;
    }

    public void setServiceRegionAbbreviations(String serviceRegionAbbreviations) {
        this.serviceRegionAbbreviations = serviceRegionAbbreviations;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    /**
     * Omits the region code, English name, abbreviation and both flags; a null string prints as
     * 'null' in quotes.
     */
    @Override
    public String toString() {
        return "ResourceInfo{" +
                "srId='" + srId + '\'' +
                ", httpAddress='" + httpAddress + '\'' +
                ", serviceRegionName='" + serviceRegionName + '\'' +
                '}';
    }
}

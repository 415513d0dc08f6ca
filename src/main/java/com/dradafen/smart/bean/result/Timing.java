/*
 * Holds one cloud timing of a device: its id, name, mode, day mask, start and end actions, creator
 * user, device and status. The JSON actions and the mask are kept as strings, so callers must
 * parse and build them; this class checks none of their content.
 */
package com.dradafen.smart.bean.result;

/**
 * A cloud timing of a device. startInfo and endInfo are JSON strings such as
 * {"time":{"hour":7,"min":30},"trigger":{"onoff":"1"}}; dtDays is a 7-character binary mask.
 * dtStatus 1 is on, 9 off.
 */
public class Timing {
    public int dtid;
    public String dtName;
    public String dtMode;
    /**
     * Seven characters, one per weekday, each '0' or '1'; e.g. "1111100" has five days set and two
     * clear. Which character maps to which weekday is left to the code that reads it.
     */
    public String dtDays;
    public String startInfo;
    public String endInfo;
    public long createTime;
    public int userId;
    public int deviceId;
    /**
     * Only 1 and 9 are described; a reply without the field reads as 0, which is neither.
     */
    public int dtStatus;

    public int getDtid() {
        return dtid;
    }

    public void setDtid(int dtid) {
        this.dtid = dtid;
    }

    public String getDtName() {
        return dtName;
    }

    public void setDtName(String dtName) {
        this.dtName = dtName;
    }

    public String getDtMode() {
        return dtMode;
    }

    public void setDtMode(String dtMode) {
        this.dtMode = dtMode;
    }

    public String getDtDays() {
        return dtDays;
    }

    /**
     * Stored unchanged; the length and characters are not checked here.
     */
    public void setDtDays(String dtDays) {
        this.dtDays = dtDays;
    }

    public String getStartInfo() {
        return startInfo;
    }

    public void setStartInfo(String startInfo) {
        this.startInfo = startInfo;
    }

    public String getEndInfo() {
        return endInfo;
    }

    public void setEndInfo(String endInfo) {
        this.endInfo = endInfo;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getDtStatus() {
        return dtStatus;
    }

    public void setDtStatus(int dtStatus) {
        this.dtStatus = dtStatus;
    }
}

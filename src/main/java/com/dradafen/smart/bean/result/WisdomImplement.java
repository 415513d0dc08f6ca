/*
 * Describes one action entry, built either from a name and value pair or from a list of
 * WisdomTrigger objects, depending on which constructor is used. Both constructors set id and
 * implementType and leave the other form empty: the first leaves triggers null, and the second
 * leaves implementName and implementValue null. The remaining fields are public and are filled
 * only by setters or direct assignment. getCmdId derives its value from the name and value on
 * every call instead of returning what was stored.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

public class WisdomImplement {
    public String cmdId;
    public long createTime;
    public int deviceId;
    public String deviceName;
    public int gid;
    public int id;
    public int implementDeviceStatus;
    public String implementName;
    public int implementStatus;
    public int implementType;
    public String implementValue;
    public String pid;
    public String roomName;
    public int userId;
    public int wdid;
    public int wid;
    public int wiid;
    public List<WisdomTrigger> triggers;

    /**
     * No no-argument constructor is declared, so every instance is created through one of these
     * two.
     */
    public WisdomImplement(int implementType, int id, String implementName, String implementValue) {
        this.id = id;
        this.implementType = implementType;
        this.implementName = implementName;
        this.implementValue = implementValue;
    }

    public WisdomImplement(int implementType, int id, List<WisdomTrigger> triggers) {
        this.id = id;
        this.implementType = implementType;
        this.triggers = triggers;
    }

    public String getCmdId() {
        // Recomputed on every call and written back to the field, so a value from setCmdId lasts
        // only until the next getCmdId. Concatenation turns null into text: a trigger-list
        // instance with no name or value yields "nullnull", while name "power" and value "1" yield
        // "power1".
        cmdId = getImplementName() + getImplementValue();
        return cmdId;
    }

    /**
     * The stored value is overwritten the next time getCmdId runs.
     */
    public void setCmdId(String cmdId) {
        this.cmdId = cmdId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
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

    public int getGid() {
        return gid;
    }

    public void setGid(int gid) {
        this.gid = gid;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getImplementDeviceStatus() {
        return implementDeviceStatus;
    }

    public void setImplementDeviceStatus(int implementDeviceStatus) {
        this.implementDeviceStatus = implementDeviceStatus;
    }

    public String getImplementName() {
        return implementName;
    }

    public void setImplementName(String implementName) {
        this.implementName = implementName;
    }

    public int getImplementStatus() {
        return implementStatus;
    }

    public void setImplementStatus(int implementStatus) {
        this.implementStatus = implementStatus;
    }

    public int getImplementType() {
        return implementType;
    }

    public void setImplementType(int implementType) {
        this.implementType = implementType;
    }

    public String getImplementValue() {
        return implementValue;
    }

    public void setImplementValue(String implementValue) {
        this.implementValue = implementValue;
    }

    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getWdid() {
        return wdid;
    }

    public void setWdid(int wdid) {
        this.wdid = wdid;
    }

    public int getWid() {
        return wid;
    }

    public void setWid(int wid) {
        this.wid = wid;
    }

    public int getWiid() {
        return wiid;
    }

    public void setWiid(int wiid) {
        this.wiid = wiid;
    }

    /**
     * Returns the same list reference that was given to the constructor or setter, so changes to
     * it show up here and for any caller that holds it.
     */
    public List<WisdomTrigger> getTriggers() {
        return triggers;
    }

    public void setTriggers(List<WisdomTrigger> triggers) {
        this.triggers = triggers;
    }

}

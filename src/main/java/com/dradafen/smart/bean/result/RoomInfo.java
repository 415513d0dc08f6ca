/*
 * Models one room of a home: its id, the owning home hid, name, icon, type, sort position and
 * creation time, as public fields with plain accessors.
 */
package com.dradafen.smart.bean.result;

/**
 * A room as the cloud sends it. roomType 1 is the default ("all") room, 2 a room the user made.
 */
public class RoomInfo {
    public int roomId;
    public int hid;
    public String roomName;
    public String roomIcon;
    /**
     * Only 1 and 2 are described; any other value, or 0 from a reply without the field, passes
     * through unchanged.
     */
    public int roomType;
    /**
     * The position of the room within its home; this class does no sorting, so callers order rooms
     * by this value themselves.
     */
    public int sortNum;
    public long createTime;

    public int getRoomId() {
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public String getRoomIcon() {
        return roomIcon;
    }

    public void setRoomIcon(String roomIcon) {
        this.roomIcon = roomIcon;
    }

    public int getRoomType() {
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }
}

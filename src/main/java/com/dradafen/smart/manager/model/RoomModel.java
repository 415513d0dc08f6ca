/*
 * Maps one room row of the local database through LitePal, which stores the fields of this
 * LitePalSupport subclass as columns. Server data enters through toRoomModel, which overwrites the
 * server-side fields of an existing instance while the row id, owner and region stay as set
 * elsewhere. Boxed fields let a column stay unset, and each int getter turns null into 0, so
 * callers cannot tell unset from zero. Equality and hashing use only the room id, so two rows
 * loaded for the same room match in sets and lists.
 */
package com.dradafen.smart.manager.model;

import com.dradafen.smart.bean.result.RoomInfo;

import org.litepal.crud.LitePalSupport;

/**
 * The persistence layer for the room database table. roomType 1 is the default ("all") room of a
 * home, 2 a room the user made.
 */
public class RoomModel extends LitePalSupport {
    /**
     * The boxed fields can be unset; their getters report null as 0.
     */
    public int id;
    public Integer userId;
    public Integer homeId;
    public Integer roomId;
    public String roomName;
    public String roomIcon;
    public Integer roomType;
    public Integer sortNum;
    public Long createTime;
    public Integer regionCode;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        // Unboxing null would throw, hence the 0 fallback; the same pattern repeats in the other
        // boxed getters.
        if (userId == null) return 0;
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getHomeId() {
        if (homeId == null) return 0;
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getRoomId() {
        if (roomId == null) return 0;
        return roomId;
    }

    public void setRoomId(int roomId) {
        this.roomId = roomId;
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
        if (roomType == null) return 0;
        return roomType;
    }

    public void setRoomType(int roomType) {
        this.roomType = roomType;
    }

    public int getSortNum() {
        if (sortNum == null) return 0;
        return sortNum;
    }

    /**
     * Unlike the other setters this one takes an Integer, so passing null clears the value and
     * getSortNum then reports 0.
     */
    public void setSortNum(Integer sortNum) {
        this.sortNum = sortNum;
    }

    public long getCreateTime() {
        if (createTime == null) return 0L;
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getRegionCode() {
        if (regionCode == null) return 0;
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    /**
     * Copies the server fields into this instance and returns it for chaining. id, userId and
     * regionCode are left untouched.
     */
    public RoomModel toRoomModel(RoomInfo roomInfo) {
        // A null roomInfo throws here, before any field is changed.
        this.homeId = roomInfo.getHid();
        this.roomId = roomInfo.getRoomId();
        this.roomName = roomInfo.getRoomName();
        this.roomIcon = roomInfo.getRoomIcon();
        this.roomType = roomInfo.getRoomType();
        this.sortNum = roomInfo.getSortNum();
        this.createTime = roomInfo.getCreateTime();
        return this;
    }

    /**
     * Two rooms are equal when their room ids match; the row id and all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Comparing exact classes rather than using instanceof keeps subclasses from equalling a
        // RoomModel, which keeps equals symmetric.
        if (o != null && RoomModel.class == o.getClass()) {
            RoomModel that = (RoomModel) o;
            // Unset room ids read as 0, so two rooms whose roomId is null or 0 are equal.
            return this.getRoomId() == that.getRoomId();
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Consistent with equals: equal room ids give equal hashes, and an unset id hashes to 0.
        return getRoomId();
    }

    @Override
    public String toString() {
        return "RoomModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", homeId=" + homeId +
                ", roomId=" + roomId +
                ", roomName='" + roomName + '\'' +
                ", roomIcon='" + roomIcon + '\'' +
                ", roomType=" + roomType +
                ", sortNum=" + sortNum +
                ", createTime=" + createTime +
                ", regionCode=" + regionCode +
                '}';
    }
}

/*
 * Stores one home of a user as a LitePal record, filled from a HomeInfo result by toHomeModel.
 * Most numeric fields are boxed so an unset value stays null in the object, while their getters
 * turn null into 0 and their setters take primitives. Two records count as the same home when
 * userId and homeId match; equals and hashCode both use just these two fields. The role checks
 * read userType through its getter, so they also see null as 0.
 */
package com.dradafen.smart.manager.model;

import com.dradafen.smart.bean.result.HomeInfo;

import java.util.Objects;

import org.litepal.crud.LitePalSupport;

/**
 * The persistence layer for the home database table
 */

public class HomeModel extends LitePalSupport {
    /**
     * Local record id, separate from homeId, which comes from HomeInfo.getHid; it is left out of
     * equals and hashCode.
     */
    public int id;
    public Integer userId;
    public Integer homeId;
    public String homeName;
    public Integer roomCount;
    public Integer deviceCount;
    public Integer status;

    public Integer homeCurrent;
    public Long createDate;
    public Integer regionCode;
    public String homeLocation; //家庭位置信息
    public Integer userType;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Same pattern as the other boxed getters: null reads as 0, so callers cannot tell an unset
     * value from a real 0.
     */
    public int getUserId() {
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

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public int getRoomCount() {
        if (roomCount == null) return 0;
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getDeviceCount() {
        if (deviceCount == null) return 0;
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getStatus() {
        if (status == null) return 0;
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getHomeCurrent() {
        if (homeCurrent == null) return 0;
        return homeCurrent;
    }

    public void setHomeCurrent(int homeCurrent) {
        this.homeCurrent = homeCurrent;
    }

    public long getCreateDate() {
        if (createDate == null) return 0L;
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    public int getRegionCode() {
        if (regionCode == null) return 0;
        return regionCode;
    }

    public void setRegionCode(int regionCode) {
        this.regionCode = regionCode;
    }

    public String getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(String homeLocation) {
        this.homeLocation = homeLocation;
    }

    public int getUserType() {
        if (userType == null) return 0;
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    /**
     * 是否是成员
     */
    public boolean isMember() {
        return getUserType()==9;
    }

    /**
     * 是否是管理员
     */
    public boolean isAdmin() {
        return getUserType()==1;
    }

    /**
     * 是否是超级管理员
     */
    public boolean isSuperAdmin() {
        // With userType null, getUserType gives 0, so this returns true and isMember returns false
        // for a record whose role was never set.
        return getUserType()==0;
    }

    /**
     * Copies HomeInfo values onto this object and returns this, so a record can be filled and used
     * in one expression; id and regionCode are not touched and keep their earlier values.
     */
    public HomeModel toHomeModel(HomeInfo homeInfo) {
        this.userId = homeInfo.getUserId();
        this.homeId = homeInfo.getHid();
        this.homeName = homeInfo.getHomeName();
        this.roomCount = homeInfo.getRoomCount();
        this.deviceCount = homeInfo.getDeviceCount();
        this.status = homeInfo.getStatus();
        this.homeCurrent = homeInfo.getHomeCurrent();
        this.createDate = homeInfo.getCreateDate();
        this.homeLocation = homeInfo.getHomeLocation();
        this.userType = homeInfo.getUserType();
        return this;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a HomeModel. Names, counts
        // and status are ignored: records with userId 3 and homeId 10 are equal even if their
        // names differ.
        if (o != null && HomeModel.class == o.getClass()) {
            HomeModel that = (HomeModel) o;
            return Objects.equals(this.userId, that.userId) &&
                    Objects.equals(this.homeId, that.homeId);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Hashes the same two fields equals compares, so equal homes give equal hash codes.
        return Objects.hash(userId, homeId);
    }

    @Override
    public String toString() {
        // Prints the raw fields, so an unset value shows as null here while the getters report 0.
        return "HomeModel{" +
                "id=" + id +
                ", userId=" + userId +
                ", homeId=" + homeId +
                ", homeName='" + homeName + '\'' +
                ", roomCount=" + roomCount +
                ", deviceCount=" + deviceCount +
                ", status=" + status +
                ", homeCurrent=" + homeCurrent +
                ", createDate=" + createDate +
                ", regionCode=" + regionCode +
                ", homeLocation='" + homeLocation + '\'' +
                ", userType=" + userType +
                '}';
    }
}

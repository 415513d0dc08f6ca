/*
 * Models one home from a cloud reply. The primitive fields read as 0 when a reply leaves them out,
 * while the boxed Integer fields userId, homeCurrent and userType stay null, so they must be
 * null-checked before unboxing. The four lists hold the nested rooms, devices, groups and members
 * and are likewise null unless a reply or a caller sets them. toString prints only the scalar
 * fields.
 */
package com.dradafen.smart.bean.result;

import com.dradafen.smart.manager.model.GroupModel;

import java.util.List;

/**
 * A home as the cloud sends it: its own fields plus, in the home list, its rooms, devices, groups
 * and members. The boxed fields may be absent from a reply.
 */
public class HomeInfo {
    public int hid;
    /**
     * Boxed, so it is null when the reply omits it; assigning it to an int then throws
     * NullPointerException.
     */
    public Integer userId;
    public String homeName;
    public String homeLocation;
    public int roomCount;
    public int deviceCount;
    public int status;
    /**
     * 1 for the user's current home.
     */
    public Integer homeCurrent;
    public long createDate;
    /**
     * 0 super admin, 1 admin, 9 member.
     */
    public Integer userType;
    /**
     * This list and the three below are null when absent, which is not the same as an empty list;
     * iterate only after a null check.
     */
    public List<RoomInfo> roomInfoList;
    public List<DeviceData> deviceInfoList;
    public List<GroupModel> groupList;
    public List<MemberInfo> memberList;

    public int getHid() {
        return hid;
    }

    public void setHid(int hid) {
        this.hid = hid;
    }

    public Integer getUserId() {
        return userId;
    }

    public void setUserId(Integer userId) {
        this.userId = userId;
    }

    public String getHomeName() {
        return homeName;
    }

    public void setHomeName(String homeName) {
        this.homeName = homeName;
    }

    public String getHomeLocation() {
        return homeLocation;
    }

    public void setHomeLocation(String homeLocation) {
        this.homeLocation = homeLocation;
    }

    public int getRoomCount() {
        return roomCount;
    }

    public void setRoomCount(int roomCount) {
        this.roomCount = roomCount;
    }

    public int getDeviceCount() {
        return deviceCount;
    }

    public void setDeviceCount(int deviceCount) {
        this.deviceCount = deviceCount;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Returns the boxed value, so a test such as getHomeCurrent() == 1 throws NullPointerException
     * when the reply had no homeCurrent; compare with Integer.valueOf(1).equals(...) or check for
     * null first.
     */
    public Integer getHomeCurrent() {
        return homeCurrent;
    }

    public void setHomeCurrent(Integer homeCurrent) {
        this.homeCurrent = homeCurrent;
    }

    public long getCreateDate() {
        return createDate;
    }

    public void setCreateDate(long createDate) {
        this.createDate = createDate;
    }

    /**
     * May return null when the reply omitted userType, even though the setter below only accepts
     * an int.
     */
    public Integer getUserType() {
        return userType;
    }

    /**
     * Takes an int and autoboxes it, so this setter always stores a non-null value; only direct
     * field access can set userType back to null.
     */
    public void setUserType(int userType) {
        this.userType = userType;
    }

    public List<RoomInfo> getRoomInfoList() {
        return roomInfoList;
    }

    public void setRoomInfoList(List<RoomInfo> roomInfoList) {
        this.roomInfoList = roomInfoList;
    }

    public List<DeviceData> getDeviceInfoList() {
        return deviceInfoList;
    }

    public void setDeviceInfoList(List<DeviceData> deviceInfoList) {
        this.deviceInfoList = deviceInfoList;
    }

    public List<GroupModel> getGroupList() {
        return groupList;
    }

    public void setGroupList(List<GroupModel> groupList) {
        this.groupList = groupList;
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    /**
     * Leaves out homeLocation, status, createDate and all four lists, so a logged home shows none
     * of its nested data.
     */
    @Override
    public String toString() {
        return "HomeInfo{" +
                "hid=" + hid +
                ", userId=" + userId +
                ", homeName='" + homeName + '\'' +
                ", homeCurrent=" + homeCurrent +
                ", userType=" + userType +
                ", roomCount=" + roomCount +
                ", deviceCount=" + deviceCount +
                '}';
    }
}

/*
 * Holds one device group as a LitePal record, with its member devices kept in two forms: a
 * GroupDevice list and the Gson JSON text of that list. getGroupDeviceList parses the JSON into
 * the list on first need. addGroupDevice, removeGroupDevice and setGroupDeviceList rewrite the
 * JSON after each change so the two forms agree. getDeviceNum counts from that list rather than
 * returning the stored count, and setGroupAttrs merges new attribute entries into the held map
 * instead of replacing it.
 */
package com.dradafen.smart.manager.model;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.LinkedHashMap;
import java.util.List;

import org.litepal.crud.LitePalSupport;

public class GroupModel extends LitePalSupport {

    public int id;

    public int editUserId;
    public int homeId;
    public int groupId;
    public int groupLocalId;
    public String groupName;
    public long createTime;
    public int groupType;
    public String groupPid;
    public int deviceNum;
    /**
     * Parsed form of groupDeviceData; it may stay null until getGroupDeviceList is called, so code
     * should reach it through that getter.
     */
    public List<GroupDevice> groupDeviceList;
    /**
     * JSON text of groupDeviceList, written by Gson; the list is rebuilt from this string whenever
     * the list field is null.
     */
    public String groupDeviceData;


    public String groupIcon;

    public int groupInfoStatus;

    public String groupCmdStatus;//分组开关状态

    /**
     * Filled by setGroupAttrs; LinkedHashMap keeps keys in the order they were first put.
     */
    public LinkedHashMap<String, String> groupAttrs;

    public int sortNum;

    /**
     * Parses groupDeviceData first when needed, and does nothing when neither the list nor the JSON
     * is present. Duplicates are not checked, so the same did can be added twice.
     */
    public void addGroupDevice(int did){
        // Calls the getter, not the field, so a list held only as JSON is parsed before the add.
        if (getGroupDeviceList() != null){
            groupDeviceList.add(new GroupDevice(did));
            // Re-serializes the whole list so the JSON names the new device too; without this the
            // string would still hold the old members.
            groupDeviceData = new Gson().toJson(groupDeviceList);
        }
    }

    public int getEditUserId() {
        return editUserId;
    }

    public void setEditUserId(int editUserId) {
        this.editUserId = editUserId;
    }

    public int getHomeId() {
        return homeId;
    }

    public void setHomeId(int homeId) {
        this.homeId = homeId;
    }

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public int getGroupLocalId() {
        return groupLocalId;
    }

    public void setGroupLocalId(int groupLocalId) {
        this.groupLocalId = groupLocalId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getGroupType() {
        return groupType;
    }

    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }

    public String getGroupPid() {
        return groupPid;
    }

    public void setGroupPid(String groupPid) {
        this.groupPid = groupPid;
    }

    /**
     * Derives the count from the device list instead of returning the field: for a list of 3
     * devices it returns 3 and stores 3 in deviceNum. With neither list nor JSON it returns 0,
     * whatever setDeviceNum stored.
     */
    public int getDeviceNum() {
        if (getGroupDeviceList() != null) {
            return this.deviceNum = getGroupDeviceList().size();
        }
        return 0;
    }

    public void setDeviceNum(int deviceNum) {
        this.deviceNum = deviceNum;
    }

    /**
     * Returns the held list object itself, so a caller that changes it changes the group, but
     * groupDeviceData is only rewritten by this class's mutators.
     */
    public List<GroupDevice> getGroupDeviceList() {
        if (groupDeviceList == null && groupDeviceData != null) {
            // The anonymous TypeToken subclass carries the generic type List<GroupDevice>, so Gson
            // builds GroupDevice elements.
            groupDeviceList = new Gson().fromJson(groupDeviceData, new TypeToken<List<GroupDevice>>() {
            }.getType());
        }
        return groupDeviceList;
    }

    /**
     * Writes the JSON from the new list before storing it, so both forms name the same members.
     */
    public void setGroupDeviceList(List<GroupDevice> groupDeviceList) {
        this.groupDeviceData = new Gson().toJson(groupDeviceList);
        this.groupDeviceList = groupDeviceList;
    }

    public String getGroupDeviceData() {
        return groupDeviceData;
    }

    /**
     * Replaces only the JSON; an already parsed list is kept, because getGroupDeviceList parses
     * only while the list is null.
     */
    public void setGroupDeviceData(String groupDeviceData) {
        this.groupDeviceData = groupDeviceData;
    }

    /**
     * 根据设备id获取其在分组设备列表中的位置，未找到返回-1
     *
     * @param gid  群组id
     * @param did 设备id
     */
    public int getGroupDeviceIndex(int gid, int did) {
        // Reads the field directly, so the list must already be loaded, e.g. by
        // getGroupDeviceList. It returns the first match: for dids [5, 7, 5] and did 5 the result
        // is 0.
        for (int i = 0; i < groupDeviceList.size(); i++) {
            if (groupDeviceList.get(i).getDid() == did) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes only the first entry with this did. It does nothing when neither the list nor the
     * JSON is present, or the did is absent.
     */
    public void removeGroupDevice(int did){
        if (getGroupDeviceList() != null){
            // The index is found by did alone; for dids [5, 7, 5], removing 5 leaves [7, 5].
            int index = getGroupDeviceIndex(groupId,did);
            if (index != -1){
                groupDeviceList.remove(index);
                // The JSON is refreshed only when an entry was actually removed.
                groupDeviceData = new Gson().toJson(groupDeviceList);
            }
        }
    }

    public String getGroupIcon() {
        return groupIcon;
    }

    public void setGroupIcon(String groupIcon) {
        this.groupIcon = groupIcon;
    }

    public int getGroupInfoStatus() {
        return groupInfoStatus;
    }

    public void setGroupInfoStatus(int groupInfoStatus) {
        this.groupInfoStatus = groupInfoStatus;
    }

    public String getGroupCmdStatus() {
        return groupCmdStatus;
    }

    public void setGroupCmdStatus(String groupCmdStatus) {
        this.groupCmdStatus = groupCmdStatus;
    }

    public LinkedHashMap<String, String> getGroupAttrs() {
        return groupAttrs;
    }

    /**
     * Merges instead of replacing: with held {a=1} and new {a=2, b=3} the map becomes {a=2, b=3},
     * and held keys absent from the new map stay.
     */
    public void setGroupAttrs(LinkedHashMap<String, String> groupAttrsNew) {
        if (groupAttrs == null) {
            // The first call keeps the passed map object itself, so later merges also change that
            // caller's map.
            groupAttrs = groupAttrsNew;
        } else {
            // groupAttrsNew must be non-null once a map is held, since keySet is called on it.
            for (String key : groupAttrsNew.keySet()) {
                groupAttrs.put(key, groupAttrsNew.get(key));
            }
        }
    }

    public int getSortNum() {
        return sortNum;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}

/*
 * Handles group-level control on top of BaseControlHelper. It sends on/off through the base path,
 * keeps each group's last on/off value in MMKV under a per-group key, and posts a GroupEvent so
 * listeners can refresh. It answers device-membership questions from the SDK's cached group list.
 * isOnOff reads back what controlOnoff stored.
 */
package com.dradafen.iot.helper;

import com.manridy.applib.utils.MMKVUtils;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.event.GroupEvent;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class GroupHelper extends BaseControlHelper {
    private static final String TAG = GroupHelper.class.getSimpleName();
    /**
     * Lazily created singleton; volatile so the double-checked locking in getInstance publishes a
     * fully built object.
     */
    private static volatile GroupHelper instance;

    public static GroupHelper getInstance() {
        if (instance == null) {
            synchronized (GroupHelper.class) {
                if (instance == null) {
                    instance = new GroupHelper();
                }
            }
        }
        return instance;
    }

    @Override
    public int getCMDDest() {
        return 1;
    }

    public static void getGroupStatus(int groupId) {

    }

    /**
     * Returns the on/off value last cached for the group, or false for a null model or a group
     * never switched.
     */
    public static boolean isOnOff(GroupModel groupModel) {
        if (groupModel == null) {
            return false;
        }
        return (boolean) MMKVUtils.getValue("device_mmkv_key", CacheKeys.getGroupOnoffCache(groupModel.getGroupId()), false);
    }

    /**
     * Reports every group as online, null included, without checking anything.
     */
    public static boolean isOnLine(GroupModel groupModel) {
        return true;
    }
    public static String getPid(GroupModel groupModel) {
        return groupModel == null ? "" : groupModel.getGroupPid();
    }


    @Override
    public void controlOnoff(int groupId, boolean status) {
        super.controlOnoff(groupId, status);
        // The value is cached only after the base send returns, and isOnOff reads it from here.
        MMKVUtils.putWithKeyValue("device_mmkv_key", CacheKeys.getGroupOnoffCache(groupId), status);
        // The event carries the group id so subscribers can refresh just that group.
        EventBus.getDefault().post(new GroupEvent(GroupEvent.STATE_GROUP_INFORM).append(groupId));
    }

    //设备是否已经在群组中
    public boolean isDeviceInGroup(int did){
        // Scans every cached group and stops at the first whose device ids contain did; with no
        // groups it returns false.
        List<GroupModel> groupList = SYSdk.getCacheInstance().getGroupList();
        for (int i = 0; i < groupList.size(); i++) {
            List<Integer> dids = getDids(groupList.get(i).getGroupId());
            if(dids!=null&&dids.contains(did)){
                return true;
            }
        }
        return false;
    }

    /**
     * Always returns a new list, empty when the group is unknown or has no device list, so callers
     * can iterate without null checks.
     */
    public List<Integer> getDids(int groupId){
        List<Integer> dids = new ArrayList<>();
        GroupModel groupModel = SYSdk.getCacheInstance().getGroupForId(groupId);
        if(groupModel==null||groupModel.getGroupDeviceList()==null) return dids;
        for (int j = 0; j < groupModel.getGroupDeviceList().size() ; j++) {
            dids.add(groupModel.getGroupDeviceList().get(j).getDid());
        }
        return dids;
    }

}

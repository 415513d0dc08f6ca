/*
 * Implements the group API by choosing, for each call, between a plain server path and a mesh
 * path. Delete and update read the path from the cached GroupModel, while add reads it from the
 * first device's cached model. The mesh path chains callback classes that keep the devices' mesh
 * subscriptions in step with the server. Exceptions caught here are only printed, and the caller's
 * callback is then not called.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;
import device.manager.DeviceDataManager;
import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;
import app.util.Logger;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.home.group.IGroup;
import com.dradafen.sdk.home.group.OnGroupStatusListener;
import com.dradafen.smart.bean.UpdateType;
import com.dradafen.smart.manager.cmd.type.WirelessType;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupDevice;
import com.dradafen.smart.manager.model.GroupModel;
import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;

import java.util.ArrayList;
import java.util.List;

public class GroupImpl implements IGroup {

    @Override
    public void addGroup(int[] deviceIds, String groupName, String desc, ResultCallBack<GroupModel> callBack) {
        // Null or empty ids return at once, without calling callBack.
        if (deviceIds == null || deviceIds.length <= 0) return;
        int did = deviceIds[0];
        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(did);
        // The path is picked from the first device only; an uncached first device takes the server
        // path. The other devices are not checked.
        if (deviceModel != null && deviceModel.getWirelessType() == WirelessType.BLE_MESH && !deviceModel.isGatewayDevice()) {
            try {
                // GroupAddCallback carries the ids, name and description forward so the mesh step
                // can use them after the server create.
                SmartHomeApi.getInstance().addGroup(groupName, desc, deviceIds, new GroupAddCallback(this, deviceIds,groupName,desc, callBack));
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            SmartHomeApi.getInstance().createGroup(deviceIds,groupName,desc, callBack);
        }
    }

    /**
     * Returns true only when the group is in GroupDataManager's cache and its type is 1. An
     * unknown id gives false, which sends delete and update down the plain server path.
     */
    public boolean isMeshGroup(int gid) {
        GroupModel groupModel = GroupDataManager.getInstance().getGroupById(gid);
        Logger.log("GroupImpl", "isMeshGroup() called with: groupModel = [" + groupModel + "]");
        return groupModel != null && groupModel.getGroupType() == 1;
    }

    @Override
    public void deleteGroup(int gid, ResultCallBack callBack) {
        try {
            if (isMeshGroup(gid)) {
                Logger.log("GroupImpl", "removeGroup() called with: gid = [" + gid + "], callBack = [" + callBack + "]");
                GroupModel groupModel = GroupDataManager.getInstance().getGroupById(gid);
                // Member devices missing from the device cache are skipped, so they are never
                // unsubscribed.
                List<Integer> localDids = new ArrayList<>();
                for (GroupDevice deviceBean : groupModel.getGroupDeviceList()) {
                    DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(deviceBean.getDid());
                    if (deviceModel != null) {
                        localDids.add(deviceModel.getLocaDid());
                    }
                }
                // After this step, GroupDeleteCallback removes the group on the server even if
                // unsubscribing fails.
                SigMeshManager.getInstance().subscribeGroup(groupModel.getGroupLocalId(), localDids, new GroupDeleteCallback(this, gid, callBack));
            } else {
                Logger.log("GroupImpl", "deleteGroup() called with: gid = [" + gid + "], callBack = [" + callBack + "]");
                SmartHomeApi.getInstance().removeGroup(gid, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteGroupList(List<Integer> groupIds, ResultCallBack callBack) {
        try {
            // Holds one GroupSub per cached member device of each mesh group, and groups that are
            // not mesh add none. For example, group 7 (mesh, two cached devices) plus group 8 (not
            // mesh) gives two entries.
            List<GroupSubTask.GroupSub> list = new ArrayList<>();
            for (Integer gid : groupIds) {
                if (isMeshGroup(gid)) {
                    GroupModel groupModel = GroupDataManager.getInstance().getGroupById(gid);
                    for (GroupDevice deviceBean : groupModel.getGroupDeviceList()) {
                        DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(deviceBean.getDid());
                        if (deviceModel != null) {
                            list.add(new GroupSubTask.GroupSub(groupModel.getGroupLocalId(), deviceModel.getLocaDid(), 1));
                        }
                    }
                }
            }
            // When entries exist, removing all the ids on the server, mesh and non-mesh alike,
            // waits for the batch unsubscribe and is skipped if the batch fails.
            if (list.size() > 0) {
                SigMeshManager.getInstance().configGroupSubs(list, new GroupDeleteListCallback(this, groupIds, callBack));
            } else {
                SmartHomeApi.getInstance().removeGroups(groupIds, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerGroupStatusListener(OnGroupStatusListener onGroupStatusListener) {
        ListenerManager.getInstance().addListener(OnGroupStatusListener.class, onGroupStatusListener);
    }

    @Override
    public void unRegisterGroupStatusListener(OnGroupStatusListener onGroupStatusListener) {
        ListenerManager.getInstance().removeListener(OnGroupStatusListener.class, onGroupStatusListener);
    }

    @Override
    public void updateGroup(int groupId, int[] deviceId, int[] delDeviceId, String groupName, UpdateType type, ResultCallBack callBack) {
        try {
            if (isMeshGroup(groupId)) {
                // For mesh groups the server update comes first. GroupUpdateCallback then changes
                // either the subscriptions or the cached name.
                SmartHomeApi.getInstance().sendUpdate(groupId,deviceId,delDeviceId,groupName,type, new GroupUpdateCallback(this,groupId,type,deviceId,delDeviceId,callBack,groupName));
            } else {
                SmartHomeApi.getInstance().sendUpdateWithCache(groupId, deviceId, delDeviceId, groupName, type, callBack);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

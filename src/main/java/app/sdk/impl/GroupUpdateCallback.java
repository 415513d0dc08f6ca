/*
 * Second step of updating a mesh group. After the server update succeeds, it applies device
 * changes to the mesh subscriptions, or for other update types renames the cached group.
 */
package app.sdk.impl;

import device.manager.DeviceDataManager;
import app.broadcast.GroupDataManager;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.UpdateType;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

public class GroupUpdateCallback implements ResultCallBack {
    public final int groupId;
    public final UpdateType updateType;
    /**
     * addids and deleteids are the deviceId and delDeviceId arrays passed to updateGroup; name is
     * its groupName.
     */
    public final int[] addids;
    public final int[] deleteids;
    public final ResultCallBack callback;
    public final String name;

    public GroupUpdateCallback(GroupImpl impl, int groupId, UpdateType updateType, int[] addids, int[] deleteids, ResultCallBack callback, String name) {
        this.groupId = groupId;
        this.updateType = updateType;
        this.addids = addids;
        this.deleteids = deleteids;
        this.callback = callback;
        this.name = name;
    }

    @Override
    public void onError(String code, String error) {
        callback.onError(code, error);
    }

    @Override
    public void onSuccess(Object data) {
        // The group must be in the cache here, because its local group id addresses the
        // subscription change.
        GroupModel groupModel = GroupDataManager.getInstance().getGroupById(groupId);
        // UPDATE_DEVICE and UPDATE_ALL change subscriptions and leave the cached name alone. Any
        // other type only renames the cached group and reports success.
        if (updateType == UpdateType.UPDATE_DEVICE || (updateType == UpdateType.UPDATE_ALL)) {
            // Each id is mapped with getLocalDidOrDid and kept in order. For example, addids {12}
            // and deleteids {15} become [3] and [4] when those are the ids returned.
            List<Integer> addLocalList = new ArrayList<>();
            List<Integer> deleteLocalList = new ArrayList<>();
            for (int id : addids) {
                addLocalList.add(DeviceDataManager.getInstance().getLocalDidOrDid(id));
            }
            for (int id : deleteids) {
                deleteLocalList.add(DeviceDataManager.getInstance().getLocalDidOrDid(id));
            }
            // GroupUpdateListener then syncs the resulting subscription list to the server with
            // the caller's callback.
            SigMeshManager.getInstance().updateGroupSubscriptions(groupModel.getGroupLocalId(), addLocalList, deleteLocalList, new GroupUpdateListener(this));
        } else {
            GroupDataManager.getInstance().renameGroup(groupId, name);
            callback.onSuccess(null);
        }
    }
}

/*
 * Completion listener for deleting a group. It first passes the result on to an optional caller
 * listener. On success it removes the group address from the subList of each device whose
 * unsubscribe succeeded, drops the first matching Group from the model's groups and persists the
 * model. Items whose subResult is false are only logged, and the group is still removed from the
 * list when some of them failed.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.util.Logger;

import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.Group;

import java.util.List;

public class GroupDeleteListener implements GroupSubTask.OnGroupConfigListener {
    public final int groupAddress;
    public final SigMeshManager meshManager;
    public final GroupSubTask.OnGroupConfigListener callback;

    public GroupDeleteListener(SigMeshManager meshManager, GroupSubTask.OnGroupConfigListener callback, int groupAddress) {
        this.meshManager = meshManager;
        this.callback = callback;
        this.groupAddress = groupAddress;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> meshList, boolean success) {
        Logger.log("SigMeshManager", "onConfig() called with: meshList = [" + meshList.size() + "]");
        if (callback != null) {
            callback.onConfig(meshList, success);
        }
        if (success) {
            DeviceInfo info;
            for (GroupSubTask.GroupSub subItem : meshList) {
                if (subItem.subResult) {
                    info = SigMeshManager.meshOf(meshManager).getDeviceByMeshAddress(subItem.meshAddress);
                    if (info != null) {
                        // The Object cast makes this a removal of the address by value; on a List,
                        // a plain int would be taken as an index.
                        info.subList.remove((Object) groupAddress);
                    }
                } else {
                    Logger.log("SigMeshManager", "GroupSub unSub fail==== [" + subItem.meshAddress + "]");
                }
            }

            int index = -1;
            // groups must be non-null here, since nothing creates it on this path. The scan stops
            // at the first match: with group addresses 5, 7, 7 and groupAddress 7, index 1 is
            // removed and the second 7 stays.
            for (int i = 0; i < SigMeshManager.meshOf(meshManager).groups.size(); i++) {
                Group group = SigMeshManager.meshOf(meshManager).groups.get(i);
                if (group.address == groupAddress) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                SigMeshManager.meshOf(meshManager).groups.remove(index);
            }
            SigMeshManager.meshOf(meshManager).saveOrUpdate(SmartSdk.getApplication());
        }
    }
}

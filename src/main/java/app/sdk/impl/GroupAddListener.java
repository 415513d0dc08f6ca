/*
 * Completion listener for a group-subscription task that adds a group. It first forwards the
 * result to an optional caller listener. Only on success does it then update the mesh model
 * reached through SigMeshManager.meshOf and save it with saveOrUpdate. Each device whose item has
 * subResult set gets the group address appended to its subList, and a Group built from the stored
 * address and name is appended to the model's groups.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.util.Logger;

import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;
import com.telink.sig.mesh.model.DeviceInfo;
import com.telink.sig.mesh.model.Group;

import java.util.ArrayList;
import java.util.List;

public class GroupAddListener implements GroupSubTask.OnGroupConfigListener {
    public final GroupSubTask.OnGroupConfigListener callback;
    public final int address;
    public final String groupName;
    public final SigMeshManager meshManager;

    public GroupAddListener(SigMeshManager meshManager, GroupSubTask.OnGroupConfigListener listener, int address, String groupName) {
        this.meshManager = meshManager;
        this.callback = listener;
        this.address = address;
        this.groupName = groupName;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> meshList, boolean success) {
        // meshList must be non-null, because its size is logged first. The caller's listener then
        // runs before the model changes, and it runs on failure as well.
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
                        info.subList.add(address);
                    }
                }
            }
            Group group = new Group();
            // An empty list is replaced as well as a null one. The new Group is appended even if
            // no device item succeeded, and without checking for an existing group at the same
            // address.
            if (SigMeshManager.meshOf(meshManager).groups == null || SigMeshManager.meshOf(meshManager).groups.size() == 0) {
                SigMeshManager.meshOf(meshManager).groups = new ArrayList<>();
            }
            group.address = address;
            group.name = groupName;
            SigMeshManager.meshOf(meshManager).groups.add(group);

            SigMeshManager.meshOf(meshManager).saveOrUpdate(SmartSdk.getApplication());
        }
    }
}

/*
 * Completion listener for a task that may both subscribe and unsubscribe devices on one group
 * address. It forwards the result to an optional caller listener, then on success updates each
 * device whose item succeeded and saves the mesh model. The model's group list is left as it is;
 * only device subLists change.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.util.Logger;

import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;
import com.telink.sig.mesh.model.DeviceInfo;

import java.util.List;

public class GroupSubSyncListener implements GroupSubTask.OnGroupConfigListener {
    public final SigMeshManager meshManager;
    public final GroupSubTask.OnGroupConfigListener callback;
    public final int groupAddress;

    public GroupSubSyncListener(SigMeshManager meshManager, GroupSubTask.OnGroupConfigListener callback, int groupAddress) {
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
                // Failed items are skipped without logging, so their device's subList stays as it
                // was.
                if (subItem.subResult) {
                    info = SigMeshManager.meshOf(meshManager).getDeviceByMeshAddress(subItem.meshAddress);
                    if (info != null) {
                        // subType 0 subscribes the device to the group, anything else unsubscribes it
                        if (subItem.subType == 0) {
                            // The address is appended without checking whether it is already
                            // listed.
                            info.subList.add(groupAddress);
                        } else {
                            info.subList.remove((Object) groupAddress);
                        }
                    }
                }
            }
            // Saved once after the loop, even when no item succeeded.
            SigMeshManager.meshOf(meshManager).saveOrUpdate(SmartSdk.getApplication());
        }
    }
}

/*
 * Completion listener for an unsubscribe task whose items may name different groups. After the
 * optional caller listener runs, a successful task removes each item's groupAddress from that
 * device's subList. It then removes every group named by any item through
 * SigMeshManager.removeGroupByAddress and saves the model.
 */
package app.sdk.impl;

import app.sdk.SmartSdk;
import app.util.Logger;

import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;
import com.telink.sig.mesh.model.DeviceInfo;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class GroupUnsubscribeListener implements GroupSubTask.OnGroupConfigListener {
    public final GroupSubTask.OnGroupConfigListener callback;
    public final SigMeshManager meshManager;

    public GroupUnsubscribeListener(SigMeshManager meshManager, GroupSubTask.OnGroupConfigListener callback) {
        this.meshManager = meshManager;
        this.callback = callback;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> meshList, boolean success) {
        Logger.log("SigMeshManager", "onConfig() called with: meshList = [" + meshList.size() + "]");
        if (callback != null) {
            callback.onConfig(meshList, success);
        }

        if (success) {
            DeviceInfo info;
            Set<Integer> opAddressSet = new HashSet<>();
            for (GroupSubTask.GroupSub subItem : meshList) {
                // Addresses are collected before subResult is checked, so a group is removed even
                // if its only device failed. Example: items (device 1, group 10, ok), (device 2,
                // group 10, failed) and (device 3, group 11, ok) give the set {10, 11}. Devices 1
                // and 3 lose their entries, and device 2 keeps its own.
                opAddressSet.add(subItem.groupAddress);
                if (subItem.subResult) {
                    info = SigMeshManager.meshOf(meshManager).getDeviceByMeshAddress(subItem.meshAddress);

                    if (info != null) {
                        info.subList.remove((Object) subItem.groupAddress);
                    }
                } else {
                    Logger.log("SigMeshManager", "GroupSub unSub fail==== [" + subItem.meshAddress + "]");
                }
            }
            for (Integer address : opAddressSet) {
                SigMeshManager.removeGroupByAddress(meshManager, address);
            }
            SigMeshManager.meshOf(meshManager).saveOrUpdate(SmartSdk.getApplication());
        }
    }
}

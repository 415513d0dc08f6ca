/*
 * Third step of creating a mesh group. Once the devices are subscribed, it records the group in
 * the local cache using the subscribed device ids. It then syncs the subscription list to the
 * server and hands over to GroupAddedCallback.
 */
package app.sdk.impl;

import app.broadcast.GroupDataManager;
import app.net.callback.SmartHomeApi;

import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;

import java.util.List;
import java.util.Map;

public class GroupSubscribeListener implements GroupSubTask.OnGroupConfigListener {
    public final GroupAddCallback parent;
    public final Map addressMap;
    public final int groupId;
    public final int groupLocalId;

    public GroupSubscribeListener(GroupAddCallback parent, Map map, int groupId, int groupLocalId) {
        this.parent = parent;
        this.addressMap = map;
        this.groupId = groupId;
        this.groupLocalId = groupLocalId;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> list, boolean success) {
        if (success) {
            // meshIds lines up with list: each entry's meshAddress is looked up in addressMap to
            // get the device id back. For example, addresses 4 and 3 with the map {3→12, 4→15}
            // give {15, 12}. An address missing from the map leaves 0 in its slot.
            int[] meshIds = new int[list.size()];
            for (int i = 0; i < list.size(); i++) {
                if (addressMap.containsKey(list.get(i).meshAddress)) {
                    meshIds[i] = (Integer) addressMap.get(list.get(i).meshAddress);
                }
            }
            // The cached group is created before the server sync, so GroupAddedCallback can return
            // it on success or delete it by groupLocalId on failure.
            GroupDataManager.getInstance().createGroup(groupId, meshIds, parent.name, parent.description, groupLocalId);
            SmartHomeApi.getInstance().syncGroupDevices(groupId, list, new GroupAddedCallback(this));
        } else {
            // A subscribe failure is reported with code -1 and a fixed message, and nothing is
            // cached or synced.
            parent.callback.onError("-1", "设备订阅群组失败");
        }
    }
}

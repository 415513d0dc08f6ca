/*
 * Applies mesh subscription results to a cached group once the cloud has accepted them. Each
 * successful result is mapped from its mesh address to a device id and sorted into joins or
 * leaves. Both lists go to the cache in one update, and then the caller and the group listeners
 * are told.
 */
package app.net.callback;

import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;
import app.net.RequestCallback;
import device.manager.DeviceDataManager;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;

import java.util.ArrayList;
import java.util.List;

/**
 * After the mesh subscription results were reported to the cloud, applies them to the cached
 * group: devices that subscribed join it, devices that unsubscribed leave it.
 */
public class SyncGroupDevicesCallback extends RequestCallback {
    public final List<GroupSubTask.GroupSub> subs;
    public final int groupId;
    public final ResultCallBack callback;

    public SyncGroupDevicesCallback(SmartHomeApi api, List<GroupSubTask.GroupSub> subs, int groupId, ResultCallBack callback) {
        this.subs = subs;
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            List<Integer> added = new ArrayList<>();
            List<Integer> removed = new ArrayList<>();
            for (GroupSubTask.GroupSub sub : subs) {
                // Yields -1 when no cached device owns this mesh address.
                int did = DeviceDataManager.getInstance().getDeviceIdByLocalDid(sub.meshAddress);
                // Failed subscriptions and unknown devices are skipped, so the cache changes only
                // for confirmed, known devices.
                if (!sub.subResult || did == -1) {
                    continue;
                }
                // Type 0 means subscribe; any other type counts as unsubscribe. For example,
                // results {addr 5, type 0, ok}, {addr 6, type 1, ok} and {addr 7, type 0, failed}
                // give added [did of 5] and removed [did of 6].
                if (sub.subType == 0) {
                    added.add(did);
                } else {
                    removed.add(did);
                }
            }
            GroupDataManager.getInstance().updateGroupDevices(groupId, toArray(added), toArray(removed));
            // Here the callback may be null, and the listeners are still notified.
            if (callback != null) {
                callback.onSuccess(null);
            }
            ListenerManager.getInstance().onGroupDataChanged(groupId);
        } else if (callback != null) {
            callback.onError(data, msg);
        }
    }

    /**
     * Unboxes the collected ids into the int[] form that updateGroupDevices takes; an empty list
     * gives an empty array.
     */
    private static int[] toArray(List<Integer> list) {
        int[] array = new int[list.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = list.get(i);
        }
        return array;
    }
}

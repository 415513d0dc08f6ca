/*
 * Second step of creating a mesh group. After the server returns the new group's ids, it maps each
 * device through getLocalDidOrDid. It then asks SigMeshManager to subscribe those devices to the
 * group, and hands over to GroupSubscribeListener.
 */
package app.sdk.impl;

import device.manager.DeviceDataManager;

import com.dradafen.sdk.common.ResultCallBack;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GroupAddCallback implements ResultCallBack {
    public final int[] deviceIds;
    public final String name;
    public final String description;
    public final ResultCallBack callback;

    public GroupAddCallback(GroupImpl impl, int[] deviceIds, String name, String description, ResultCallBack callback) {
        this.deviceIds = deviceIds;
        this.name = name;
        this.description = description;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String error) {
        // A server failure ends the chain, and no device is subscribed.
        callback.onError(code, error);
    }

    @Override
    public void onSuccess(Object data) {
        // data is int[]{groupLocalId, groupId} from the server create. Null data ends here without
        // calling the callback.
        if (null != data) {
            int[] ids = (int[]) data;
            int groupLocalId = ids[0];
            int groupId = ids[1];

            List<Integer> localDids = new ArrayList<>();
            // The map runs from the id that getLocalDidOrDid returns back to the device id, so
            // GroupSubscribeListener can turn mesh addresses into device ids. For example,
            // deviceIds {12, 15} that give 3 and 4 produce {3→12, 4→15}. If two devices return the
            // same id, the later one wins in the map while the list holds that id twice.
            Map map = new HashMap();
            for (int did : deviceIds) {
                int localDid = DeviceDataManager.getInstance().getLocalDidOrDid(did);
                map.put(localDid, did);
                localDids.add(localDid);
            }
            SigMeshManager.getInstance().addGroup(name, groupLocalId, localDids, new GroupSubscribeListener(this, map, groupId, groupLocalId));
        }
    }
}

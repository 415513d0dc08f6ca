/*
 * Completes a group-creation request. It parses the returned group and fills any field the reply
 * left empty from the request or the current home. It then caches the group, and only after that
 * tells the caller and then the group listeners, so both see the cached copy.
 */
package app.net.callback;

import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;
import app.net.RequestCallback;
import app.sdk.SmartSdk;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.GroupDevice;
import com.dradafen.smart.manager.model.GroupModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The server created a (non-mesh) group and answered with it. Fields the reply leaves out are
 * taken from the request; the group is cached before the caller and the listeners hear of it.
 */
public class CreateGroupCallback extends RequestCallback {
    /**
     * Used only when the reply carries no device list of its own.
     */
    public final int[] deviceIds;
    public final String groupName;
    public final String groupPid;
    public final ResultCallBack callback;

    public CreateGroupCallback(SmartHomeApi api, int[] deviceIds, String groupName, String groupPid, ResultCallBack callback) {
        this.deviceIds = deviceIds;
        this.groupName = groupName;
        this.groupPid = groupPid;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        // The callback is used without a null check, so callers must supply one.
        if (error != null) {
            callback.onError(data, msg);
            return;
        }
        GroupModel group;
        try {
            group = JsonUtils.gson.fromJson(data, GroupModel.class);
        } catch (RuntimeException e) {
            // A parse exception collapses into null so the single check below covers both bad and
            // empty replies.
            group = null;
        }
        // A group id of 0 counts as absent; for example, a reply of {} parses into a model whose
        // id is 0 and is rejected.
        if (group == null || group.getGroupId() == 0) {
            callback.onError(Error.ERROR_FAIL.getCodeStr(), "no group in reply: " + data);
            return;
        }
        if (group.getGroupName() == null) {
            group.setGroupName(groupName);
        }
        if (group.getGroupPid() == null) {
            group.setGroupPid(groupPid);
        }
        // A null or empty list is rebuilt from the requested ids; for example, deviceIds [3, 7]
        // gives two GroupDevice entries, and null deviceIds gives an empty list.
        if (group.getGroupDeviceList() == null || group.getGroupDeviceList().isEmpty()) {
            List<GroupDevice> devices = new ArrayList<>();
            if (deviceIds != null) {
                for (int did : deviceIds) {
                    devices.add(new GroupDevice(did));
                }
            }
            group.setGroupDeviceList(devices);
        }
        // A home id of 0 is taken to mean the reply omitted it, so the SDK's current home is used.
        if (group.getHomeId() == 0) {
            group.setHomeId(SmartSdk.getInstance().getHomeId());
        }
        GroupDataManager.getInstance().saveGroup(group);
        callback.onSuccess(group);
        ListenerManager.getInstance().onGroupAdded(group.getGroupId());
    }
}

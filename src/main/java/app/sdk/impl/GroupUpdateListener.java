/*
 * Final step of a mesh group update. It passes the subscription results to the server sync with
 * the caller's callback, whether or not the mesh step succeeded.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;

import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;

import java.util.List;

public class GroupUpdateListener implements GroupSubTask.OnGroupConfigListener {
    public final GroupUpdateCallback parent;

    public GroupUpdateListener(GroupUpdateCallback groupUpdateCallback) {

        this.parent = groupUpdateCallback;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> list, boolean success) {
        // success is not checked, so the caller learns only the result of the server sync.
        SmartHomeApi.getInstance().syncGroupDevices(parent.groupId, list, parent.callback);
    }
}

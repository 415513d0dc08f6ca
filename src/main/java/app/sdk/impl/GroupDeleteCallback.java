/*
 * Runs after a group's mesh devices are unsubscribed, and then removes the group on the server
 * whatever the unsubscribe result was.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;
import app.util.Logger;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;

import java.util.List;

public class GroupDeleteCallback implements GroupSubTask.OnGroupConfigListener {
    public final int groupId;
    public final ResultCallBack callback;

    public GroupDeleteCallback(GroupImpl groupImpl, int groupId, ResultCallBack callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> list, boolean success) {
        // The server removal is sent even when success is false. A failed unsubscribe is only
        // logged, so the caller hears only the server result.
        SmartHomeApi.getInstance().removeGroup(groupId, callback);
        if (!success) {
            Logger.log("GroupImpl", "设备取消订阅群组失败");
        }
    }
}

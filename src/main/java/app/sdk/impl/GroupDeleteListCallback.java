/*
 * Runs after the member devices of several mesh groups are unsubscribed in one batch. It removes
 * the groups on the server only if the batch succeeded.
 */
package app.sdk.impl;

import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.sigmesh.controller.GroupSubTask;

import java.util.List;

public class GroupDeleteListCallback implements GroupSubTask.OnGroupConfigListener {
    public final List groupIds;
    public final ResultCallBack callback;

    public GroupDeleteListCallback(GroupImpl groupImpl, List groupIds, ResultCallBack callback) {
        this.groupIds = groupIds;
        this.callback = callback;
    }

    @Override
    public void onConfig(List<GroupSubTask.GroupSub> list, boolean success) {
        if (success) {
            // groupIds holds the group ids that were passed to deleteGroupList.
            SmartHomeApi.getInstance().removeGroups(groupIds, callback);
        } else {
            // A failed batch is reported with code -1 and a fixed message, and no group is removed
            // on the server.
            callback.onError("-1", "设备取消订阅群组失败");
        }
    }
}

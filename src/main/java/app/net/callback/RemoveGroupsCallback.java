/*
 * Completes a batch group delete. On success it removes all the ids from the cache in one call,
 * then notifies the caller once, then fires one removal event per id.
 */
package app.net.callback;

import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

import java.util.List;

/**
 * Drops every deleted group from the cache, then tells the caller and, per group, the listeners.
 */
public class RemoveGroupsCallback extends RequestCallback {
    public final List<Integer> groupIds;
    public final ResultCallBack callback;

    public RemoveGroupsCallback(SmartHomeApi api, List<Integer> groupIds, ResultCallBack callback) {
        this.groupIds = groupIds;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            // Runs before any notification, so callers and listeners never see a deleted group
            // still cached.
            GroupDataManager.getInstance().deleteGroups(groupIds);
            callback.onSuccess(null);
            // One event per id; for example, groupIds [4, 9] fire onGroupRemoved(4) and then
            // onGroupRemoved(9).
            for (Integer groupId : groupIds) {
                ListenerManager.getInstance().onGroupRemoved(groupId);
            }
        } else {
            callback.onError(data, msg);
        }
    }
}

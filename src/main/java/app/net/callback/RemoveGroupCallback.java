package app.net.callback;

import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

/**
 * Drops the deleted group from the cache before the caller and the group listeners hear of it.
 */
public class RemoveGroupCallback extends RequestCallback {
    public final int groupId;
    public final ResultCallBack callback;

    public RemoveGroupCallback(SmartHomeApi api, int groupId, ResultCallBack callback) {
        this.groupId = groupId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            GroupDataManager.getInstance().deleteGroupById(groupId);
            callback.onSuccess(null);
            ListenerManager.getInstance().onGroupRemoved(groupId);
        } else {
            callback.onError(data, msg);
        }
    }
}

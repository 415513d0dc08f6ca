/*
 * Commits a group edit to the cache only after the server accepts it. The update type decides what
 * changes: the name, the membership or both. The caller is told, and then the group listeners.
 */
package app.net.callback;

import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.UpdateType;

/**
 * Applies a group update to the cache once the server accepted it: the name (UPDATE_INFO), the
 * devices added (addIds) and removed (deleteIds) (UPDATE_DEVICE), or both (UPDATE_ALL).
 */
public class UpdateCacheCallback extends RequestCallback {
    public final UpdateType updateType;
    public final int groupId;
    public final String name;
    public final int[] addIds;
    public final int[] deleteIds;
    public final ResultCallBack callback;

    public UpdateCacheCallback(SmartHomeApi api, UpdateType updateType, int groupId, String name, int[] addIds, int[] deleteIds, ResultCallBack callback) {
        this.updateType = updateType;
        this.groupId = groupId;
        this.name = name;
        this.addIds = addIds;
        this.deleteIds = deleteIds;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            GroupDataManager groups = GroupDataManager.getInstance();
            // UPDATE_INFO and UPDATE_ALL both rename the group.
            if (updateType == UpdateType.UPDATE_INFO || updateType == UpdateType.UPDATE_ALL) {
                groups.renameGroup(groupId, name);
            }
            // UPDATE_DEVICE and UPDATE_ALL both update membership. Any other type changes nothing
            // in the cache but still reports success and fires the change event.
            if (updateType == UpdateType.UPDATE_DEVICE || updateType == UpdateType.UPDATE_ALL) {
                // Null id arrays become empty arrays, so a rename-plus-add with deleteIds null
                // removes nothing.
                groups.updateGroupDevices(groupId, addIds == null ? new int[0] : addIds, deleteIds == null ? new int[0] : deleteIds);
            }
            callback.onSuccess(null);
            // Fired after the cache is updated, so listeners read the new state.
            ListenerManager.getInstance().onGroupDataChanged(groupId);
        } else {
            callback.onError(data, msg);
        }
    }
}

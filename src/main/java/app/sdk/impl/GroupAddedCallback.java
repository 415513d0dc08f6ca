package app.sdk.impl;

import app.broadcast.GroupDataManager;
import app.manager.ListenerManager;

import com.dradafen.sdk.common.ResultCallBack;

/**
 * Final step of a mesh group add, run after the server sync.
 */
public class GroupAddedCallback implements ResultCallBack {
    public final GroupSubscribeListener owner;

    public GroupAddedCallback(GroupSubscribeListener owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String code, String error) {
        // If the sync fails, the group just created locally is deleted by groupLocalId before the
        // error is reported.
        GroupDataManager.getInstance().deleteGroupById(owner.groupLocalId);
        owner.parent.callback.onError(code, error);
    }

    @Override
    public void onSuccess(Object data) {
        owner.parent.callback.onSuccess(GroupDataManager.getInstance().getGroupById(owner.groupId));
        // Listeners are notified only after the caller's callback has run.
        ListenerManager.getInstance().onGroupAdded(owner.groupId);
    }
}

package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

/**
 * A member was removed from a home: the caller hears of it first, then the home listeners.
 */
public class DeleteHomeMemberCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final int homeId;

    public DeleteHomeMemberCallback(SmartHomeApi api, ResultCallBack callback, int homeId) {
        this.callback = callback;
        this.homeId = homeId;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            callback.onSuccess(null);
            ListenerManager.getInstance().onHomeInfoChanged(homeId);
        } else {
            callback.onError(data, msg);
        }
    }
}

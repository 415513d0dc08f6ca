package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

/**
 * A member's name or role was changed: the caller hears of it first, then the home listeners.
 */
public class UpdateHomeMemberCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final int homeId;

    public UpdateHomeMemberCallback(SmartHomeApi api, ResultCallBack callback, int homeId) {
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

package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

/**
 * The answer to a home invitation was accepted by the server; listeners of the home hear of it
 * after the caller.
 */
public class SetHomeRelationCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final int homeId;

    public SetHomeRelationCallback(SmartHomeApi api, ResultCallBack callback, int homeId) {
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

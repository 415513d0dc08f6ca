/*
 * On success it answers the caller with null and then passes the wisdom id given at construction
 * to onWisdomInfoChanged. Errors only forward the data and message and notify no listeners.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class WisdomInfoChangedCallback extends RequestCallback {

    public final ResultCallBack callback;
    public final long wisdomId;

    public WisdomInfoChangedCallback(SmartHomeApi api, ResultCallBack callback, long wisdomId) {
        this.callback = callback;
        this.wisdomId = wisdomId;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            callback.onSuccess(null);
            ListenerManager.getInstance().onWisdomInfoChanged(wisdomId);
        } else {
            callback.onError(data, msg);
        }
    }
}

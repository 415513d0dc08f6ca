/*
 * On success it answers the caller with null and then reports the wisdom id given at construction
 * through onWisdomChanged. On error it only forwards the data and message, so no listener runs.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class WisdomChangedCallback extends RequestCallback {

    public final ResultCallBack callback;
    public final long wisdomId;

    public WisdomChangedCallback(SmartHomeApi api, ResultCallBack callback, long wisdomId) {
        this.callback = callback;
        this.wisdomId = wisdomId;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            callback.onSuccess(null);
            ListenerManager.getInstance().onWisdomChanged(wisdomId);
        } else {
            callback.onError(data, msg);
        }
    }
}

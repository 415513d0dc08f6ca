/*
 * Answers the caller for a request about the wisdom id given at construction, then reports that id
 * through onWisdomRemoved. Failures only forward the data and message.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class WisdomAddedCallback extends RequestCallback {

    public final ResultCallBack callback;
    /**
     * This id is stored from the caller, not read from the reply.
     */
    public final long wisdomId;

    public WisdomAddedCallback(SmartHomeApi api, ResultCallBack callback, long wisdomId) {
        this.callback = callback;
        this.wisdomId = wisdomId;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            callback.onSuccess(null);
            // Listeners run after the caller's callback, and only on success: the wisdom is gone.
            ListenerManager.getInstance().onWisdomRemoved(wisdomId);
        } else {
            callback.onError(data, msg);
        }
    }
}

/*
 * Maps a reply with no useful payload to the caller's callback: success gives null, and failure
 * passes the data and message. The callback may be null, and then the result is dropped.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class EmptyResultCallback extends RequestCallback {

    public final ResultCallBack callback;

    public EmptyResultCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else {
            if (callback != null) {
                callback.onError(data, msg);
            }
        }
    }
}

/*
 * Forwards a request's outcome to a non-null callback with no payload: onSuccess(null) when there
 * is no error, otherwise onError with the reply data and message.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class VoidResultCallback extends RequestCallback {

    public final ResultCallBack callback;

    public VoidResultCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            callback.onSuccess(null);
        } else {
            callback.onError(data, msg);
        }
    }
}

/*
 * Reports a request's outcome without a payload. Success yields null and failure forwards the data
 * and message, each only when a callback was supplied, so passing null silences the result.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class NullableResultCallback extends RequestCallback {

    public final ResultCallBack callback;

    public NullableResultCallback(SmartHomeApi api, ResultCallBack callback) {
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

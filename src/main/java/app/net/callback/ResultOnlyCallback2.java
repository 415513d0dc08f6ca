/*
 * Reports a request's outcome without a payload: success gives null, and failure forwards the data
 * and message. The callback must not be null.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class ResultOnlyCallback2 extends RequestCallback {

    public final ResultCallBack callback;

    public ResultOnlyCallback2(SmartHomeApi api, ResultCallBack callback) {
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

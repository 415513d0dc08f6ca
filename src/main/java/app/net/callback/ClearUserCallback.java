/*
 * Turns the reply to a user-clearing request into a result. On success it logs the SDK out before
 * reporting success with null; on error it forwards the data and message. The callback must not be
 * null.
 */
package app.net.callback;

import app.sdk.SmartSdk;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

public class ClearUserCallback extends RequestCallback {

    public final ResultCallBack callback;

    public ClearUserCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            SmartSdk.getInstance().logout();
            callback.onSuccess(null);
        } else {
            callback.onError(data, msg);
        }
    }
}

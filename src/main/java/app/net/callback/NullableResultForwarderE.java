package app.net.callback;

import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;

/**
 * Success forwards a null payload and failure forwards result and msg; the callback must not
 * be null.
 */
public class NullableResultForwarderE extends RequestCallback {
    public final ResultCallBack callback;

    public NullableResultForwarderE(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            callback.onSuccess(null);
        } else {
            callback.onError(result, msg);
        }
    }
}

package app.net.callback;

import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;

/**
 * Success yields onSuccess(null), and failure forwards result and msg; nothing at all
 * happens when no callback was given.
 */
public class NullableResultForwarderD extends RequestCallback {
    public final ResultCallBack callback;

    public NullableResultForwarderD(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            if (callback != null) {
                callback.onSuccess(null);
            }
        } else if (callback != null) {
            callback.onError(result, msg);
        }
    }
}

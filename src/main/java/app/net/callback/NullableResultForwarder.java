package app.net.callback;

import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;

/**
 * Success always yields onSuccess(null), and failures pass result and msg on; with no
 * callback, both outcomes are dropped.
 */
public class NullableResultForwarder extends RequestCallback {
    public final ResultCallBack callback;

    public NullableResultForwarder(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null && callback != null) {
            callback.onSuccess(null);
        } else if (callback != null) {
            callback.onError(result, msg);
        }
    }
}

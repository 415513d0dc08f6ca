/*
 * Maps a request outcome onto the ResultCallBack: success calls onSuccess(null) and ignores the
 * response text, while failure passes data and errorMsg to onError.
 */
package app.net.callback;

import com.dradafen.sdk.common.ResultCallBack;

import app.net.RequestCallback;

public class ResultOnlyCallback extends RequestCallback {
    public final ResultCallBack callback;

    public ResultOnlyCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable == null) {
            this.callback.onSuccess(null);
        } else {
            this.callback.onError(data, errorMsg);
        }
    }
}

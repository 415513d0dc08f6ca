package app.net.callback;

import app.net.RequestCallback;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.SharedResult;

/**
 * Parses the users a device is shared with with Gson and hands it to the caller; errors pass on the code and message.
 */
public class GetSharedResultCallback extends RequestCallback {
    public final ResultCallBack callback;

    public GetSharedResultCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            SharedResult result;
            try {
                result = JsonUtils.gson.fromJson(data, SharedResult.class);
            } catch (RuntimeException e) {
                callback.onError(Error.ERROR_FAIL.getCodeStr(), e.getMessage());
                return;
            }
            callback.onSuccess(result);
        } else {
            callback.onError(data, msg);
        }
    }
}

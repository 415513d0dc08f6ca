/*
 * Delivers the help and third-service list as a ThirdServiceResult. A non-null callback receives
 * one parsed list or one error for each reply.
 */
package app.net.callback;

import app.net.RequestCallback;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.ThirdServiceResult;

/**
 * Parses the help / third-service list with Gson and hands it to the caller; errors pass on the code and message.
 */
public class GetThirdServicesCallback extends RequestCallback {
    public final ResultCallBack callback;

    public GetThirdServicesCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        // Without a callback the reply is ignored before any parsing.
        if (callback == null) {
            return;
        }
        if (error == null) {
            ThirdServiceResult result;
            try {
                // Gson yields null for a null or empty body, so onSuccess can be called with null.
                result = JsonUtils.gson.fromJson(data, ThirdServiceResult.class);
            } catch (RuntimeException e) {
                // A JSON mismatch is converted to ERROR_FAIL carrying the exception text, so
                // nothing is thrown out of onResult.
                callback.onError(Error.ERROR_FAIL.getCodeStr(), e.getMessage());
                return;
            }
            callback.onSuccess(result);
        } else {
            // On failure, data holds the server's code and is passed on with msg.
            callback.onError(data, msg);
        }
    }
}

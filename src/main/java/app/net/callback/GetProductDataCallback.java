/*
 * Delivers the simple product list as ProductData. The callback receives one parsed result or one
 * error per reply.
 */
package app.net.callback;

import app.net.RequestCallback;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.ProductData;

/**
 * Parses the simple product list with Gson and hands it to the caller; errors pass on the code and message.
 */
public class GetProductDataCallback extends RequestCallback {
    public final ResultCallBack callback;

    public GetProductDataCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        // With no callback there is nobody to notify, so the reply is skipped.
        if (callback == null) {
            return;
        }
        if (error == null) {
            ProductData result;
            try {
                // A null or empty body parses to null in Gson, and that null reaches onSuccess.
                result = JsonUtils.gson.fromJson(data, ProductData.class);
            } catch (RuntimeException e) {
                // A parse exception is turned into ERROR_FAIL carrying its message.
                callback.onError(Error.ERROR_FAIL.getCodeStr(), e.getMessage());
                return;
            }
            callback.onSuccess(result);
        } else {
            // The error code arrives in data and is passed on in the code slot.
            callback.onError(data, msg);
        }
    }
}

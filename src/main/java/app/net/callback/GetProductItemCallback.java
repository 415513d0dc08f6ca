/*
 * Delivers one product as a ProductItemBean. Each reply produces a single onSuccess or onError on
 * a non-null callback.
 */
package app.net.callback;

import app.net.RequestCallback;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.ProductItemBean;

/**
 * Parses one product with Gson and hands it to the caller; errors pass on the code and message.
 */
public class GetProductItemCallback extends RequestCallback {
    public final ResultCallBack callback;

    public GetProductItemCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        // A missing callback makes the reply a no-op.
        if (callback == null) {
            return;
        }
        if (error == null) {
            ProductItemBean result;
            try {
                // Gson returns null for an empty or null body, so the bean handed on may be null.
                result = JsonUtils.gson.fromJson(data, ProductItemBean.class);
            } catch (RuntimeException e) {
                // Unparseable JSON surfaces as ERROR_FAIL with the exception message.
                callback.onError(Error.ERROR_FAIL.getCodeStr(), e.getMessage());
                return;
            }
            callback.onSuccess(result);
        } else {
            // Server failures forward data as the error code together with msg.
            callback.onError(data, msg);
        }
    }
}

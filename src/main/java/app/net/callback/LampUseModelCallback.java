/*
 * Deserialises a successful reply straight into a LampUseModel by class, since no generic type is
 * involved, and passes it to the caller; errors forward result and msg.
 */
package app.net.callback;

import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.LampUseModel;

public class LampUseModelCallback extends RequestCallback {
    public final ResultCallBack callback;

    public LampUseModelCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // An empty body yields null, which the caller receives as the success value.
            LampUseModel lampUseModel = new Gson().fromJson(result, LampUseModel.class);
            callback.onSuccess(lampUseModel);
        } else {
            callback.onError(result, msg);
        }
    }
}

/*
 * Deserialises a successful reply into an UpdateInfoBean and passes it to the caller; on failure
 * it hands result and msg to onError.
 */
package app.net.callback;

import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.UpdateInfoBean;

public class UpdateInfoCallback extends RequestCallback {
    public final ResultCallBack callback;

    public UpdateInfoCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // The target is not generic, so the class literal is enough; an empty body gives null.
            UpdateInfoBean updateInfoBean = new Gson().fromJson(result, UpdateInfoBean.class);
            callback.onSuccess(updateInfoBean);
        } else {
            callback.onError(result, msg);
        }
    }
}

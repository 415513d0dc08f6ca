/*
 * Parses a reply into a list of WisdomImplement and hands it to the caller; errors forward the
 * data and message.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.WisdomImplement;

import java.lang.reflect.Type;
import java.util.List;

public class WisdomImplementListCallback extends RequestCallback {

    public final ResultCallBack callback;

    public WisdomImplementListCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            // A TypeToken subclass is needed because List<WisdomImplement> loses its element type
            // at runtime; without it Gson would build generic maps.
            Type type = new WisdomImplementListTypeToken(this).getType();
            List<WisdomImplement> result = new Gson().fromJson(data, type);
            callback.onSuccess(result);
        } else {
            callback.onError(data, msg);
        }
    }
}

/*
 * Parses a reply into a list of WisdomModel and returns it to the caller; errors forward the data
 * and message.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.WisdomModel;

import java.lang.reflect.Type;
import java.util.List;

public class WisdomListCallback extends RequestCallback {

    public final ResultCallBack callback;

    public WisdomListCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            Type type = new WisdomListTypeToken(this).getType();
            // The element type comes from WisdomListTypeToken, so each entry is a WisdomModel
            // rather than a generic map.
            List<WisdomModel> result = new Gson().fromJson(data, type);
            callback.onSuccess(result);
        } else {
            callback.onError(data, msg);
        }
    }
}

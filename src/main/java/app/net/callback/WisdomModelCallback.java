/*
 * Parses a created wisdom from the reply, returns it to the caller and then announces its id
 * through onWisdomAdded.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.WisdomModel;

public class WisdomModelCallback extends RequestCallback {

    public final ResultCallBack callback;

    public WisdomModelCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            WisdomModel result = new Gson().fromJson(data, WisdomModel.class);
            callback.onSuccess(result);
            // The long id is narrowed to int, so an id of 2147483648 would arrive as -2147483648.
            ListenerManager.getInstance().onWisdomAdded((int) result.getWisdom().getWid());
        } else {
            callback.onError(data, msg);
        }
    }
}

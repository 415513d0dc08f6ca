/*
 * After a successful update it answers the caller with null and announces the change through
 * onWisdomChanged. It uses the id of the model passed in, not the reply.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.WisdomModel;

public class WisdomUpdateCallback extends RequestCallback {

    public final ResultCallBack callback;
    public final WisdomModel model;

    public WisdomUpdateCallback(SmartHomeApi api, ResultCallBack callback, WisdomModel model) {
        this.callback = callback;
        this.model = model;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            callback.onSuccess(null);
            // The long id is cast to int, so ids above 2147483647 wrap to negative values.
            ListenerManager.getInstance().onWisdomChanged((int) model.getWisdom().getWid());
        } else {
            callback.onError(data, msg);
        }
    }
}

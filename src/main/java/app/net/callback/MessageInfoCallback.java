/*
 * Parses a message info reply into MessageInfoResult and passes it on; errors forward the data and
 * message.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.MessageInfoResult;

public class MessageInfoCallback extends RequestCallback {

    public final ResultCallBack callback;

    public MessageInfoCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            // Parsing happens even when the callback is null, and the result is then dropped; a
            // null callback is tolerated on both paths.
            MessageInfoResult result = new Gson().fromJson(data, new MessageInfoTypeToken(this).getType());
            if (callback != null) {
                callback.onSuccess(result);
            }
        } else {
            if (callback != null) {
                callback.onError(data, msg);
            }
        }
    }
}

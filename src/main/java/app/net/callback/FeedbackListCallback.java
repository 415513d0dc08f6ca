/*
 * Parses a successful reply into a FeedResult and gives the caller only its feedback list, not the
 * wrapper; errors forward result and msg.
 */
package app.net.callback;

import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.FeedResult;

import java.lang.reflect.Type;

public class FeedbackListCallback extends RequestCallback {
    public final ResultCallBack callback;

    public FeedbackListCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            Type type = new FeedResultTypeToken(this).getType();
            FeedResult feedResult = new Gson().fromJson(result, type);
            // The body must hold a JSON object: an empty body makes fromJson return null, and this
            // line dereferences the result.
            callback.onSuccess(feedResult.getFeedbackDataList());
        } else {
            callback.onError(result, msg);
        }
    }
}

/*
 * Parses a successful reply into a QuestionInfo through QuestionInfoTypeToken and gives it to the
 * caller; an error forwards result and msg unchanged.
 */
package app.net.callback;

import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.QuestionInfo;

import java.lang.reflect.Type;

public class QuestionInfoCallback extends RequestCallback {
    public final ResultCallBack callback;

    public QuestionInfoCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            Type type = new QuestionInfoTypeToken(this).getType();
            // An empty body gives null, passed to onSuccess as is.
            QuestionInfo questionInfo = new Gson().fromJson(result, type);
            callback.onSuccess(questionInfo);
        } else {
            callback.onError(result, msg);
        }
    }
}

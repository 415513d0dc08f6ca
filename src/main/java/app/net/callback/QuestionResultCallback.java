/*
 * Turns a finished request into a ResultCallBack outcome. On a throwable, data and errorMsg go to
 * onError. Otherwise Gson parses data into a QuestionResult through QuestionResultTypeToken, and
 * the result goes to onSuccess.
 */
package app.net.callback;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.QuestionResult;

import app.net.RequestCallback;

public class QuestionResultCallback extends RequestCallback {
    public final ResultCallBack callback;

    public QuestionResultCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable != null) {
            this.callback.onError(data, errorMsg);
            return;
        }
        // Null data yields onSuccess(null), while malformed JSON throws out of fromJson before
        // either callback method runs.
        QuestionResult result = new Gson().fromJson(data, new QuestionResultTypeToken(this).getType());
        this.callback.onSuccess(result);
    }
}

/*
 * Turns a successful JSON reply into a LogInfo via Gson and hands it to the caller; on failure it
 * passes result and msg on.
 */
package app.net.callback;

import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.LogInfo;

public class LogInfoCallback extends RequestCallback {
    public final ResultCallBack callback;

    public LogInfoCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // A class literal is enough because LogInfo is not generic; malformed JSON throws
            // JsonSyntaxException before the caller hears back.
            LogInfo logInfo = new Gson().fromJson(result, LogInfo.class);
            callback.onSuccess(logInfo);

        } else {
            callback.onError(result, msg);
        }
    }
}

/*
 * Parses a successful reply as an AppVersionInfo with Gson and gives it to the caller; on error it
 * forwards result and msg unchanged.
 */
package app.net.callback;

import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.AppVersionInfo;

import java.lang.reflect.Type;

public class AppVersionCallback extends RequestCallback {
    public final ResultCallBack callback;

    public AppVersionCallback(SmartHomeApi smartHomeApi, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            Type type = new AppVersionTypeToken(this).getType();
            // Gson resolves the target type from the token; an empty body yields null, which
            // reaches onSuccess as is.
            AppVersionInfo appVersionInfo = new Gson().fromJson(result, type);
            callback.onSuccess(appVersionInfo);
        } else {
            callback.onError(result, msg);
        }
    }
}

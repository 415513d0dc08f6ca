/*
 * Loads storage credentials. A successful reply is parsed into OssInfo, the raw JSON is cached
 * under DATA_USER_OSS_TOKEN, and OssManager is initialised before the caller gets onSuccess(true).
 * The callback is optional: without one, the credentials are still cached and applied, but nobody
 * is answered.
 */
package app.net.callback;

import app.oss.OssManager;
import app.net.RequestCallback;
import app.net.ResultCallback;
import com.google.gson.Gson;
import com.dradafen.smart.bean.result.OssInfo;
import app.util.CacheStore;

import java.lang.reflect.Type;

public class OssInfoCallback extends RequestCallback {
    public final ResultCallback callback;

    public OssInfoCallback(SmartHomeApi smartHomeApi, ResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            Type type = new OssInfoTypeToken(this).getType();
            OssInfo ossInfo = new Gson().fromJson(result, type);
            // Only a non-null parse is cached and used; an empty body skips both steps but the
            // caller still receives true.
            if (ossInfo != null) {
                CacheStore.put(CacheStore.context, "DATA_USER_OSS_TOKEN", result);
                OssManager.getInstance().initOss(ossInfo);
            }
            if (callback != null) {
                callback.onSuccess(true);
            }
        } else {
            if (callback != null) {
                callback.onError(result, msg);
            }
        }
    }
}

/*
 * After an icon upload succeeds, stores the returned URL on the cached user. The user id comes
 * from CacheStore, the user from LocalDataStore, and the URL from the iconUrl field of the
 * response JSON. The user is saved back before onSuccess(true). This class reports through
 * app.net.ResultCallback rather than the SDK's ResultCallBack.
 */
package app.net.callback;

import app.manager.LocalDataStore;
import app.net.RequestCallback;
import app.net.ResultCallback;
import app.util.CacheStore;
import app.util.JsonUtils;

import com.dradafen.smart.manager.model.UserModel;

import org.json.JSONObject;

public class UploadIconCallback extends RequestCallback {
    public final ResultCallback callback;

    public UploadIconCallback(SmartHomeApi smartHomeApi, ResultCallback callback) {
        super();
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable == null) {
            // The user id is read from the CacheStore key "data_user_uid", which defaults to 0.
            int userId = ((Integer) CacheStore.get(CacheStore.context, "data_user_uid", 0)).intValue();
            UserModel user = LocalDataStore.getInstance().queryUser(userId);
            JSONObject jsonObject = JsonUtils.toJsonObject(data);
            // The URL is read from the top-level iconUrl field of the response body.
            user.setUrl(JsonUtils.getStringField("iconUrl", jsonObject));
            LocalDataStore.getInstance().saveUser(user);
            this.callback.onSuccess(true);
            return;
        }
        // Unlike the other callbacks, the error code passed on is an empty string rather than the
        // response data.
        this.callback.onError("", errorMsg);
    }
}

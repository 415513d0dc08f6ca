/*
 * Completes a login. On a reply with a login token it stores the email, id and token in the SDK,
 * saves the user locally and reports the user. Any other reply becomes onError with the raw data
 * and message.
 */
package app.net.callback;

import app.util.TextBuilder;
import app.sdk.SmartSdk;
import app.manager.LocalDataStore;
import app.oss.OssManager;
import app.mqtt.GoodtimeManager;
import app.net.RequestCallback;
import app.util.CacheStore;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.UserModel;

public class UserLoginCallback extends RequestCallback {

    public final String account;
    public final ResultCallBack callback;

    public UserLoginCallback(SmartHomeApi api, String account, ResultCallBack callback) {
        this.account = account;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            // The flag is written before the reply is checked, so it is set even when the token is
            // missing. For account "a" the key is DATA_INIT_MESHa.
            CacheStore.put(CacheStore.context, TextBuilder.start("DATA_INIT_MESH").append(account).toString(), true);
            UserModel user = new Gson().fromJson(data, UserModel.class);
            if (user != null && user.getLoginToken() != null) {
                SmartSdk.getInstance().setUserEmail(user.getCellIphone());
                SmartSdk.getInstance().setUserId(user.getUserId());
                SmartSdk.getInstance().setUserToken(user.getLoginToken());
                LocalDataStore.getInstance().saveUser(user);
                // The return values of these two getInstance calls are not kept.
                GoodtimeManager.getInstance();
                callback.onSuccess(user);
                OssManager.getInstance();
                return;
            }
        }
        callback.onError(data, msg);
    }
}

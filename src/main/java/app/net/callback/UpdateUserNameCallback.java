/*
 * On a successful reply it looks up the cached record of the SDK's current user id, sets the name
 * kept at construction and saves it back before notifying. On an error, only the caller's onError
 * gets the reply data and message.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.manager.LocalDataStore;
import app.net.RequestCallback;
import app.sdk.SmartSdk;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.UserModel;

/**
 * Stores the new user name locally once the server accepted it, then tells the caller and the
 * user listeners.
 */
public class UpdateUserNameCallback extends RequestCallback {
    public final String name;
    public final ResultCallBack callback;

    public UpdateUserNameCallback(SmartHomeApi api, String name, ResultCallBack callback) {
        this.name = name;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            UserModel user = LocalDataStore.getInstance().queryUser(SmartSdk.getInstance().getUserId());
            // With no cached user the name is not stored locally, yet the caller still hears
            // success and the listeners are still told.
            if (user != null) {
                user.setUserName(name);
                LocalDataStore.getInstance().saveUser(user);
            }
            callback.onSuccess(null);
            ListenerManager.getInstance().onUserInfoChanged();
        } else {
            callback.onError(data, msg);
        }
    }
}

/*
 * Ends the head image upload chain. It answers the callback held by the ImageUploadTask behind the
 * DeviceCommandTask, with null on success, then notifies user-info listeners. Errors pass through
 * unchanged.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.ResultCallback;

public class UserInfoChangeCallback implements ResultCallback<Boolean> {

    public final DeviceCommandTask sender;

    public UserInfoChangeCallback(DeviceCommandTask sender) {
        this.sender = sender;
    }

    @Override
    public void onSuccess(Boolean result) {
        sender.uploadTask.callback.onSuccess(null);
        ListenerManager.getInstance().onUserInfoChanged();
    }

    @Override
    public void onError(String code, String err) {
        sender.uploadTask.callback.onError(code, err);
    }
}

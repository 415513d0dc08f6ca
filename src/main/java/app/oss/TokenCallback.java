package app.oss;

import app.net.ResultCallback;

/**
 * Clears the in-flight flag on either outcome, then notifies the listener of it. A failure also
 * reaches the listeners waiting for the token.
 */
public class TokenCallback implements ResultCallback<Boolean> {

    public final OssManager manager;

    public final OssManager.OssTokenListener callback;

    public TokenCallback(OssManager manager, OssManager.OssTokenListener callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onSuccess(Boolean result) {
        manager.requesting.set(false);
        callback.onSuccess();
    }

    @Override
    public void onError(String code, String error) {
        manager.requesting.set(false);
        manager.releaseWaiting(false, code, error);
        callback.onError(code, error);
    }
}

package app.oss;

import app.net.ResultCallback;

/**
 * Clears the in-flight flag on either outcome, so ensureValidToken can request again. A failure
 * also reaches the listeners waiting for the token.
 */
public class TokenRefreshCallback implements ResultCallback<Boolean> {

    public final OssManager manager;

    public TokenRefreshCallback(OssManager manager) {
        this.manager = manager;
    }

    @Override
    public void onSuccess(Boolean result) {
        manager.requesting.set(false);
    }

    @Override
    public void onError(String code, String error) {
        manager.requesting.set(false);
        manager.releaseWaiting(false, code, error);
    }
}

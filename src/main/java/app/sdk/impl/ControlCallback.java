/*
 * Turns the raw result of a command sent to a device into a call on the caller's ResultCallBack;
 * error code -1 counts as success and carries no data.
 */
package app.sdk.impl;

import app.parse.ParseManager;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;

public class ControlCallback extends ParseManager.RequestCallback {
    public final ResultCallBack callback;

    public ControlCallback(DeviceImpl deviceImpl, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(String express, int errorCode) {
        // Both branches check for a null callback, so with no callback the result is dropped. Any
        // other code is reported as a decimal string together with the hint Error gives for that
        // code.
        if (errorCode == -1 && callback != null) {
            callback.onSuccess(null);
        } else if (callback != null) {
            callback.onError(errorCode + "", Error.getError(errorCode).getHint());
        }
    }
}

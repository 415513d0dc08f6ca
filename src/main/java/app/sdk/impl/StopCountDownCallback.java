/*
 * Reports the outcome of clearing a countdown. Success carries no data, errors follow the same
 * code mapping as the other countdown callbacks, and a null callback is ignored.
 */
package app.sdk.impl;

import app.parse.ParseManager;

import com.dradafen.sdk.common.ResultCallBack;

public class StopCountDownCallback extends ParseManager.RequestCallback {
    public final ResultCallBack callback;

    public StopCountDownCallback(CountDownImpl countDownImpl, ResultCallBack resultCallBack) {
        this.callback = resultCallBack;
    }

    @Override
    public void onResult(String result, int resultCode) {
        if (resultCode == -1) {

            // Nothing is parsed from the reply; success passes null.
            if (callback != null)
                callback.onSuccess(null);
        } else if (resultCode == com.dradafen.sdk.common.Error.ERROR_102.getCode()) {
            if (callback == null)
                return;
            callback.onError(com.dradafen.sdk.common.Error.ERROR_102.getCodeStr(), com.dradafen.sdk.common.Error.ERROR_102.getHint());
        } else {
            if (callback == null)
                return;
            callback.onError(resultCode + "", "");
        }
    }
}

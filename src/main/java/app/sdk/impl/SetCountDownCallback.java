/*
 * Builds the result of a set-countdown request locally from the values given to its constructor,
 * not from the reply text. Errors are routed the same way as in the other countdown callbacks.
 */
package app.sdk.impl;

import app.parse.ParseManager;
import app.util.JsonUtils;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.CountDownModel;

import java.util.LinkedHashMap;

public class SetCountDownCallback extends ParseManager.RequestCallback {
    public final int deviceId;
    /**
     * Receives the time argument from CountDownImpl.setCountDown.
     */
    public final int minutes;
    public final LinkedHashMap params;
    public final ResultCallBack callback;

    public SetCountDownCallback(CountDownImpl countDownImpl, int deviceId, int minutes, LinkedHashMap params, ResultCallBack resultCallBack) {
        this.deviceId = deviceId;
        this.minutes = minutes;
        this.params = params;
        this.callback = resultCallBack;
    }

    @Override
    public void onResult(String result, int resultCode) {
        if (resultCode == -1) {

            CountDownModel countDown = new CountDownModel();
            countDown.setDeviceId(deviceId);
            // Example: minutes 90 gives 90 * 60 * 1000 = 5,400,000 ms after the moment the reply
            // arrives, not after the moment the command was sent.
            countDown.setTargetTime(System.currentTimeMillis() + minutes * 60 * 1000);
            // The option map is stored as its Gson JSON text.
            countDown.setTarget(JsonUtils.gson.toJson(params));
            if (callback != null)
                callback.onSuccess(countDown);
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

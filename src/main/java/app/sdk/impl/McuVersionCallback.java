/*
 * Turns the reply to a device info request into the MCU version string for the caller.
 */
package app.sdk.impl;

import app.parse.ParseManager;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;

import org.json.JSONObject;

public class McuVersionCallback  extends ParseManager.RequestCallback {
    public final ResultCallBack callback;

    public McuVersionCallback(DeviceImpl deviceImpl, ResultCallBack callback) {

        this.callback = callback;
    }

    @Override
    public void onResult(String express, int errorCode) {
        // On -1 the version is read from mcuVersion inside the reply body, using JsonUtils.
        if (errorCode == -1) {
            JSONObject jsonObject = JsonUtils.getJsonObject("body", JsonUtils.toJsonObject(express));
            String mcuVersion = JsonUtils.getString("mcuVersion",jsonObject);
            callback.onSuccess(mcuVersion);
        } else if (0==errorCode) {
            callback.onError(Error.ERROR_103.getCodeStr(),Error.ERROR_103.getHint());
        } else {
            callback.onError(errorCode + "", Error.getError(errorCode).getHint());
        }
    }
}

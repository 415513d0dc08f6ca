/*
 * Turns the reply of a device status query into a DayLight object for the caller. Error code -1 is
 * the success value, and every other code goes to onError with the hint from Error.
 */
package app.sdk.impl;

import com.google.gson.Gson;

import app.parse.ParseManager;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.cmd.req.DayLight;

import org.json.JSONObject;

public class DaylightGetCallback extends ParseManager.RequestCallback {
    public final ResultCallBack callback;

    public DaylightGetCallback(DeviceImpl deviceImpl, ResultCallBack callback) {

        this.callback = callback;
    }

    @Override
    public void onResult(String express, int errorCode) {
        if (errorCode == -1) {
            DayLight dayLight = null;
            try {
                // The fields are read from the reply's body object. If the reply is not valid JSON
                // or the Gson mapping throws, the exception is printed and dayLight stays null, so
                // onSuccess receives null.
                String json = JsonUtils.getJsonObject("body", new JSONObject(express)).toString();
                dayLight = new Gson().fromJson(json, DayLight.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            callback.onSuccess(dayLight);
        } else {
            callback.onError(errorCode + "", Error.getError(errorCode).getHint());
        }
    }
}

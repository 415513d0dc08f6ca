/*
 * Completes a daylight write. On error code -1 it copies rtcDevice from the reply body into the
 * DayLight the caller sent and returns that same object. Other codes go to onError with the hint
 * from Error.
 */
package app.sdk.impl;

import app.parse.ParseManager;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.cmd.req.DayLight;

import org.json.JSONException;
import org.json.JSONObject;

public class DaylightSetCallback extends ParseManager.RequestCallback {
    public final DayLight daylight;
    public final ResultCallBack callback;

    public DaylightSetCallback(DeviceImpl deviceImpl, DayLight dayLight, ResultCallBack callback) {

        this.daylight = dayLight;
        this.callback = callback;
    }

    @Override
    public void onResult(String express, int errorCode) {
        if (errorCode == -1) {
            JSONObject jsonObject = JsonUtils.getJsonObject("body", JsonUtils.toJsonObject(express));
            // If body has no rtcDevice key, getString throws JSONException. The exception is
            // printed and rtcDevice is then set to an empty string.
            String date = "";
            try {
                date = jsonObject.getString("rtcDevice");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // This changes the caller's own object, so any reference the caller holds also sees
            // the new rtcDevice.
            daylight.setRtcDevice(date);
            callback.onSuccess(daylight);
        } else {
            callback.onError(errorCode + "", Error.getError(errorCode).getHint());
        }
    }
}

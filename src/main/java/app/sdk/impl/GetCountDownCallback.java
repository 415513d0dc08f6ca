/*
 * Parses the reply to a countdown query into a CountDownModel and reports it to the caller's
 * callback. A result code of -1 is the success path. The ERROR_102 code maps to that error's code
 * string and hint, and any other code maps to its number as text with an empty message.
 */
package app.sdk.impl;

import app.util.JsonUtils;
import app.parse.ParseManager;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.CountDownModel;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCountDownCallback extends ParseManager.RequestCallback {
    /**
     * May be null; the error branches then return without reporting.
     */
    public final ResultCallBack callback;

    public GetCountDownCallback(CountDownImpl countDownImpl, ResultCallBack resultCallBack) {
        this.callback = resultCallBack;
    }


    @Override
    public void onResult(String result, int resultCode) {
        try {
            if (resultCode == -1) {

                CountDownModel countDown = null;
                // When the reply has no "body" object, the success path still reports null.
                JSONObject body = JsonUtils.getJsonObject("body", JsonUtils.toJsonObject(result));
                if (body != null) {
                    try {
                        // Without "obj" there is no countdown, and onSuccess gets null.
                        if (body.has("obj")) {
                            JSONObject obj = body.getJSONObject("obj");
                            // getJSONObject throws when "time" or "trigger" is missing; the catch
                            // below then leaves countDown null.
                            JSONObject time = obj.getJSONObject("time");
                            JSONObject trigger = obj.getJSONObject("trigger");


                            int id = JsonUtils.getInt("id", obj);
                            int hour = time.optInt("hour", 0);
                            int min = time.optInt("min", 0);
                            int sec = time.optInt("sec", 0);
                            // remaining time is reported as h:m:s, converted to an absolute end time
                            long targetTime = ((hour * 60 + min) * 60 + sec) * 1000 + System.currentTimeMillis();
                            countDown = new CountDownModel(id, targetTime, trigger.toString());
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                callback.onSuccess(countDown);
            } else if (resultCode == com.dradafen.sdk.common.Error.ERROR_102.getCode()) {
                if (callback == null)
                    return;
                callback.onError(com.dradafen.sdk.common.Error.ERROR_102.getCodeStr(), com.dradafen.sdk.common.Error.ERROR_102.getHint());
            } else {
                if (callback == null)
                    return;
                // Example: a code of 500 reaches the caller as onError("500", "").
                callback.onError(resultCode + "", "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

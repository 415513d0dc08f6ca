/*
 * Base Retrofit callback for string bodies; subclasses implement only callback. onResponse reads a
 * status code from the JSON body and then takes one of three paths: it passes the payload on, it
 * maps the code to a message through HttpResponseError, or, on one code, it clears app data and
 * returns to the login screen. onFailure reports transport errors with a fixed message.
 */
package com.dradafen.iot.manager.retrofit;

import android.app.Activity;
import android.content.Intent;

import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.sdk.GoodTimeSmartSDK;
import com.dradafen.iot.view.LoginActivity;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Turns a string response into exactly one callback(throwable, result, error) call, except in the
 * case noted below. A null throwable means success.
 */
public abstract class RequestCallbcak implements Callback<String> {
    private static final String TAG = "RequestCallbcak";

    @Override
    public void onResponse(Call<String> call, Response<String> response) {

        LogUtil.e(TAG, "onResponse() called with : response = [" + response.body() + "]");
        try {
            String body = response.body();
            // Retrofit leaves body() null for non-2xx responses, so those responses take the else
            // branch and report ERROR_1.
            if (body != null) {
                JSONObject jsonObject = new JSONObject(body);
                // A missing "hRA", "hRC" or "hRD" key throws JSONException. That exception is
                // printed and passed to callback as a failure.
                String resultCode = jsonObject.getString("hRA");
                // getString turns a non-string "hRC" value into its JSON text, so an object
                // payload reaches the subclass as a string to parse.
                if (resultCode.equals("1")) {
                    String result = jsonObject.getString("hRC");
                    callback(null, result, null);
                } else {
                    // This branch never calls callback, so the subclass gets no completion for the
                    // request.
                    if (resultCode.equals("10100")) {
                        ToastUtil.showToast(App.getApp(), App.getApp().getString(R.string.global_tip_login_error));
                        GoodTimeSmartSDK.getInstance().clearAppData();
                        startLogin();
                    } else {
                        String rd = jsonObject.getString("hRD");
                        // Example: "hRA" of "2" gives callback(new Throwable(), "2", the message
                        // HttpResponseError builds from 2 and "hRD").
                        String error = HttpResponseError.getErrorTypeMsg(Integer.parseInt(resultCode), rd);
                        callback(new Throwable(), resultCode, error);
                    }

                }
            } else {
                callback(new Throwable(), HttpResponseError.ERROR_1.getErrorCode() + "", HttpResponseError.ERROR_1.getMsg());
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // result is null here, and error carries the parser's message.
            callback(e, null, e.getMessage());
        }

    }

    private void startLogin() {
        // Does nothing when no activity is current. The login screen is started from the live
        // activity before all activities are finished.
        Activity activity = AppManager.getInstance().currentActivity();
        if (activity != null) {
            AppManager.getInstance().currentActivity().startActivity(new Intent(activity, LoginActivity.class));
            AppManager.getInstance().finishAllActivity();
        }
    }

    @Override
    public void onFailure(Call<String> call, Throwable t) {
        LogUtil.d(TAG, "onFailure() called with: t = [" + t.toString() + "]");
        callback(t, null, "网络异常，请检查网络");
    }

    /**
     * throwable is null only on success, with result holding "hRC". On a server error, result is
     * the code string, and otherwise it is null.
     */
    public abstract void callback(Throwable throwable, String result, String error);
}

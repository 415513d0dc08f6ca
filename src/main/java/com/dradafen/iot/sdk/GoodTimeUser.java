/*
 * Sends the user's list of common device ids to the server, using the token stored under
 * data_user_token, and reports the asynchronous result to a caller-supplied callback. The
 * singleton itself holds no state.
 */
package com.dradafen.iot.sdk;

import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RequestResultCallback;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;

import retrofit2.Call;

public class GoodTimeUser {

    private static GoodTimeUser instance = null;

    private GoodTimeUser() {
    }

    public static GoodTimeUser getInstance() {
        if (instance == null) {
            synchronized (GoodTimeUser.class) {
                if (instance == null) {
                    instance = new GoodTimeUser();
                }
            }
        }
        return instance;
    }

    public void updateUserCommonDevice(int[] devices,
                                       final RequestResultCallback<Boolean> requestResultCallbck) {
        // When no token is stored, for instance after clearAppData removed it, this defaults to an
        // empty string and the request is still sent.
        String token = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        Call<String> call = RetrofitHelper.getInstance().getService().updateUserCommonDevice(RequestBodyManager.updateUserCommonDevice(token, devices));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String resp, String msg) {
                // A null Throwable counts as success: the response body is ignored and the caller
                // only receives true. On failure the caller gets an empty error code plus the
                // message.
                if (t == null) {
                    //成功
                    requestResultCallbck.onSuccess(true);
                } else {
                    requestResultCallbck.onError("", msg);
                }
            }
        });
    }
}

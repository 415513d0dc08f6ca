package com.dradafen.iot.manager.retrofit;

import android.text.TextUtils;

import com.dradafen.iot.sdk.GoodTimeSmartSDK;

import java.util.concurrent.TimeUnit;

import app.net.converter.JsonConverterFactory;
import app.sdk.SmartSdk;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;

/**
 * Retrofit of the older screens (RetrofitService, replies as text). The base URL is the one
 * GoodTimeSmartSDK was started with, or else the cloud address the SDK uses (SmartSdk.serverUrl).
 */
public class RetrofitHelper {

    private static volatile RetrofitHelper instance;
    private RetrofitService mService;
    private String mBaseUrl;

    private RetrofitHelper() {
    }

    public static RetrofitHelper getInstance() {
        if (instance == null) {
            synchronized (RetrofitHelper.class) {
                if (instance == null) {
                    instance = new RetrofitHelper();
                }
            }
        }
        return instance;
    }

    /**
     * The service for the current base URL; rebuilt when the address changes.
     */
    public synchronized RetrofitService getService() {
        String baseUrl = getBaseUrl();
        if (mService == null || !baseUrl.equals(mBaseUrl)) {
            OkHttpClient client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15, TimeUnit.SECONDS)
                    .writeTimeout(15, TimeUnit.SECONDS)
                    .build();
            Retrofit retrofit = new Retrofit.Builder()
                    .baseUrl(baseUrl)
                    .client(client)
                    .addConverterFactory(new JsonConverterFactory())
                    .build();
            mService = retrofit.create(RetrofitService.class);
            mBaseUrl = baseUrl;
        }
        return mService;
    }

    private static String getBaseUrl() {
        String url = GoodTimeSmartSDK.getInstance().getServerUrl();
        if (TextUtils.isEmpty(url)) {
            url = SmartSdk.serverUrl;
        }
        if (TextUtils.isEmpty(url)) {
            url = SmartSdk.getInstance().defaultServerUrl;
        }
        return url.endsWith("/") ? url : url + "/";
    }
}

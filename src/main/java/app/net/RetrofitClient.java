/*
 * Lazily builds one shared Retrofit instance against SmartSdk's server URL, with a JSON converter
 * and 15-second timeouts, and creates API proxies from it. getInstance is synchronized, so
 * concurrent first calls still build only one client. Construction runs initClients, so SmartSdk
 * must already have a server URL by then. Full-body HTTP logging is attached only when SYSdk.DEBUG
 * is set.
 */
package app.net;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;

import app.net.api.CloudApi;
import app.net.callback.AppApi;
import app.net.converter.JsonConverterFactory;
import app.sdk.SmartSdk;

import com.dradafen.sdk.SYSdk;

public class RetrofitClient {
    public static RetrofitClient instance;
    /**
     * Stays null until initClients runs, which the constructor does.
     */
    public Retrofit retrofit = null;

    public RetrofitClient() {
        initClients();
    }

    public synchronized static RetrofitClient getInstance() {
        if (instance == null) {
            instance = new RetrofitClient();
        }

        return instance;
    }

    public AppApi getApiService() {
        // Each call creates a fresh proxy. Both API interfaces share this Retrofit's base URL,
        // converter and timeouts.
        return retrofit.create(AppApi.class);
    }

    public CloudApi getAccountApi() {
        return retrofit.create(CloudApi.class);

    }


    public final void initClients() {
        final Retrofit.Builder retrofitBuilder;
        // The server URL is read once here. A later URL change does not reach the cached instance.
        retrofitBuilder = new Retrofit.Builder().baseUrl(SmartSdk.getInstance().getServerUrl());

        OkHttpClient.Builder clientBuilder = new OkHttpClient.Builder();

        if (SYSdk.DEBUG) {
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor();
            // BODY level logs the headers and full bodies of every request and response.
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            clientBuilder.addInterceptor(logInterceptor);
        }

        // A call exceeding any of these 15-second limits ends in RequestCallback.onFailure and is
        // reported as ERROR_100.
        OkHttpClient client = clientBuilder
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(15L, TimeUnit.SECONDS)
                .writeTimeout(15L, TimeUnit.SECONDS)
                .build();
        retrofit = retrofitBuilder.client(client).addConverterFactory(new JsonConverterFactory()).build();


        Retrofit retrofit70Second = new Retrofit.Builder().baseUrl(SmartSdk.getInstance().getServerUrl())
                .client(new OkHttpClient.Builder().connectTimeout(70, TimeUnit.SECONDS)
                        .readTimeout(70L, TimeUnit.SECONDS)
                        .writeTimeout(70L, TimeUnit.SECONDS)
                        .build())
                .addConverterFactory(new JsonConverterFactory())
                .build();

 

    }

}

/*
 * Holds one OSS client and the STS token info it was built from. Construction reuses an unexpired
 * cached token through initOss, or else starts a token request and sets the requesting flag.
 * initOss builds the client on the SDK executor through OssClientInitTask, which then releases the
 * queued listeners. ensureValidToken answers at once while the token is valid, starts a request
 * when the flag is clear, and otherwise queues the listener until releaseWaiting reports the
 * outcome.
 */
package app.oss;

import app.util.CacheStore;
import app.util.Logger;
import app.net.ResultCallback;
import app.net.callback.SmartHomeApi;
import app.sdk.SmartSdk;

import android.text.TextUtils;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.gson.Gson;
import com.dradafen.smart.bean.result.OssInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit2.Call;

public class OssManager {

    public static final String TAG = "OSSManager";

    public static volatile OssManager instance;

    /**
     * Null until OssClientInitTask has run on the executor.
     */
    public OSS ossClient;

    /**
     * Its overtime, compared with System.currentTimeMillis, decides whether the token is still
     * valid.
     */
    public OssInfo ossInfo;

    public AtomicBoolean requesting = new AtomicBoolean(false);//是否正在请求oss token

    /**
     * Holds only the request started by ensureValidToken; the constructor does not keep its
     * requests.
     */
    public Call<String> tokenCall;

    // Listeners that came while a token request was running. OssClientInitTask tells them success
    // once the new client is built; a failed request tells them its error.
    public final List<OssTokenListener> waiting = new ArrayList<>();

    public OssManager() {
        String json = (String) CacheStore.get(CacheStore.context, "DATA_USER_OSS_TOKEN", "");
        ResultCallback<Boolean> tokenRefreshCallback = new TokenRefreshCallback(this);
        if (!TextUtils.isEmpty(json)) {
            Gson gson = new Gson();
            OssInfo ossInfo = gson.fromJson(json, new OssInfoTypeToken(this).getType());
            // A cached token is reused only if it parses and its overtime is later than now.
            // Otherwise the cache entry is dropped and a new token requested, with requesting set
            // first so ensureValidToken queues listeners instead of requesting again.
            if (null != ossInfo && ossInfo.getOvertime() > System.currentTimeMillis()) {
                Logger.verbose(TAG, "initOssFromCache mOssInfo=[" + ossInfo + "]");
                initOss(ossInfo);
            } else {
                CacheStore.remove("DATA_USER_OSS_TOKEN");
                requesting.set(true);
                SmartHomeApi.getInstance().getAliOssToken(tokenRefreshCallback);
            }
        } else {
            requesting.set(true);
            SmartHomeApi.getInstance().getAliOssToken(tokenRefreshCallback);
        }
    }

    public void initOss(OssInfo ossInfo) {
        // Set at once, so ensureValidToken can report success before the client built on the
        // executor is assigned.
        this.ossInfo = ossInfo;
        Logger.verbose(TAG, "开始初始化 initOss");
        OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossInfo.getAccessKeyId(), ossInfo.getSecretKeyId(), ossInfo.getSecurityToken());
        ClientConfiguration conf = new ClientConfiguration();
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2); // 失败后最大重试次数
        // Host header the SDK sends when the endpoint is an IP address (it reads it only then).
        conf.setIpWithHeader(java.net.URI.create(ossInfo.getEndPoint()).getAuthority());

        SmartSdk.getInstance().executor.execute(new OssClientInitTask(this, ossInfo, credentialProvider, conf));
    }


    public static OssManager getInstance() {
        if (null == instance) {
            synchronized (OssManager.class) {
                if (null == instance) {
                    instance = new OssManager();
                }
            }
        }
        return instance;
    }

    public interface OssTokenListener {
        void onSuccess();

        void onError(String code, String error);
    }


    /**
     * Synchronized with releaseWaiting, and a token whose overtime equals now still counts as
     * valid here. compareAndSet lets only one caller start a request, and that caller is answered
     * through TokenCallback rather than the waiting list.
     */
    public synchronized void ensureValidToken(OssTokenListener callback) {
        if (ossInfo != null && ossInfo.getOvertime() >= System.currentTimeMillis()) {
            Logger.verbose(TAG, "当前oss token还在有效期，直接回调成功");
            callback.onSuccess();
        } else {
            Logger.verbose(TAG, "当前oss token失效，判断是否需要请求新的");

            if (requesting.compareAndSet(false, true)) {
                CacheStore.remove("DATA_USER_OSS_TOKEN");
                tokenCall = SmartHomeApi.getInstance().getAliOssToken(new TokenCallback(this, callback));
                Logger.verbose(TAG, "当前未请求,开始请求oss数据");
            } else {
                Logger.verbose(TAG, "当前已在请求中...,不请求oss token");
                // While a request is in flight, the listener waits for its outcome.
                waiting.add(callback);
            }
        }
    }

    /**
     * Tells each waiting listener the outcome of the token request.
     */
    public synchronized void releaseWaiting(boolean success, String code, String error) {
        // Copied and cleared before any listener runs. A listener that calls ensureValidToken
        // again re-enters the same monitor and is queued for the next outcome without touching the
        // list being walked.
        List<OssTokenListener> listeners = new ArrayList<>(waiting);
        waiting.clear();
        for (OssTokenListener listener : listeners) {
            if (success) {
                listener.onSuccess();
            } else {
                listener.onError(code, error);
            }
        }
    }

    public OSS getOssClient() {
        return ossClient;
    }
}

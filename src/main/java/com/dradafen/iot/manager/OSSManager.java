/*
 * Holds Alibaba Cloud OSS STS credentials and the OSS client built from them, and uses them to
 * show the current user's avatar. The constructor restores credentials cached in shared
 * preferences if they haven't expired, and otherwise asks HttpManager for new ones; setOssInfo
 * stores credentials and builds the client on the app thread pool. checkTokenValid gates OSS use
 * and starts a token request only when the isRequest flag is clear. showAvatar tries a local image
 * cache first, then downloads the object from the bucket, caches it and posts the bitmap to a
 * weakly held ImageView. onDestory cancels the stored request, clears the cached token and drops
 * the singleton.
 */
package com.dradafen.iot.manager;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.manridy.applib.utils.FileUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.Platform;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.DB;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.smart.bean.result.OssInfo;
import com.dradafen.iot.manager.retrofit.HttpManager;
import com.dradafen.iot.manager.retrofit.RequestResultCallback;
import com.dradafen.iot.task.OSSImageDownloadTask;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class OSSManager {

    /**
     * Object key prefix for user avatar images in the bucket.
     */
    public static final String OSS_USER_AVATAR_OBJECT_KEY_PREFIX = "user/image/";

    private static final String TAG = "OSSManager";

    private static volatile OSSManager instance = null;
    /**
     * setOssInfo sets this to true before the client exists, and the background builder sets it
     * again once the client does, so true alone doesn't mean oss is non-null.
     */
    private volatile boolean initSuccess = false;// 初始化成功
    private OssInfo mOssInfo;
    private volatile OSS oss;
    /**
     * True while a token request started here is outstanding; both the success and error callbacks
     * clear it.
     */
    private AtomicBoolean isRequest = new AtomicBoolean(false);//正在请求标志
    /**
     * Only the request started by checkTokenValid is kept here for onDestory to cancel; the
     * constructor's requests are not stored.
     */
    private Call<String> call;

    private OSSManager() {
        // Runs on the first getInstance, so the first caller may trigger a network token request.
        initOssFromCache();
    }


    public static OSSManager getInstance() {
        if (instance == null) {
            synchronized (OSSManager.class) {
                if (instance == null) {
                    instance = new OSSManager();
                }
            }
        }
        return instance;
    }

    public OssInfo getOssInfo() {
        return mOssInfo;
    }

    public OSS getOss() {
        return oss;
    }

    public void setOss(OSS oss) {
        this.oss = oss;
    }

    /**
     * Stores the credentials and starts building a new client; oss keeps its previous value until
     * the background task replaces it.
     */
    public void setOssInfo(OssInfo ossInfo) {
        mOssInfo = ossInfo;
        initSuccess = true;
        initOss(ossInfo);
    }

    public boolean isInitSuccess() {
        return initSuccess;
    }

    public void setInitSuccess(boolean initSuccess) {
        this.initSuccess = initSuccess;
    }

    private void initOssFromCache() {
        // The cache holds OssInfo as JSON, and its expiry is compared with getOvertime in epoch
        // milliseconds.
        String ossCache = (String) SPUtil.get(App.getApp(), "DATA_USER_OSS_TOKEN", "");
        RequestResultCallback<Boolean> requestCallback = new RequestResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean aBoolean) {
                isRequest.set(false);
            }

            @Override
            public void onError(String errorcode, String errorMsg) {
                isRequest.set(false);
            }
        };
        if (!TextUtils.isEmpty(ossCache)) {
            OssInfo ossInfo = new Gson().fromJson(ossCache, new TypeToken<OssInfo>() {
            }.getType());
            // An expired or unparsable cache entry is removed and a fresh token is requested.
            if (ossInfo != null && ossInfo.getOvertime() > System.currentTimeMillis()) {
                Log.i(TAG, "initOssFromCache mOssInfo overtime=[" + ossInfo.getOvertime() + "]");
                setOssInfo(ossInfo);
            } else {
                //超时，重新获取
                SPUtil.remove(App.getApp(), "DATA_USER_OSS_TOKEN");
                // The flag is set before the request, so a checkTokenValid call made meanwhile
                // won't start a second one.
                isRequest.set(true);
                HttpManager.getInstance().requestOssToken(requestCallback);
            }
        } else {
            isRequest.set(true);
            HttpManager.getInstance().requestOssToken(requestCallback);
        }
    }



    /**
     * Builds the client on the app thread pool, so oss is only replaced once that task has run.
     */
    private void initOss(final OssInfo ossInfo) {
        LogUtil.i(TAG, "开始初始化 initOss");
        final OSSCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(ossInfo.getAccessKeyId(), ossInfo.getSecretKeyId(), ossInfo.getSecurityToken());

        // 配置类如果不设置，会有默认配置
        final ClientConfiguration conf = new ClientConfiguration();
        // Client limits: 15 s connection and socket timeouts, at most 5 concurrent requests and 2
        // retries after a failure.
        conf.setConnectionTimeout(15 * 1000); // 连接超时
        conf.setSocketTimeout(15 * 1000); // socket超时
        conf.setMaxConcurrentRequest(5); // 最大并发请求数
        conf.setMaxErrorRetry(2);         // 失败后最大重试次数
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                oss = new OSSClient(App.getApp(), ossInfo.getEndPoint(), credentialProvider, conf);
                initSuccess = true;
                LogUtil.i(TAG, "初始化 initOss 成功");
            }
        });

    }

    /**
     * Uses >= where the cache check uses >, so a token whose overtime equals the current time
     * still passes here.
     */
    public void checkTokenValid(final ValidCallback validCallback) {
        if (mOssInfo != null && mOssInfo.getOvertime() >= System.currentTimeMillis()) {
            LogUtil.i(TAG, "当前oss token还在有效期，直接回调成功");
            // Runs synchronously on the caller's thread when the token is still valid.
            validCallback.onSuccess();
        } else {
            LogUtil.i(TAG, "当前oss token失效，判断是否需要请求新的");
            // token失效的情况
            if (isRequest.compareAndSet(false, true)) {
                // Only the caller that flipped the flag clears the cached token and sends the
                // request; its validCallback runs when the new token arrives, and then a user-info
                // change event is posted.
                SPUtil.remove(App.getApp(), "DATA_USER_OSS_TOKEN");
                call = HttpManager.getInstance().requestOssToken(new RequestResultCallback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean aBoolean) {
                        isRequest.set(false);
                        validCallback.onSuccess();
                        //oss token获取成功,请求用户信息
                        org.greenrobot.eventbus.EventBus.getDefault().post(EventMsg.DATA_CHANGE_USER_INFO);
                    }

                    @Override
                    public void onError(String errorcode, String errorMsg) {
                        // On error validCallback is never called, so the caller gets no reply at
                        // all.
                        isRequest.set(false);
                    }
                });
                Log.i(TAG, "当前未请求,开始请求oss数据");
            } else {
                Log.i(TAG, "当前已在请求中...,不请求oss token");
                // Another request is already in flight, so the caller is told to proceed at once,
                // before the new token has arrived.
                validCallback.onSuccess();
            }
        }
    }

    /**
     * Afterwards the next getInstance builds a new manager, which requests a token again because
     * the cache has been removed.
     */
    public void onDestory() {
        if (call != null) {
            call.cancel();
        }
        isRequest.set(false);
        initSuccess = false;
        instance = null;
        SPUtil.remove(App.getApp(), "DATA_USER_OSS_TOKEN");
    }

    public void showAvatar(final Context context, final ImageView ivUserIcon) {
        // The user id comes from preferences (0 if absent) and the record from the local DB; with
        // no user record the method returns without showing anything, not even the default
        // picture.
        int uid = (int) SPUtil.get(context, "data_user_uid", 0);
        final UserModel curUser = DB.getInstance().getUser(uid);
        if (curUser == null) {
            Log.e(TAG, "showAvatar curUser=" + curUser);
            return;
        }
        // The weak reference lets the view be collected while a download is pending, so each use
        // checks it again.
        final WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(ivUserIcon);

            // The local cache is keyed by the icon URL; a hit sets the bitmap on the calling
            // thread and skips OSS entirely.
            Bitmap imageFile = FileUtil.getImageFile(context, curUser.getIconUrl());
            if (imageFile != null) {
                LogUtil.i(TAG, " showAvatar 从缓存中加载头像");
                if(imageViewWeakReference.get() != null){
                    imageViewWeakReference.get().setImageBitmap(imageFile);
                }
                return;
            }

            // The download starts only after checkTokenValid reports success; if the token request
            // fails, neither an avatar nor the default picture is shown.
            if (!TextUtils.isEmpty(curUser.getIconUrl())) {
                LogUtil.i(TAG, "showAvatar 开始加载头像 当前用户头像 icon path = [" + curUser.getIconUrl() + "]");
                // 检查oss token 是否有效
                OSSManager.getInstance().checkTokenValid(new OSSManager.ValidCallback() {
                    @Override
                    public void onSuccess() {
                        // 加载头像
                        OSSImageDownloadTask ossImageDownloadTask = new OSSImageDownloadTask(new OSSImageDownloadTask.OSSDownloadFileCallback() {
                            @Override
                            public void onSuccess(byte[] file) {
                                Log.i(TAG, "showAvatar  加载头像成功");
                                if (file != null) {
                                    // The bytes are decoded twice, once for the file cache and
                                    // once for display.
                                    FileUtil.saveImageFile(context, curUser.getIconUrl(), BitmapFactory.decodeByteArray(file, 0, file.length));
                                    final Bitmap bitmap = BitmapFactory.decodeByteArray(file, 0, file.length);
                                    if (imageViewWeakReference.get() != null) {
                                        Log.i(TAG, "当前线程名称=" + Thread.currentThread().getName());
                                        // The bitmap is applied through Platform's executor rather
                                        // than on the thread running the download callback.
                                        Platform.get().execute(new Runnable() {
                                            @Override
                                            public void run() {
                                                ImageView imageView = imageViewWeakReference.get();
                                                if (imageView != null) {
                                                    imageView.setImageBitmap(bitmap);
                                                }
                                            }
                                        });
                                    } else {
                                        LogUtil.e(TAG, "showAvatar  ivUserIcon=null,无法正常加载头像");
                                    }
                                }
                            }

                            @Override
                            public void onFailure() {
                                showDefaultPic(imageViewWeakReference);
                            }
                        });
                        // Credentials can still be missing here, for example when checkTokenValid
                        // returned at once because another request was running; then nothing loads
                        // and no default is shown.
                        if (getInstance().getOssInfo() != null) {
                            LogUtil.e(TAG, "showAvatar  getOssInfo,开始加载头像");
                            ossImageDownloadTask.downloadImageAsync(getInstance().getOssInfo().getBucketName(), curUser.getIconUrl());
                        } else {
                            LogUtil.e(TAG, "showAvatar  getOssInfo=null,无法正常加载头像");
                        }
                    }
                });
            } else {
                LogUtil.i(TAG, "showAvatar 当前头像路径为空" + curUser);
                showDefaultPic(imageViewWeakReference);
            }

    }

    /**
     * Checks the reference both before posting and inside the runnable, because the view may be
     * gone by the time the runnable runs.
     */
    private void showDefaultPic(final WeakReference<ImageView> imageViewWeakReference) {
        if (imageViewWeakReference.get() != null) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    if (imageViewWeakReference.get() != null) {
                        imageViewWeakReference.get().setImageResource(R.mipmap.ic_user_icon);
                    } else {
                        LogUtil.e(TAG, "showAvatar  ivUserIcon=null,无法正常加载头像");
                    }
                }
            });

        } else {
            LogUtil.e(TAG, "showAvatar  ivUserIcon=null,无法正常加载头像");
        }
    }

    /**
     * Only success is reported; a failed token request produces no call.
     */
    public interface ValidCallback {
        void onSuccess();
    }
}

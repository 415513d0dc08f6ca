/*
 * Runnable that OssManager.initOss hands to the SDK executor, carrying the token info, STS
 * credentials and client configuration built there.
 */
package app.oss;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.dradafen.smart.bean.result.OssInfo;

import org.greenrobot.eventbus.EventBus;

import app.util.Logger;
import app.event.EventMessage;
import app.sdk.SmartSdk;

/**
 * Builds the OSS client on the executor thread, then tells the listeners waiting for a token and
 * posts EventMessage 21021 once ossClient has been assigned.
 */
public class OssClientInitTask implements Runnable {

    public final OssManager manager;

    public final OssInfo ossInfo;

    public final OSSCredentialProvider credentialProvider;

    public final ClientConfiguration conf;

    public OssClientInitTask(OssManager manager, OssInfo ossInfo, OSSCredentialProvider credentialProvider, ClientConfiguration conf) {
        this.manager = manager;
        this.ossInfo = ossInfo;
        this.credentialProvider = credentialProvider;
        this.conf = conf;
    }

    @Override
    public void run() {
        Logger.info(OssManager.TAG, Thread.currentThread().getName() + "正在执行。。。");
        // Assigned before the waiting listeners are told, so a listener that reads getOssClient on
        // success sees the new client.
        manager.ossClient = new OSSClient(SmartSdk.getApplication(), ossInfo.getEndPoint(), credentialProvider, conf);
        Logger.verbose(OssManager.TAG, "初始化 initOss 成功");
        manager.releaseWaiting(true, null, null);
        // Posted last, after the waiting listeners have been answered.
        EventBus.getDefault().post(new EventMessage(EventMessage.EVENT_OSS_CONNECT_PREPARED));
    }

}

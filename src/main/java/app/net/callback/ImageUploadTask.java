/*
 * Uploads a local image once the object storage token is ready, then lets DeviceCommandTask pass
 * the stored key on to uploadHeadImage. Token errors go straight to the caller.
 */
package app.net.callback;

import app.util.TextBuilder;
import app.oss.OssManager;
import app.oss.UploadCallback;
import app.oss.UploadListenerHolder;
import app.oss.UploadProgressCallback;
import app.util.Logger;

import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.dradafen.sdk.common.ResultCallBack;

import java.io.File;

public class ImageUploadTask implements OssManager.OssTokenListener {

    public final ResultCallBack callback;
    public final File file;

    public ImageUploadTask(SmartHomeApi api, ResultCallBack callback, File file) {
        this.callback = callback;
        this.file = file;
    }

    @Override
    public void onSuccess() {
        // The holder wraps DeviceCommandTask and is shared by the progress and completion
        // callbacks of this upload.
        UploadListenerHolder.Listener listener = new DeviceCommandTask(this);
        UploadListenerHolder listenerHolder = new UploadListenerHolder(listener);
        String localFile = file.getPath();
        // Without a storage client the failure is only logged, and the caller's callback is never
        // invoked.
        if (OssManager.getInstance().getOssClient() == null) {
            Logger.error("OSSImageUploadTask", "OSSImageUploadTask oss未初始化，上传失败");
        } else {
            // The object key is the prefix plus the current time in milliseconds, so a clock value
            // of 123456 gives user/image/123456.
            String serverFile = TextBuilder.start("user/image/").append(System.currentTimeMillis()).toString();
            PutObjectRequest put = new PutObjectRequest(
                    OssManager.getInstance().ossInfo.getBucketName(), serverFile, localFile);
            put.setProgressCallback(new UploadProgressCallback(listenerHolder));
            OssManager.getInstance().getOssClient().asyncPutObject(put, new UploadCallback(listenerHolder, serverFile));
        }
    }

    @Override
    public void onError(String code, String error) {
        callback.onError(code, error);
    }
}

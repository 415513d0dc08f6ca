/*
 * Wraps one asynchronous OSS GetObject call. downloadImageAsync checks that OSSManager has a
 * client and that both names are set, then starts the request. On success it reads the whole
 * object body into memory and passes the byte array to the callback. Every failure path ends in
 * onFailure with no detail: a missing client or name, a read error, or an OSS client or service
 * error. The callback is optional; with none, results are dropped.
 */
package com.dradafen.iot.task;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.GetObjectRequest;
import com.alibaba.sdk.android.oss.model.GetObjectResult;
import com.dradafen.iot.manager.OSSManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Downloads one object (an image) from Aliyun OSS with the client of OSSManager and hands over its
 * bytes; the callback runs on the OSS worker thread.
 */
public class OSSImageDownloadTask {

    /**
     * May be null; every use below checks it first.
     */
    private final OSSDownloadFileCallback mCallback;

    public OSSImageDownloadTask(OSSDownloadFileCallback callback) {
        mCallback = callback;
    }

    public void downloadImageAsync(String bucketName, String objectKey) {
        OSS oss = OSSManager.getInstance().getOss();
        // In this case onFailure runs at once on the calling thread, not on the OSS worker.
        if (oss == null || bucketName == null || objectKey == null) {
            if (mCallback != null) {
                mCallback.onFailure();
            }
            return;
        }
        GetObjectRequest request = new GetObjectRequest(bucketName, objectKey);
        oss.asyncGetObject(request, new OSSCompletedCallback<GetObjectRequest, GetObjectResult>() {
            @Override
            public void onSuccess(GetObjectRequest request, GetObjectResult result) {
                InputStream in = result.getObjectContent();
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try {
                    // Reads in 4 KB chunks until the end of the stream, so the full image is held
                    // in memory before the callback runs.
                    byte[] buffer = new byte[4096];
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                    if (mCallback != null) {
                        mCallback.onSuccess(out.toByteArray());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    if (mCallback != null) {
                        mCallback.onFailure();
                    }
                } finally {
                    // The object stream is closed in every case; a close error is ignored because
                    // the result has already been delivered.
                    try {
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }

            @Override
            public void onFailure(GetObjectRequest request, ClientException clientException, ServiceException serviceException) {
                // Which of the two exceptions is set is not passed on.
                if (mCallback != null) {
                    mCallback.onFailure();
                }
            }
        });
    }

    public interface OSSDownloadFileCallback {
        void onSuccess(byte[] file);

        void onFailure();
    }
}

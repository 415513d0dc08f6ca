/*
 * Progress callback for put-object uploads that only logs the bytes sent so far against the total
 * size.
 */
package app.oss;

import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import app.util.Logger;

public class UploadProgressCallback implements OSSProgressCallback<PutObjectRequest> {

    public UploadProgressCallback(UploadListenerHolder holder) {
    }

    @Override
    public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

        Logger.info("PutObject", "currentSize: " + currentSize + " totalSize: " + totalSize);
    }
}

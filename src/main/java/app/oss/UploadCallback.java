/*
 * Completion callback for one put-object upload of a given object key. On success it logs the ETag
 * and request id and hands the key to the holder's listener. On failure it logs whichever client
 * or service error is present and reports ERROR_100 to the listener's upload task callback.
 * Nothing is reported when the holder has no listener.
 */
package app.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.OSSResult;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.dradafen.sdk.common.Error;

import app.util.Logger;
import app.net.callback.DeviceCommandTask;

public class UploadCallback implements OSSCompletedCallback<PutObjectRequest, PutObjectResult> {

    public final UploadListenerHolder holder;

    public final String key;

    public UploadCallback(UploadListenerHolder holder, String key) {
        this.holder = holder;
        this.key = key;
    }

    @Override
    public void onSuccess(PutObjectRequest request, PutObjectResult result) {
        Logger.info("PutObject", "UploadSuccess");

        Logger.info("ETag", result.getETag());
        Logger.info("RequestId", result.getRequestId());
        // The listener must be a DeviceCommandTask, because both paths cast it and any other
        // Listener throws ClassCastException.
        if (null != holder.listener) {
            ((DeviceCommandTask) holder.listener).sendCommand(key);
        }
    }

    @Override
    public void onFailure(PutObjectRequest request, ClientException clientException,
                          ServiceException serviceException) {
        // Either exception may be null and each is checked on its own; the listener gets the same
        // error whichever occurred.
        if (clientException != null) {
            // 本地异常如网络异常等
            clientException.printStackTrace();
        }
        if (serviceException != null) {
            // 服务异常
            Logger.debug("ErrorCode", serviceException.getErrorCode());
            Logger.debug("RequestId", serviceException.getRequestId());
            Logger.debug("HostId", serviceException.getHostId());
            Logger.debug("RawMessage", serviceException.getRawMessage());
        }
        if (null != holder.listener) {
            ((DeviceCommandTask) holder.listener).uploadTask.callback
                    .onError(Error.ERROR_100.getCodeStr(), Error.ERROR_100.getHint());
        }
    }


}

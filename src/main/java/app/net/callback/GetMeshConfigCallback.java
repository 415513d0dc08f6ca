package app.net.callback;

import app.net.RequestCallback;
import app.util.JsonUtils;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.MeshConfigInfo;

/**
 * Parses the mesh provisioning data of the given devices with Gson and hands it to the caller; errors pass on the code and message.
 */
public class GetMeshConfigCallback extends RequestCallback {
    public final ResultCallBack callback;

    public GetMeshConfigCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (callback == null) {
            return;
        }
        if (error == null) {
            MeshConfigInfo result;
            try {
                result = JsonUtils.gson.fromJson(data, MeshConfigInfo.class);
            } catch (RuntimeException e) {
                callback.onError(Error.ERROR_FAIL.getCodeStr(), e.getMessage());
                return;
            }
            callback.onSuccess(result);
        } else {
            callback.onError(data, msg);
        }
    }
}

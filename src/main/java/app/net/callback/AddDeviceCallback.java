package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;
import device.manager.DeviceDataManager;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reply of adding one configured device to the cloud: {successAddList:[did], errorAddList:[{did}]}.
 * When the device is in the success list it becomes a cloud device in the cache and the caller
 * gets the model; otherwise the caller gets an error.
 */
public class AddDeviceCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final DeviceModel deviceModel;

    public AddDeviceCallback(SmartHomeApi api, ResultCallBack callback, DeviceModel deviceModel) {
        this.callback = callback;
        this.deviceModel = deviceModel;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error != null) {
            callback.onError(data, msg);
            return;
        }
        int did = deviceModel.getDeviceId();
        boolean added = false;
        try {
            JSONObject reply = new JSONObject(data);
            JSONArray successList = reply.optJSONArray("successAddList");
            if (successList != null) {
                for (int i = 0; i < successList.length(); i++) {
                    if (successList.getInt(i) == did) {
                        added = true;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        if (!added) {
            callback.onError(Error.ERROR_FAIL.getCodeStr(), "device " + did + " not added: " + data);
            return;
        }
        deviceModel.setLocalDevice(false);
        deviceModel.setIllegalDevice(false);
        DeviceDataManager.getInstance().addOnlineDevice(deviceModel);
        callback.onSuccess(deviceModel);
        ListenerManager.getInstance().onDeviceAdded(did);
    }
}

/*
 * Middle step of deleting a mesh device. Once the server delete succeeds, it asks the mesh layer
 * to delete the device by its local id. It then hands over to DeleteCacheCallback, which reads
 * deviceId and callback from this object.
 */
package app.sdk.impl;

import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

public class DeleteDeviceCallback implements ResultCallBack {
    public final DeviceModel device;
    public final int deviceId;
    public final ResultCallBack callback;

    public DeleteDeviceCallback(DeviceImpl deviceImpl, DeviceModel device, int deviceId, ResultCallBack callback) {

        this.device = device;
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onError(String code, String error) {
        // A server failure ends the chain here, and the mesh and the cache are left as they were.
        callback.onError(code, error);
    }

    @Override
    public void onSuccess(Object data) {
        SYSdk.getSigMeshInstance().deleteDevice(device.getLocaDid(), new DeleteCacheCallback(this));
    }
}

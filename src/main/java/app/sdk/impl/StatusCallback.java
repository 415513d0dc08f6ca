/*
 * Completes a device status request by returning the device's attributes from the device cache
 * rather than parsing the reply.
 */
package app.sdk.impl;

import app.parse.ParseManager;
import device.manager.DeviceDataManager;

import com.dradafen.sdk.common.Error;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

public class StatusCallback extends ParseManager.RequestCallback {
    public final int deviceId;
    public final ResultCallBack callback;

    public StatusCallback(DeviceImpl deviceImpl, int deviceId, ResultCallBack callback) {

        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onResult(String express, int errorCode) {
        // On -1 the reply text is not read, since the attributes come from the cached DeviceModel.
        // The device must therefore still be cached when the reply arrives.
        if (errorCode == -1) {
            DeviceModel deviceModel = DeviceDataManager.getInstance().getDeviceById(deviceId);
            callback.onSuccess(deviceModel.getDeviceAttrs());
        } else {
            callback.onError(errorCode+"", Error.getError(errorCode).getHint());
        }
    }
}

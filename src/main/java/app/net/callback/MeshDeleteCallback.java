/*
 * Receives the mesh SDK's answer for a batch delete started by DeleteDeviceListCallback. It
 * removes that owner's device ids locally on success, or forwards the error to the owner's
 * callback.
 */
package app.net.callback;

import com.dradafen.sdk.common.ResultCallBack;

import device.manager.DeviceDataManager;

public class MeshDeleteCallback implements ResultCallBack {
    public final DeleteDeviceListCallback owner;

    public MeshDeleteCallback(DeleteDeviceListCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onError(String code, String errorMsg) {
        // The owner's callback may already have received onSuccess, so it can see an error after
        // that success.
        this.owner.callback.onError(code, errorMsg);
    }

    // Removes the devices locally once the mesh network has dropped them
    @Override
    public void onSuccess(Object data) {
        DeviceDataManager.getInstance().removeDevices(this.owner.deviceIds);
    }
}

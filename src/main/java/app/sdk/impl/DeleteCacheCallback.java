/*
 * Last step of deleting a mesh device. After the mesh-side delete finishes, it answers the caller
 * of the original delete, which it reaches through the owning DeleteDeviceCallback.
 */
package app.sdk.impl;

import device.manager.DeviceDataManager;

import com.dradafen.sdk.common.ResultCallBack;

public class DeleteCacheCallback implements ResultCallBack {
    public final DeleteDeviceCallback owner;

    public DeleteCacheCallback(DeleteDeviceCallback deleteDeviceCallback) {

        this.owner = deleteDeviceCallback;
    }

    @Override
    public void onError(String code, String error) {
        // A failed mesh delete is still reported to the caller as success, and the device stays in
        // the local cache.
        owner.callback.onSuccess(null);
    }

    @Override
    public void onSuccess(Object data) {
        // The device leaves the cache only after a successful mesh delete, and this happens before
        // the caller is told of success.
        DeviceDataManager.getInstance().removeDevice(owner.deviceId);
        owner.callback.onSuccess(null);
    }
}

/*
 * Callback for device events, each carrying only the device id: added, removed, status report,
 * info change, login, offline, and update success or failure.
 */
package com.dradafen.sdk.device;

public interface OnDeviceStatusListener {

    void onDeviceAdded(int deviceId);

    void onDeviceRemoved(int deviceId);

    void onDeviceStatusInform(int deviceId);

    void onDeviceInfoChanged(int deviceId);

    void onDeviceLogin(int deviceId);

    void onDeviceOffline(int deviceId);

    void onDeviceUpdateSuccess(int deviceId);

    void onDeviceUpdateFail(int deviceId);

}

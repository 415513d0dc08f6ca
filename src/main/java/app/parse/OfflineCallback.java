/*
 * A request callback that acts only on the timeout code ERROR_102. It then marks the device
 * offline, or gives an unknown device status 9, and notifies the offline listeners. All other
 * result codes are ignored.
 */
package app.parse;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;

public class OfflineCallback extends ParseManager.RequestCallback {

    public final int deviceId;

    public OfflineCallback(ParseManager parseManager, int deviceId) {
        this.deviceId = deviceId;
    }


    @Override
    public void onResult(String data, int code) {
        if (code == com.dradafen.sdk.common.Error.ERROR_102.getCode()) {
            if (DeviceDataManager.getInstance().containsDevice(deviceId)) {
                DeviceDataManager.getInstance().setDeviceOffline(deviceId);
            } else {
                DeviceDataManager.getInstance().updateDeviceStatus(deviceId, 9);
            }
            //应该通知设备离线
            ListenerManager.getInstance().onDeviceOffline(deviceId);
        }
    }
}

/*
 * After the server accepts a device icon and name change, copies the same values into the cached
 * DeviceModel. It then answers the caller with a null payload and notifies device-info listeners.
 * Failures go to onError untouched.
 */
package app.net.callback;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;
import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

public class DeviceInfoUpdateCallback extends RequestCallback {
    public final String deviceIcon;
    public final String deviceName;
    public final int deviceId;
    public final ResultCallBack callback;

    public DeviceInfoUpdateCallback(SmartHomeApi smartHomeApi, int deviceId, String deviceIcon, String deviceName, ResultCallBack callback) {
        this.deviceId = deviceId;
        this.deviceIcon = deviceIcon;
        this.deviceName = deviceName;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            DeviceModel device = DeviceDataManager.getInstance().getDeviceById(deviceId);
            // A device missing from the cache is skipped, but the caller still gets onSuccess and
            // listeners are still told, since the server-side change succeeded.
            if (device != null) {
                device.setDeviceIcon(deviceIcon);
                device.setDeviceName(deviceName);
            }
            callback.onSuccess(null);
            ListenerManager.getInstance().onDeviceInfoChanged(deviceId);
        } else {
            callback.onError(result, msg);
        }
    }
}

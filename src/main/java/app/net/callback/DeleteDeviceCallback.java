/*
 * Handles the server's answer to a single-device delete. On success it drops the device from
 * DeviceDataManager, then tells each registered OnDeviceStatusListener, and finally reports
 * onSuccess with no payload. On failure, data and errorMsg pass straight to onError.
 */
package app.net.callback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.device.OnDeviceStatusListener;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;
import app.net.RequestCallback;

import java.util.concurrent.CopyOnWriteArrayList;

public class DeleteDeviceCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final int deviceId;

    public DeleteDeviceCallback(SmartHomeApi smartHomeApi, int deviceId, ResultCallBack callback) {
        super();
        this.deviceId = deviceId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable == null) {
            // Removal happens first, so listeners are told only after the local record is gone.
            DeviceDataManager.getInstance().removeDevice(this.deviceId);
            // Notify every registered device status listener
            CopyOnWriteArrayList<Object> listeners =
                    ListenerManager.getInstance().listeners.get(OnDeviceStatusListener.class);
            // A null list means no OnDeviceStatusListener was ever registered; iterating a
            // CopyOnWriteArrayList walks a snapshot, so listeners changing during the loop do not
            // disturb it.
            if (listeners != null) {
                for (Object listener : listeners) {
                    ((OnDeviceStatusListener) listener).onDeviceRemoved(this.deviceId);
                }
            }
            this.callback.onSuccess(null);
            return;
        }
        this.callback.onError(data, errorMsg);
    }
}

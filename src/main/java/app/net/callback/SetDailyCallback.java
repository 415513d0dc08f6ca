/*
 * Applies a confirmed daily-flag change to the cached device. It stores the boolean as 1 or 0,
 * notifies device-info listeners and reports onSuccess with no payload. On failure, data and
 * errorMsg go to onError.
 */
package app.net.callback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;
import app.net.RequestCallback;

public class SetDailyCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final int deviceId;
    public final boolean daily;

    public SetDailyCallback(SmartHomeApi smartHomeApi, int deviceId, boolean daily, ResultCallBack callback) {
        super();
        this.deviceId = deviceId;
        this.daily = daily;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable == null) {
            DeviceModel device = DeviceDataManager.getInstance().getDeviceById(this.deviceId);
            if (device != null) {
                // true is stored as 1 and false as 0.
                device.setDaily(this.daily ? 1 : 0);
            }
            // Listeners are notified even when the device is not in the local cache.
            ListenerManager.getInstance().onDeviceInfoChanged(this.deviceId);
            this.callback.onSuccess(null);
            return;
        }
        this.callback.onError(data, errorMsg);
    }
}

/*
 * Once the server accepts a device-to-room assignment, applies the same deviceMap to the local
 * device cache. It then answers the caller with null and fires a room-device-list change event.
 * Errors forward result and msg.
 */
package app.net.callback;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;
import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;

import java.util.Map;

public class RoomDeviceListCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final Map deviceMap;

    public RoomDeviceListCallback(SmartHomeApi smartHomeApi, Map deviceMap, ResultCallBack callback) {
        this.deviceMap = deviceMap;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // The map is the one given at construction, not read from the reply, so the success
            // body is not used.
            DeviceDataManager.getInstance().assignRooms(deviceMap);
            callback.onSuccess(null);
            ListenerManager.getInstance().onRoomDeviceListChanged();
        } else {
            callback.onError(result, msg);
        }
    }
}

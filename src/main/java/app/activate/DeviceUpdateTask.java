/*
 * Runs after activation succeeds. It reports the callback's device to the listener with status 3,
 * then logs the model that DeviceDataManager now holds for that device id.
 */
package app.activate;

import device.manager.DeviceDataManager;
import app.util.Logger;

public class DeviceUpdateTask implements Runnable {

    public final ActivateCallback callback;

    public DeviceUpdateTask(ActivateCallback activateCallback) {
        this.callback = activateCallback;
    }

    @Override
    public void run() {
        callback.activator.listener.onSuccess(3, callback.device);
        Logger.info("DeviceActivator", "配置设备成功更新后的 deviceModel=[" +
                DeviceDataManager.getInstance().getDeviceById(callback.device.getDeviceId()) + "]");
    }
}

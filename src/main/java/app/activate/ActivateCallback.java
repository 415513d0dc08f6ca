/*
 * Callback for the activation result. An error passes the message to the activator's listener as
 * failure code -1 and ignores errorCode. Success queues a DeviceUpdateTask on the shared executor,
 * which reports the stored device.
 */
package app.activate;

import app.util.TaskExecutor;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

public class ActivateCallback implements ResultCallBack {

    public final DeviceActivator activator;
    public final DeviceModel device;

    public ActivateCallback(DeviceActivator deviceActivator, DeviceModel deviceModel) {
        this.activator = deviceActivator;
        this.device = deviceModel;
    }

    @Override
    public void onError(String errorCode, String message) {
        activator.listener.onFailed(-1, message);
    }

    @Override
    public void onSuccess(Object result) {
        TaskExecutor.INSTANCE.getExecutor().execute(new DeviceUpdateTask(this));
    }
}

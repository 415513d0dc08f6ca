/*
 * Runnable that gives its device to the activator listener's onSuccess with status 2, the same
 * call ActivateSuccessTask makes, on whatever thread runs it.
 */
package app.activate;

import com.dradafen.iot.data.model.DeviceModel;

public class ConfigSuccessTask implements Runnable {

    public final DeviceActivator activator;
    public final DeviceModel device;

    public ConfigSuccessTask(DeviceActivator deviceActivator, DeviceModel device) {
        this.activator = deviceActivator;
        this.device = device;
    }

    @Override
    public void run() {
        activator.listener.onSuccess(2, device);
    }
}

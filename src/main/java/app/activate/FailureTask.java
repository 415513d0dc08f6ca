/*
 * Runnable that reports a failure to the activator's listener, always using the code and message
 * of DeviceConfigError.ERROR_100.
 */
package app.activate;

import com.dradafen.smart.activate.DeviceConfigError;

public class FailureTask implements Runnable {

    public final DeviceActivator activator;

    public FailureTask(DeviceActivator deviceActivator) {
        this.activator = deviceActivator;
    }

    @Override
    public void run() {
        activator.listener.onFailed(DeviceConfigError.ERROR_100.getErrorCode(),
                DeviceConfigError.ERROR_100.getMsg());
    }
}

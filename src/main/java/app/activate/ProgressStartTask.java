/*
 * Runnable that calls the activator listener's onSuccess with status 1 and no device.
 */
package app.activate;

public class ProgressStartTask implements Runnable {

    public final DeviceActivator activator;

    public ProgressStartTask(DeviceActivator deviceActivator) {
        this.activator = deviceActivator;
    }

    @Override
    public void run() {
        activator.listener.onSuccess(1, null);
    }
}

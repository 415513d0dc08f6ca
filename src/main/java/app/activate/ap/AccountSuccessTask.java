/*
 * Runs on the main thread after the cloud accepts the device, and reports success stage 3 with the
 * callback's device model.
 */
package app.activate.ap;

public class AccountSuccessTask implements Runnable {

    public final DeviceCallback callback;

    public AccountSuccessTask(DeviceCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        callback.observer.task.activateListener.onSuccess(3, callback.model);
    }
}

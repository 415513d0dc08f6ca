/*
 * Runs on the main thread after DeviceCallback.onError and reports the cloud's error text to the
 * task listener as failure code -1.
 */
package app.activate.ap;

public class AccountErrorTask implements Runnable {

    public final String error;
    public final DeviceCallback callback;

    public AccountErrorTask(DeviceCallback callback, String error) {
        this.callback = callback;
        this.error = error;
    }

    @Override
    public void run() {
        callback.observer.task.activateListener.onFailed(-1, this.error);
    }
}

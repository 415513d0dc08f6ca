/*
 * Main-thread runnable that passes its message unchanged to the listener's Wi-Fi connection
 * failure callback.
 */
package app.activate.ap;

public class WifiFailureTask implements Runnable {

    public final ApConfigTask task;
    public final String message;

    public WifiFailureTask(ApConfigTask task, String message) {
        this.task = task;
        this.message = message;
    }

    @Override
    public void run() {
        task.activateListener.onConnectWifiFailure(message);
    }
}

/*
 * Runnable posted when the activation timer expires; it reports failure code -1 with an empty
 * message to the activator's listener.
 */
package app.activate;

public class FailedTask implements Runnable {
    final DeviceActivator.ActivateTimer timer;

    public FailedTask(DeviceActivator.ActivateTimer activateTimer) {
        this.timer = activateTimer;
    }

    @Override
    public void run() {
        timer.activator.listener.onFailed(
                -1,
                "");
    }
}

/*
 * Converts the remaining milliseconds into the elapsed share of TIMEOUT_MS as a percentage; for
 * example, with TIMEOUT_MS 90000 and 45000 remaining it sends 50.
 */
package app.activate;

public class ProgressTask implements Runnable {
    final DeviceActivator.ActivateTimer timer;
    /**
     * Holds the remaining milliseconds passed in from onTick.
     */
    final long elapsed;

    public ProgressTask(DeviceActivator.ActivateTimer activateTimer, long msUntilFinished) {
        this.timer = activateTimer;
        this.elapsed = msUntilFinished;
    }

    @Override
    public void run() {
        timer.activator.listener.onProgress((int) ((double) (DeviceActivator.TIMEOUT_MS - elapsed) * 100 / DeviceActivator.TIMEOUT_MS));
    }
}

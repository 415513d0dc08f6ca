/*
 * Posted when step 0 lasts five seconds. It reports failure -1 first and then stops the task on
 * the main thread.
 */
package app.activate.ap;

public class RecoveryTimeoutTask implements Runnable {

    public final ConfigCountDownTimer timer;

    public RecoveryTimeoutTask(ConfigCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        timer.task.activateListener.onFailed(-1, "No device recovery received");
        timer.task.stop();
    }
}

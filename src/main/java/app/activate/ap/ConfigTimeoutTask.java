/*
 * Posted on the main thread when the countdown finishes while the task is still running, and
 * reports failure -1 with a time-out message.
 */
package app.activate.ap;

public class ConfigTimeoutTask implements Runnable {

    public final ConfigCountDownTimer timer;

    public ConfigTimeoutTask(ConfigCountDownTimer timer) {
        this.timer = timer;
    }

    @Override
    public void run() {
        if (timer.task.activateListener != null) {
            timer.task.activateListener.onFailed(-1, "config time out");
        }
    }
}

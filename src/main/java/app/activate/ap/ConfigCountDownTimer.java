/*
 * A countdown that drives the configuration task's progress reporting, its early recovery timeout,
 * periodic SSID refresh and the final time-out. Each tick does nothing but report progress once
 * the task's stopped flag is set. On finish it posts ConfigTimeoutTask and stops the task, unless
 * the task already stopped.
 */
package app.activate.ap;

import android.os.CountDownTimer;

import app.util.Logger;
import app.util.TaskExecutor;

public class ConfigCountDownTimer extends CountDownTimer {
    public final ApConfigTask task;

    public ConfigCountDownTimer(ApConfigTask task, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.task = task;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (!task.stopped.get()) {
            Logger.error("SYApConfigTask", "-----------------------onTick---------------------millisUntilFinished=" + millisUntilFinished);
            // Elapsed time is timeoutMillis minus the time remaining. If five seconds have passed
            // and the task is still at step 0, the failure is posted and this tick skips its
            // progress report.
            if ((ApConfigTask.timeoutMillis - millisUntilFinished) >= 5 * 1000) {
                if (task.currentStep == 0 && task.activateListener != null) {
                    TaskExecutor.INSTANCE.mainThread().execute(new RecoveryTimeoutTask(this));
                    return;
                }
            }
            // Uses whole seconds remaining. For example, 30000 ms gives 30 and triggers a refresh,
            // while 29500 ms gives 29 and does not.
            if ((millisUntilFinished / 1000) % 10 == 0) {
                task.refreshCurrentSsid();
            }
        }


        // Progress is a percentage of elapsed time. For example, a timeout of 60000 with 45000
        // remaining gives 25.
        if (task.activateListener != null & !task.stopped.get()) {
            task.activateListener.onProgress((int) (100.0 * (ApConfigTask.timeoutMillis - millisUntilFinished) / ApConfigTask.timeoutMillis));
        }
    }

    @Override
    public void onFinish() {
        if (!task.stopped.get()) {
            TaskExecutor.INSTANCE.mainThread().execute(new ConfigTimeoutTask(this));
            task.stop();
        }
    }
}

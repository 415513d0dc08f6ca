/*
 * Main-thread runnable that reports success stage 2 to the task's listener with no model.
 */
package app.activate.ap;

public class TaskSuccessTask implements Runnable {

    public final ApConfigTask task;

    public TaskSuccessTask(ApConfigTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.activateListener.onSuccess(2, null);
    }
}

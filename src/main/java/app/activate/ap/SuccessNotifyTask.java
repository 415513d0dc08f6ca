/*
 * Posted on the first successful router-info reply. Reports success stage 1 to the listener with
 * no model.
 */
package app.activate.ap;

public class SuccessNotifyTask implements Runnable {

    public final SetRouterInfoObserver receiver;

    public SuccessNotifyTask(SetRouterInfoObserver receiver) {
        this.receiver = receiver;
    }

    @Override
    public void run() {
        receiver.task.activateListener.onSuccess(1, null);
    }
}

/*
 * Posted by SetPwdResultObserver when the set-password reply carries a nonzero error code.
 * Forwards that code to the listener with an empty message.
 */
package app.activate.ap;

import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;

public class SetPwdFailTask implements Runnable {
    public final SetPwdResult result;
    public final SetPwdResultObserver observer;


    public SetPwdFailTask(SetPwdResultObserver observer, SetPwdResult result) {
        this.observer = observer;
        this.result = result;
    }


    @Override
    public void run() {
        observer.task.activateListener.onFailed(result.getErrorCode(), "");
    }
}

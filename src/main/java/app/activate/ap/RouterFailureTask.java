/*
 * Posted by SetRouterInfoObserver when the device rejects the router info. Forwards the result's
 * error code to the listener with an empty message.
 */
package app.activate.ap;

import com.dradafen.iot.manager.syconfig.model.SetRouterInfoResult;

public class RouterFailureTask implements Runnable {
    public final SetRouterInfoResult result;
    public final SetRouterInfoObserver observer;


    public RouterFailureTask(SetRouterInfoObserver observer, SetRouterInfoResult result) {
        this.observer = observer;
        this.result = result;
    }


    @Override
    public void run() {
        observer.task.activateListener.onFailed(result.getErrorCode(), "");
    }
}

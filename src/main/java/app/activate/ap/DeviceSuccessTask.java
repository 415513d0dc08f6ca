/*
 * Posted by SetPwdResultObserver after a locally stored device is registered and its TCP
 * connection is started. Reports success stage 3 with that model.
 */
package app.activate.ap;

import com.dradafen.iot.data.model.DeviceModel;

public class DeviceSuccessTask implements Runnable {

    public final SetPwdResultObserver observer;
    public final DeviceModel model;

    public DeviceSuccessTask(SetPwdResultObserver observer, DeviceModel model) {
        this.observer = observer;
        this.model = model;
    }

    @Override
    public void run() {
        observer.task.activateListener.onSuccess(3, model);
    }
}

/*
 * Runnable posted for a nonzero password-setting reply; it passes that reply's error code, with an
 * empty message, to the activator's listener.
 */
package app.activate;

import com.dradafen.smart.manager.device.syconfig.model.SetPwdResult;

public class PwdFailedTask implements Runnable {
    final DeviceActivator.PwdResultObserver observer;
    final SetPwdResult result;

    public PwdFailedTask(DeviceActivator.PwdResultObserver observer, SetPwdResult result) {
        this.observer = observer;
        this.result = result;
    }

    @Override
    public void run() {
        observer.activator.listener.onFailed(result.getErrorCode(), "");
    }
}

/*
 * Posted by ScanInfoObserver when a matching device's version does not fit the task's version
 * mode. Reports the code and message of ERROR_100.
 */
package app.activate.ap;

import com.dradafen.smart.activate.DeviceConfigError;

public class DeviceScanFailTask implements Runnable {
    public final ScanInfoObserver observer;

    public DeviceScanFailTask(ScanInfoObserver observer) {
        this.observer = observer;
    }


    @Override
    public void run() {
        observer.task.activateListener.onFailed(DeviceConfigError.ERROR_100.getErrorCode(), DeviceConfigError.ERROR_100.getMsg());
    }
}

/*
 * Moves the cloud add-device result from SmartHomeApi onto the main thread. An error becomes an
 * AccountErrorTask carrying only the error text, not errorCode. A success becomes an
 * AccountSuccessTask that reports the stored model, and the result object is ignored.
 */
package app.activate.ap;

import app.util.TaskExecutor;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

/**
 * Receives the result of adding the configured device to the cloud.
 */
public class DeviceCallback implements ResultCallBack {

    public final SetPwdResultObserver observer;
    /**
     * Model built by SetPwdResultObserver, which is reported back to the listener on success.
     */
    public final DeviceModel model;


    public DeviceCallback(SetPwdResultObserver observer, DeviceModel model) {
        this.observer = observer;
        this.model = model;

    }

    @Override
    public void onError(String errorCode, String error) {
        TaskExecutor.INSTANCE.mainThread().execute(new AccountErrorTask(this, error));
    }

    @Override
    public void onSuccess(Object _result) {
        TaskExecutor.INSTANCE.mainThread().execute(new AccountSuccessTask(this));
    }
}

package app.sdk.impl;

import app.activate.gateway.GatewayConfigTask;

import com.dradafen.sdk.activate.IActivateListener;
import com.dradafen.sdk.activate.gate.ISigGatewayActivator;
import com.dradafen.iot.manager.syconfig.model.QRInfo;

public class SigGatewayActivatorImpl implements ISigGatewayActivator {

    public GatewayConfigTask activator;

    @Override
    public void startActivate(int pid, QRInfo qrInfo, long timeout, IActivateListener listener) {
        // Each start finishes the previous task before creating a new one and overwriting the
        // field. stopActivate reaches only the latest task.
        stopActivate();
        activator = new GatewayConfigTask(pid, qrInfo, timeout);
        // The listener is attached before start(), so the task already has it when it begins.
        activator.activateListener = listener;
        activator.start();
    }

    @Override
    public void stopActivate() {
        // Calling stop before any start does nothing.
        if (activator != null) {
            activator.finish();
        }
    }
}

/*
 * Contract for adding a sig-mesh gateway, which is driven by product id, scanned QR info and a
 * timeout, with progress going to an IActivateListener and stopActivate ending the run.
 */
package com.dradafen.sdk.activate.gate;

import com.dradafen.iot.manager.syconfig.model.QRInfo;
import com.dradafen.sdk.activate.IActivateListener;

/**
 * Adds a sig-mesh gateway. Obtained through SYSdk.getSigGatewayInstance().
 */
public interface ISigGatewayActivator {

    void startActivate(int pid, QRInfo qrInfo, long timeout, IActivateListener listener);

    void stopActivate();
}

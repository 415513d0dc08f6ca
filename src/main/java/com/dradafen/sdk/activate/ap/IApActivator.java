/*
 * Contract for an AP-mode activation: createActivator takes the parameters and the progress
 * listener, and startActivate and stopActivate begin and end the run.
 */
package com.dradafen.sdk.activate.ap;

import com.dradafen.sdk.activate.ActivateParameters;

/**
 * Obtained through SYSdk.getApActivatorInstance().
 */
public interface IApActivator {

    void createActivator(ActivateParameters parameters, IApActivateListener listener);

    void startActivate();

    void stopActivate();
}

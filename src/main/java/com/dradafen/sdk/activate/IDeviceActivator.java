/*
 * Contract for starting and stopping activation and building activators from parameters and a
 * listener.
 */
package com.dradafen.sdk.activate;

import app.activate.DeviceActivator;

public interface IDeviceActivator {

	void stopActivate();
	void startActivate();

	DeviceActivator createActivator(ActivateParameters paramsInfo, IActivateListener listener);

}

/*
 * Registers itself under its own class and hands out one DeviceActivatorImpl, kept in a static
 * final field shared by every instance.
 */
package com.dradafen.sdk.activate;

import app.sdk.impl.DeviceActivatorImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class ActivatorPlugin extends PluginRegistry.Plugin {
    public final static IDeviceActivator mDeviceActivator = new DeviceActivatorImpl();

    @Override
    public void configure() {
        registerService(ActivatorPlugin.class, this);
    }

    public IDeviceActivator getDeviceActivator() {
        return mDeviceActivator;
    }

    /**
     * Does nothing with the application.
     */
    @Override
    public void initApplication(Application application) {

    }
}

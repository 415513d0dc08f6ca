package com.dradafen.sdk.activate.gate;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.SigGatewayActivatorImpl;

import android.app.Application;

public class SigGatewayActivatorPlugin extends PluginRegistry.Plugin {
    /**
     * One static instance, created at class load and shared by every plugin object.
     */
    public final static ISigGatewayActivator mDeviceActivator = new SigGatewayActivatorImpl();

    @Override
    public void configure() {
        registerService(SigGatewayActivatorPlugin.class, this);
    }

    @Override
    public void initApplication(Application application) {

    }

    public ISigGatewayActivator getDeviceActivator() {
        return mDeviceActivator;
    }
}

package com.dradafen.sdk.activate.ap;

import app.sdk.impl.ApActivatorImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class ApActivatorPlugin extends PluginRegistry.Plugin {
    /**
     * One static instance, created at class load and shared by every ApActivatorPlugin object.
     */
    public final static IApActivator mApActivator = new ApActivatorImpl();

    @Override
    public void configure() {
        registerService(ApActivatorPlugin.class, this);
    }

    @Override
    public void initApplication(Application application) {

    }

    public IApActivator getApActivator() {
        return mApActivator;
    }
}

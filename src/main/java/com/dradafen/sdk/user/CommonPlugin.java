/*
 * Holds one CommonImpl, created when the class loads, as the ICommon service, and registers itself
 * under its own class; initApplication is empty.
 */
package com.dradafen.sdk.user;

import app.sdk.impl.CommonImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class CommonPlugin extends PluginRegistry.Plugin {
    public static final ICommon mPlugin = new CommonImpl();
    @Override
    public void configure() {
        registerService(CommonPlugin.class,this);
    }
    @Override
    public void initApplication(Application application) {
    }

    public ICommon getPlugin() {
        return mPlugin;
    }
}

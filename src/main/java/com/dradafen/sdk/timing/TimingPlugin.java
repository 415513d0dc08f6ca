/*
 * Holds one TimingImpl, created when the class loads, as its ITiming. It registers under its own
 * class and leaves initApplication empty.
 */
package com.dradafen.sdk.timing;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.TimingImpl;

import android.app.Application;

public class TimingPlugin extends PluginRegistry.Plugin {

    public static final ITiming timerManager = new TimingImpl();

    @Override
    public void configure() {
        registerService(TimingPlugin.class,this);
    }
    @Override
    public void initApplication(Application application) {

    }


    public ITiming getTimingManager(){
        return timerManager;
    }

}

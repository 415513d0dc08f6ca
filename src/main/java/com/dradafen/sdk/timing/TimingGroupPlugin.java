/*
 * Holds one TimingFacade as its ITiming and registers itself under its own class. TimingPlugin
 * registers separately, with a distinct TimingImpl instance.
 */
package com.dradafen.sdk.timing;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.TimingFacade;

import android.app.Application;

public class TimingGroupPlugin extends PluginRegistry.Plugin{
    public static final ITiming timerManager = new TimingFacade();

    @Override
    public void configure() {
        registerService(TimingGroupPlugin.class,this);
    }

    @Override
    public void initApplication(Application application) {

    }


    public ITiming getTimingManager(){
        return timerManager;
    }
}

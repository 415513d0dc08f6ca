/*
 * Plugin that registers itself under its own class in configure and exposes one static
 * CountDownImpl, built at class load and shared by every instance, through getTimerManager.
 */
package com.dradafen.sdk.countdown;

import app.sdk.impl.CountDownImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class CountDownPlugin extends PluginRegistry.Plugin {
    public static final ICountDown timerManager = new CountDownImpl();

    @Override
    public void configure() {
        registerService(CountDownPlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public ICountDown getTimerManager() {
        return timerManager;
    }
}

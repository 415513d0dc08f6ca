/*
 * Plugin that registers itself under its own class in configure and hands out one static
 * DeviceImpl, shared by all instances, through getPlugin.
 */
package com.dradafen.sdk.device;

import app.sdk.impl.DeviceImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class DevicePlugin extends PluginRegistry.Plugin {
    public static final IDevice mPlugin = new DeviceImpl();

    @Override
    public void configure() {
        registerService(DevicePlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public IDevice getPlugin() {
        return mPlugin;
    }
}

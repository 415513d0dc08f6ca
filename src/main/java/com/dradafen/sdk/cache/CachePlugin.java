/*
 * Registers itself as a plugin service and hands out one static cache instance, built at class
 * load and shared by every plugin object.
 */
package com.dradafen.sdk.cache;

import app.sdk.impl.CacheImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class CachePlugin extends PluginRegistry.Plugin {
    public static final ICache mPlugin = new CacheImpl();

    @Override
    public void configure() {
        registerService(CachePlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public ICache getPlugin() {
        return mPlugin;
    }
}

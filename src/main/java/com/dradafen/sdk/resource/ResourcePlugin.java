/*
 * Holds one ResourceProvider, created when the class loads and kept in a static final field, as
 * the IResource. configure registers this plugin under its own class, and initApplication does
 * nothing.
 */
package com.dradafen.sdk.resource;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.ResourceProvider;

import android.app.Application;

public class ResourcePlugin extends PluginRegistry.Plugin {
    public static final IResource mPlugin = new ResourceProvider();
    @Override
    public void configure() {
        registerService(ResourcePlugin.class,this);
    }

    @Override
    public void initApplication(Application application) {

    }

    public IResource getResource() {
        return mPlugin;
    }
}

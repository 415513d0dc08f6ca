/*
 * Takes its ISigMesh from SigMeshManager.getInstance() instead of constructing one.
 * initApplication passes the Application to init, and configure registers the plugin under its own
 * class.
 */
package com.dradafen.sdk.sigmesh;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.SigMeshManager;

import android.app.Application;

public class SigMeshPlugin extends PluginRegistry.Plugin {
    public static final ISigMesh mPlugin = SigMeshManager.getInstance();
    @Override
    public void configure() {
        registerService(SigMeshPlugin.class,this);
    }

    @Override
    public void initApplication(Application application) {
        mPlugin.init(application);
    }

    public ISigMesh getSigMesh() {
        return mPlugin;
    }
}

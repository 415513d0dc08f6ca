/*
 * Plugin that registers itself under its own class in configure and hands out one static
 * RoomFacade, shared by all instances, through getPlugin.
 */
package com.dradafen.sdk.home.room;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.RoomFacade;

import android.app.Application;

public class RoomPlugin extends PluginRegistry.Plugin {

    public static final IRoom mPlugin = new RoomFacade();

    @Override
    public void configure() {
        registerService(RoomPlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public IRoom getPlugin() {
        return mPlugin;
    }
}

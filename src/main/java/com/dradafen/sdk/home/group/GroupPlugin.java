/*
 * Plugin that registers itself under its own class in configure and hands out one static
 * GroupImpl, shared by all instances, through getPlugin.
 */
package com.dradafen.sdk.home.group;

import app.sdk.impl.GroupImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class GroupPlugin extends PluginRegistry.Plugin {

    public static final IGroup mPlugin = new GroupImpl();

    @Override
    public void configure() {
        registerService(GroupPlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public IGroup getPlugin() {
        return mPlugin;
    }
}

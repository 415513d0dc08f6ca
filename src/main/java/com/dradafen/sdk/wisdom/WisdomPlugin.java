/*
 * Wisdom plugin entry: configure() registers this instance under WisdomPlugin.class, and
 * getPlugin() returns one static WisdomImpl shared by every plugin instance.
 */
package com.dradafen.sdk.wisdom;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.WisdomImpl;

import android.app.Application;

public class WisdomPlugin extends PluginRegistry.Plugin {
    public static final IWisdom mPlugin = new WisdomImpl();

    public IWisdom getPlugin() {
        return mPlugin;
    }

    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void configure() {
        registerService(WisdomPlugin.class, this);
    }
}

/*
 * Plugin that registers itself under its own class in configure and hands out one static HomeImpl,
 * built at class load and shared by all instances, through getPlugin.
 */
package com.dradafen.sdk.home;

import app.sdk.impl.HomeImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

/*
 *
 * 家庭相关
 */
public class HomePlugin extends PluginRegistry.Plugin {

    public static final IHome mPlugin = new HomeImpl();

    @Override
    public void configure() {
        registerService(HomePlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public IHome getPlugin() {
        return mPlugin;
    }
}

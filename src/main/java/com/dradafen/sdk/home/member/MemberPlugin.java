/*
 * Plugin that registers itself under its own class in configure and hands out one static
 * MemberImpl, built at class load and shared by all instances, through getPlugin.
 */
package com.dradafen.sdk.home.member;

import app.sdk.impl.MemberImpl;
import app.sdk.impl.PluginRegistry;

import android.app.Application;

public class MemberPlugin extends PluginRegistry.Plugin {

    public static final IMember mPlugin = new MemberImpl();

    @Override
    public void configure() {
        registerService(MemberPlugin.class, this);
    }

    @Override
    public void initApplication(Application app) {

    }

    public IMember getPlugin() {
        return mPlugin;
    }
}

/*
 * Holds one UserImpl, created when the class loads and kept in a static final field, as the IUser.
 * configure registers this plugin under its own class.
 */
package com.dradafen.sdk.user;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.UserImpl;

import android.app.Application;

public class UserPlugin extends PluginRegistry.Plugin {

    public static final IUser mPlugin = new UserImpl();

    @Override
    public void configure() {
        registerService(UserPlugin.class,this);
    }


    @Override
    public void initApplication(Application application) {
    }

    public IUser getUser(){
        return mPlugin;
    }


}

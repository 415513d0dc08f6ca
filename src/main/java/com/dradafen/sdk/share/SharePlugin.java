/*
 * Holds one ShareFacade, created when the class loads, as the shared IShare. configure registers
 * this plugin under its own class, and initApplication is empty.
 */
package com.dradafen.sdk.share;

import app.sdk.impl.PluginRegistry;
import app.sdk.impl.ShareFacade;

import android.app.Application;

public class SharePlugin extends PluginRegistry.Plugin {
    public static final IShare sShare = new ShareFacade();
    @Override
    public void initApplication(Application application) {

    }

    @Override
    public void configure() {
        registerService(SharePlugin.class,this);
    }

    public IShare getShareManager() {
        return sShare;
    }

}

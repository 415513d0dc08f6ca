/*
 * Static registry that, when the class loads, creates each plugin named in pluginClassNames by
 * reflection and calls its configure. Through configure, plugins add entries to the shared
 * services map, keyed by interface class.
 */
package app.sdk.impl;

import android.app.Application;

import java.util.HashMap;

public class PluginRegistry {
    public static HashMap<Class, Object> services;


    /**
     * A name listed twice, as UserPlugin is, gets instantiated and configured twice. A second
     * registerService for the same key replaces the first, since HashMap.put overwrites.
     */
    public static final String[] pluginClassNames = new String[]{
            "com.dradafen.sdk.user.UserPlugin",
            "com.dradafen.sdk.home.HomePlugin",
            "com.dradafen.sdk.home.room.RoomPlugin",
            "com.dradafen.sdk.cache.CachePlugin",
            "com.dradafen.sdk.device.DevicePlugin",
            "com.dradafen.sdk.wisdom.WisdomPlugin",
            "com.dradafen.sdk.activate.ActivatorPlugin",
            "com.dradafen.sdk.countdown.CountDownPlugin",
            "com.dradafen.sdk.timing.TimingPlugin",
            "com.dradafen.sdk.resource.ResourcePlugin",
            "com.dradafen.sdk.activate.gate.SigGatewayActivatorPlugin",
            "com.dradafen.sdk.sigmesh.SigMeshPlugin",
            "com.dradafen.sdk.user.CommonPlugin",
            "com.dradafen.sdk.user.UserPlugin",
            "com.dradafen.sdk.home.group.GroupPlugin",
            "com.dradafen.sdk.activate.ap.ApActivatorPlugin",
            "com.dradafen.sdk.share.SharePlugin",
            "com.dradafen.sdk.home.member.MemberPlugin",
    };

    static {
        // services must exist before the loop, because configure calls registerService, which
        // writes into it.
        services = new HashMap<>();
        // Instantiate each plugin by class name and let it register its services
        for (String className : pluginClassNames) {
            try {
                // Only the three checked reflection exceptions are caught; each is printed and
                // that plugin is skipped. A class that is not a Plugin throws ClassCastException,
                // which, like an exception from configure, escapes the static initializer as
                // ExceptionInInitializerError.
                Plugin plugin = (Plugin) Class.forName(className).newInstance();
                plugin.configure();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public abstract static class Plugin {
        public abstract void configure();

        public abstract void initApplication(Application application);

        public void registerService(Class protocol, Object provider) {
            services.put(protocol, provider);
        }


    }


}

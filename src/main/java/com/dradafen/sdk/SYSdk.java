/*
 * Static entry point that wires the SDK's plugins together. At class initialization each plugin
 * field is looked up once in PluginRegistry.services by its class key and cast to that type. init
 * hands the Application to every registered plugin, then sets the debug flag and starts SmartSdk.
 * Each getter returns the plugin's service object, or throws IllegalStateException when that
 * field's lookup found nothing. Plugins must be in the registry before SYSdk is first touched,
 * because nothing here repeats the lookup.
 */
package com.dradafen.sdk;

import app.sdk.SmartSdk;
import app.sdk.impl.PluginRegistry;

import android.app.Application;
import android.support.annotation.NonNull;

import com.dradafen.sdk.activate.ActivatorPlugin;
import com.dradafen.sdk.activate.IDeviceActivator;
import com.dradafen.sdk.activate.ap.ApActivatorPlugin;
import com.dradafen.sdk.activate.ap.IApActivator;
import com.dradafen.sdk.activate.gate.ISigGatewayActivator;
import com.dradafen.sdk.activate.gate.SigGatewayActivatorPlugin;
import com.dradafen.sdk.cache.CachePlugin;
import com.dradafen.sdk.cache.ICache;
import com.dradafen.sdk.countdown.CountDownPlugin;
import com.dradafen.sdk.countdown.ICountDown;
import com.dradafen.sdk.device.DevicePlugin;
import com.dradafen.sdk.device.IDevice;
import com.dradafen.sdk.home.HomePlugin;
import com.dradafen.sdk.home.IHome;
import com.dradafen.sdk.home.group.GroupPlugin;
import com.dradafen.sdk.home.group.IGroup;
import com.dradafen.sdk.home.member.IMember;
import com.dradafen.sdk.home.member.MemberPlugin;
import com.dradafen.sdk.home.room.IRoom;
import com.dradafen.sdk.home.room.RoomPlugin;
import com.dradafen.sdk.resource.IResource;
import com.dradafen.sdk.resource.ResourcePlugin;
import com.dradafen.sdk.share.IShare;
import com.dradafen.sdk.share.SharePlugin;
import com.dradafen.sdk.sigmesh.ISigMesh;
import com.dradafen.sdk.sigmesh.SigMeshPlugin;
import com.dradafen.sdk.timing.ITiming;
import com.dradafen.sdk.timing.TimingGroupPlugin;
import com.dradafen.sdk.timing.TimingPlugin;
import com.dradafen.sdk.user.CommonPlugin;
import com.dradafen.sdk.user.ICommon;
import com.dradafen.sdk.user.IUser;
import com.dradafen.sdk.user.UserPlugin;
import com.dradafen.sdk.wisdom.IWisdom;
import com.dradafen.sdk.wisdom.WisdomPlugin;
import com.telink.sig.mesh.util.TelinkLog;

public class SYSdk {

    public final static String mSdkVersion = "V1.2.7";

    /**
     * Starts true, but the one-argument init passes false, so calling it turns debug off.
     */
    public static boolean DEBUG = true;
    /**
     * Defaults to "cn" and changes only through setLanguage or direct assignment; init does not
     * pass it to SmartSdk.
     */
    public static String LANGUAGE = "cn";

    /**
     * These lookups run once, when the class is initialized. A null here means the plugin was not
     * registered yet. A value of another type would throw ClassCastException during class
     * initialization.
     */
    public static UserPlugin mUserPlugin = (UserPlugin) PluginRegistry.services.get(UserPlugin.class);
    public static HomePlugin mHomePlugin = (HomePlugin) PluginRegistry.services.get(HomePlugin.class);
    public static RoomPlugin mRoomPlugin = (RoomPlugin) PluginRegistry.services.get(RoomPlugin.class);
    public static MemberPlugin mMemberPlugin = (MemberPlugin) PluginRegistry.services.get(MemberPlugin.class);
    public static CommonPlugin mCommonPlugin = (CommonPlugin) PluginRegistry.services.get(CommonPlugin.class);
    public static CachePlugin mCachePlugin = (CachePlugin) PluginRegistry.services.get(CachePlugin.class);
    public static ActivatorPlugin mActivatorPlugin = (ActivatorPlugin) PluginRegistry.services.get(ActivatorPlugin.class);
    public static TimingPlugin mTimingPlugin = (TimingPlugin) PluginRegistry.services.get(TimingPlugin.class);
    public static CountDownPlugin mTimerPlugin = (CountDownPlugin) PluginRegistry.services.get(CountDownPlugin.class);
    public static ResourcePlugin mResourcePlugin = (ResourcePlugin) PluginRegistry.services.get(ResourcePlugin.class);
    public static SharePlugin mSharePlugin = (SharePlugin) PluginRegistry.services.get(SharePlugin.class);
    public static DevicePlugin mDevicePlugin = (DevicePlugin) PluginRegistry.services.get(DevicePlugin.class);
    public static WisdomPlugin mWisdomPlugin = (WisdomPlugin) PluginRegistry.services.get(WisdomPlugin.class);
    public static SigMeshPlugin mSigMeshPlugin = (SigMeshPlugin) PluginRegistry.services.get(SigMeshPlugin.class);
    public static GroupPlugin mGroupPlugin = (GroupPlugin) PluginRegistry.services.get(GroupPlugin.class);
    public static ApActivatorPlugin mApPlugin = (ApActivatorPlugin) PluginRegistry.services.get(ApActivatorPlugin.class);
    public static TimingGroupPlugin mTimingGroupPlugin = (TimingGroupPlugin) PluginRegistry.services.get(TimingGroupPlugin.class);
    public static SigGatewayActivatorPlugin mSigGatewayActivatorPlugin = (SigGatewayActivatorPlugin) PluginRegistry.services.get(SigGatewayActivatorPlugin.class);


    /**
     * Delegates to SmartSdk, which init hands the application to.
     */
    public static Application getApplication() {
        return SmartSdk.getApplication();
    }


    /**
     * Same as the four-argument form with no config or device URL and debug forced off.
     */
    public static void init(Application application) {
        SYSdk.init(application, null, null, false);
    }

    /**
     * Same as the four-argument form with both URLs null.
     */
    public static void init(Application application, boolean isDebug) {
        DEBUG = isDebug;
        SYSdk.init(application, null, null, DEBUG);
    }

    /**
     * Walks every key in the registry, not only the plugins cached in the fields above, so any
     * registered plugin gets the application. Each value is cast to PluginRegistry.Plugin, so a
     * value of any other type throws ClassCastException. The assert only runs when assertions are
     * enabled; otherwise a null value fails with NullPointerException on initApplication.
     */
    public static void init(Application application, String configUrl, String deviceUrl, boolean isDebug) {
        for (Class key : PluginRegistry.services.keySet()) {
            PluginRegistry.Plugin plugin = (PluginRegistry.Plugin) PluginRegistry.services.get(key);
            assert plugin != null;
            plugin.initApplication(application);
        }
        // DEBUG is set only after the plugin loop, so a plugin that reads it inside
        // initApplication sees the value from before this call.
        DEBUG = isDebug;
        // The Telink mesh library's logging follows the same flag.
        TelinkLog.ENABLE = DEBUG;
        // SmartSdk starts last, after every plugin has received the application.
        SmartSdk.getInstance().init(application, configUrl, deviceUrl, DEBUG);
    }

    /**
     * Only logs out through SmartSdk; the cached plugin fields and the DEBUG and LANGUAGE values
     * stay as they are.
     */
    public static void onDestroy() {
        SmartSdk.getInstance().logout();
    }

    public static boolean isDebug() {
        return DEBUG;
    }

    public static String getLanguage() {
        return LANGUAGE;
    }

    /**
     * Stored without checks, so a null is kept and later returned by getLanguage.
     */
    public static void setLanguage(String language) {
        LANGUAGE = language;
    }

    /**
     * Like every getter below, this checks the cached field rather than the registry, so a plugin
     * registered after SYSdk loaded still counts as missing.
     */
    @NonNull
    public static IUser getUserInstance() {
        if (mUserPlugin == null) {
            throw new IllegalStateException("用户插件未初始化");
        }
        return mUserPlugin.getUser();
    }

    @NonNull
    public static IHome getHomeInstance() {
        if (mHomePlugin == null) {
            throw new IllegalStateException("家庭插件未初始化");
        }
        return mHomePlugin.getPlugin();
    }

    @NonNull
    public static IRoom getRoomInstance() {
        if (mRoomPlugin == null) {
            throw new IllegalStateException("房间插件未初始化");
        }
        return mRoomPlugin.getPlugin();
    }

    @NonNull
    public static IMember getMemberInstance() {
        if (mMemberPlugin == null) {
            throw new IllegalStateException("成员插件未初始化");
        }
        return mMemberPlugin.getPlugin();
    }

    @NonNull
    public static ICommon getCommonInstance() {
        if (mCommonPlugin == null) {
            throw new IllegalStateException("常用插件未初始化");
        }
        return mCommonPlugin.getPlugin();
    }

    @NonNull
    public static ICache getCacheInstance() {
        if (mCachePlugin == null) {
            throw new IllegalStateException("缓存插件未初始化");
        }
        return mCachePlugin.getPlugin();
    }

    /**
     * Returns the single static DeviceActivatorImpl held by ActivatorPlugin, so every caller
     * shares one activator.
     */
    @NonNull
    public static IDeviceActivator getDeviceActivatorInstance() {
        if (mActivatorPlugin == null) {
            throw new IllegalStateException("配网插件未初始化");
        }
        return mActivatorPlugin.getDeviceActivator();
    }

    @NonNull
    public static ITiming getTimingManagerInstance() {
        if (mTimingPlugin == null) {
            throw new IllegalStateException("定时插件未初始化");
        }
        return mTimingPlugin.getTimingManager();
    }

    /**
     * Backed by TimingGroupPlugin, but returns the same ITiming type as getTimingManagerInstance,
     * so callers tell the two apart only by which getter they call.
     */
    @NonNull
    public static ITiming getTimingGroupInstance() {
        if (mTimingGroupPlugin == null) {
            throw new IllegalStateException("AP插件未初始化");
        }
        return mTimingGroupPlugin.getTimingManager();
    }

    /**
     * The field behind this getter holds the CountDownPlugin, and the result is an ICountDown.
     */
    @NonNull
    public static ICountDown getTimerManager() {
        if (mTimerPlugin == null) {
            throw new IllegalStateException("倒计时插件未初始化");
        }
        return mTimerPlugin.getTimerManager();
    }

    @NonNull
    public static IResource getResourceManager() {
        if (mResourcePlugin == null) {
            throw new IllegalStateException("资源插件未初始化");
        }
        return mResourcePlugin.getResource();
    }

    @NonNull
    public static IShare getShareManager() {
        if (mSharePlugin == null) {
            throw new IllegalStateException("分享插件未初始化");
        }
        return mSharePlugin.getShareManager();
    }

    @NonNull
    public static IDevice getDeviceInstance() {
        if (mDevicePlugin == null) {
            throw new IllegalStateException("设备插件未初始化");
        }
        return mDevicePlugin.getPlugin();
    }

    @NonNull
    public static IWisdom getWisdomInstance() {
        if (mWisdomPlugin == null) {
            throw new IllegalStateException("智能插件未初始化");
        }
        return mWisdomPlugin.getPlugin();
    }

    @NonNull
    public static ISigMesh getSigMeshInstance() {
        if (mSigMeshPlugin == null) {
            throw new IllegalStateException("SigMesh插件未初始化");
        }
        return mSigMeshPlugin.getSigMesh();
    }

    @NonNull
    public static IGroup getGroupInstance() {
        if (mGroupPlugin == null) {
            throw new IllegalStateException("群组插件未初始化");
        }
        return mGroupPlugin.getPlugin();
    }

    @NonNull
    public static IApActivator getApActivatorInstance() {
        if (mApPlugin == null) {
            throw new IllegalStateException("AP插件未初始化");
        }
        return mApPlugin.getApActivator();
    }

    /**
     * Reads the gateway plugin's getDeviceActivator, which returns an ISigGatewayActivator rather
     * than the plain IDeviceActivator.
     */
    @NonNull
    public static ISigGatewayActivator getSigGatewayInstance() {
        if (mSigGatewayActivatorPlugin == null) {
            throw new IllegalStateException("sigGateway插件未初始化");
        }
        return mSigGatewayActivatorPlugin.getDeviceActivator();
    }


}

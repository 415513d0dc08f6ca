/*
 * Holds process-wide SDK settings in static fields: a 32-character app id, and an HTTP and MQTT
 * server address pair chosen by a ServerType code. Callers chain the startWith methods on the
 * lazily created singleton. Until startWithServerType runs, getServerUrl and getMqttServerUrl
 * return empty strings. The class also supplies the Application, found by reflection when none is
 * stored, and starts Wi-Fi provisioning through EsptouchAsyncTask. clearAppData tears down the
 * current user's token, MQTT connection, cached data and camera session.
 */
package com.dradafen.iot.sdk;

import android.app.Application;
import android.text.TextUtils;

import com.manridy.applib.utils.FileUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.DB;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.iot.manager.OSSManager;
import com.dradafen.iot.manager.data.DeviceDataManager;
import com.dradafen.iot.manager.data.RoomDataManager;
import com.dradafen.iot.manager.mqtt.MQTTManager;
import com.dradafen.iot.task.EsptouchAsyncTask;
import com.videogo.openapi.EZOpenSDK;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;

public class GoodTimeSmartSDK {


    private static final String TAG = "GoodTimeSmartSDK";
    private static GoodTimeSmartSDK instance = null;
    public static class ServerType {
        public static final int DEV = 1;
        public static final int PRD = 2;

        public static final int NVC_DEV = 3;
        public static final int NVC_PRD = 4;
    }

    /**
     * These are static rather than per-instance, so a value set through the singleton is seen by
     * every caller. All of them start empty.
     */
    private static String APP_ID = "";
    private static String SERVER_URL = "";
    private static String MQTT_SERVER_URL = "";
    private static Application mApplication;

    private GoodTimeSmartSDK() {
    }

    /**
     * Double-checked locking. The outer null check skips the lock once an instance exists. The
     * inner check stops two threads that both saw null from each creating one.
     */
    public static GoodTimeSmartSDK getInstance() {
        if (instance == null) {
            synchronized (GoodTimeSmartSDK.class) {
                if (instance == null) {
                    instance = new GoodTimeSmartSDK();
                }
            }
        }
        return instance;
    }

    public GoodTimeSmartSDK startWithAppId(String appId) {
        if(TextUtils.isEmpty(appId))
            throw new IllegalArgumentException("appId is empty");
        // Only the length is validated, so any 32 characters are accepted.
        if(appId.length() != 32)
            throw new IllegalArgumentException("appId len not 32");
        APP_ID = appId;
        return this;
    }

    public GoodTimeSmartSDK startWithServerType(int serverType) {
        if(serverType != ServerType.DEV &&
                serverType != ServerType.PRD &&
                serverType != ServerType.NVC_DEV &&
                serverType != ServerType.NVC_PRD)
            throw new IllegalArgumentException("server url type illegal");

        // The check above ensures exactly one of these four branches runs. Each branch pairs one
        // HTTP base URL with one MQTT broker URL.
        if (serverType == ServerType.DEV) {
            SERVER_URL = "http://dev.alpha.example";
            MQTT_SERVER_URL = "tcp://mq.alpha.example:1883";
        } else if (serverType == ServerType.PRD) {
            SERVER_URL = "http://alpha.example:9003";
            MQTT_SERVER_URL = "tcp://alpha.example:1883";
        }else if (serverType == ServerType.NVC_DEV) {
            SERVER_URL = "http://qa.beta.example:9003";
            MQTT_SERVER_URL = "tcp://mq-qa.beta.example:1883";
        }else if (serverType == ServerType.NVC_PRD) {
            SERVER_URL = "http://api.beta.example:9003";
            MQTT_SERVER_URL = "tcp://mq.beta.example:1883";
        }
        LogUtil.i(TAG, "当前的SERVER_URL=[" + SERVER_URL + "] MQTT_SERVER_URL=[" + MQTT_SERVER_URL + "]");
        return this;
    }

    public String getServerUrl() {
        return SERVER_URL;
    }

    public String getMqttServerUrl() {
        return MQTT_SERVER_URL;
    }

    /**
     * 选择是否打印日志，调试用
     */
    public GoodTimeSmartSDK startWithLog(boolean showLog) {
        LogUtil.initLog(showLog);
        return this;
    }

    public void startEsptouchConfig(String ssid, String pwd,
                                    String appointDeviceSSID) {
        EsptouchAsyncTask task = new EsptouchAsyncTask();
        // The arguments are passed as AsyncTask varargs, so their order here (router SSID,
        // password, target device SSID) is the order the task receives them.
        task.execute(ssid, pwd, appointDeviceSSID);
    }

    public void stopEsptouchConfig() {

    }


    /**
     * Being synchronized, concurrent first calls perform the reflective lookup and store its
     * result one at a time.
     */
    public static synchronized Application getApplication() {
        if (mApplication == null) {
            mApplication = getSystemApp();
        }
        return mApplication;
    }

    private static Application getSystemApp() {
        Application app = null;
        try {
            // Reflectively calls the hidden ActivityThread.currentActivityThread() and reads its
            // mInitialApplication field, to get the process's Application without being handed a
            // Context.
            Class<?> activitythread = Class.forName("android.app.ActivityThread");
            Method m_currentActivityThread = activitythread.getDeclaredMethod("currentActivityThread");
            Field f_mInitialApplication = activitythread.getDeclaredField("mInitialApplication");
            f_mInitialApplication.setAccessible(true);
            Object current = m_currentActivityThread.invoke(null);
            Object app_o = f_mInitialApplication.get(current);
            app = (Application) app_o;

        } catch (Exception e) {
            // On any reflection failure it falls back to the stored field, which may still be
            // null, so getApplication can return null.
            app = mApplication;
        }
        return app;
    }


    public static EventBus getEventBus() {
        return EventBus.getDefault();
    }


    public void clearAppData() {

        //清除用户头像数据
        try {
            // Any exception in the avatar cleanup is only printed, so the steps below still run.
            // That includes a NullPointerException if no user is found for the stored uid, which
            // defaults to 0.
            Application application = getApplication();
            int curUserId = (int) SPUtil.get(application, "data_user_uid", 0);
            UserModel user = DB.getInstance().getUser(curUserId);
            String url = user.getIconUrl();
            FileUtil.deleteAvatarImageFile(application,url);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Unsubscribes from the IoT topics and then closes the client. After that the stored token
        // is removed, so later requests such as GoodTimeUser's read an empty token.
        MQTTManager.getInstance(App.getApp()).unsubscribeIot();
        MQTTManager.getInstance(App.getApp()).close();
        SPUtil.remove(App.getApp(), "data_user_token");
        DeviceDataManager.getInstance().clear();
        RoomDataManager.getInstance().clear();
        OSSManager.getInstance().onDestory();
        App.getApp().isFirstInitDevice = true;
        //在线程池中完成摄像头相关的清理工作
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
                EZOpenSDK.getInstance().logout();
            }
        });
    }
}

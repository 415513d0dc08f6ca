/*
 * Singleton entry point that sets up the SDK's shared services and holds session settings. init
 * must run first. It stores the Application, configures CacheStore, MMKV, LitePal, the worker
 * pool, the server and MQTT URLs and the log switches. It then starts the heartbeat threads and
 * registers a connectivity receiver. The URLs and the application are static, so every reader sees
 * whatever init, resetMqttInfo or setServerUrl wrote last. The user, home, room, country and token
 * accessors read and write CacheStore keys, several of which LogoutTask removes. getDeviceId
 * derives an identifier from hardware values.
 */
package app.sdk;

import app.manager.ConnectivityReceiver;
import app.manager.DeviceHeartManager;
import app.manager.ResourceManager;
import app.mqtt.GoodtimeManager;
import app.mqtt.MqttManager;
import app.net.RetrofitClient;
import app.util.CacheStore;
import app.util.Logger;

import android.app.Application;
import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.dradafen.smart.bean.MqttInfo;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.security.MessageDigest;
import java.util.Locale;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.litepal.LitePal;

public class SmartSdk {

    /**
     * Static, so init and the instance setters write values shared by everything. They stay empty
     * until init or a setter runs.
     */
    public static String serverUrl = "";
    public static String mqttUrl = "";
    public static SmartSdk instance;

    /**
     * Fallbacks that init uses when given a null URL.
     */
    public String defaultServerUrl = HostSettings.serverUrl;
    public String defaultMqttUrl = HostSettings.mqttUrl;
    public ConnectivityReceiver connectivityReceiver;

    public static Application application;
    public ExecutorService executor;

    /**
     * Creates the instance once under the class lock; init must still be called before the
     * services it sets up are used.
     */
    public static SmartSdk getInstance() {
        if (instance == null) {
            synchronized (SmartSdk.class) {
                if (instance == null) {
                    instance = new SmartSdk();
                }
            }
        }
        return instance;
    }

    /**
     * A null URL argument selects the default, while an empty string is kept as given. Returns
     * this for chaining.
     */
    public SmartSdk init(Application application, String serverIotUrl, String mqttServerUrl, boolean showLog) {
        SmartSdk.application = application;
        //本地存储初始化
        CacheStore.storeMode = 1;
        CacheStore.context = application;
        //MMkv 初始化MMkv
        MMKV.initialize(application);
        Logger.debug("HomeLinkKit", "initCacheThreadPool() called ");
        // The SynchronousQueue hands each task straight to a thread. Five threads stay alive, more
        // are created up to 100, and idle extras end after 60 seconds. A task arriving while all
        // 100 are busy is rejected.
        executor = new ThreadPoolExecutor(5, 100, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        //Litepal数据库初始化
        LitePal.initialize(application);
        this.serverUrl = (serverIotUrl == null) ? defaultServerUrl : serverIotUrl;
        this.mqttUrl = (mqttServerUrl == null) ? defaultMqttUrl : mqttServerUrl;
        Logger.info("HomeLinkKit", "当前的SERVER_URL=" + "[" + this.serverUrl + "]" + " MQTT_SERVER_URL=" + "[" + mqttUrl + "]");
        // showLog turns all five log levels on or off together.
        Logger.debugEnabled = showLog;
        Logger.infoEnabled = showLog;
        Logger.warnEnabled = showLog;
        Logger.errorEnabled = showLog;
        Logger.verboseEnabled = showLog;
        Logger.packageName = "com.dradafen.sdk";
        ResourceManager.getInstance();
        DeviceHeartManager.getInstance().startThreads();

        GoodtimeManager.getInstance();

        //注册网络变化广播接收器
        connectivityReceiver = new ConnectivityReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // getApplication now returns the application stored at the start of init, so the receiver
        // is registered on that context.
        getApplication().registerReceiver(connectivityReceiver, intentFilter);
        return this;
    }


    /**
     * When init has not stored an application, reads ActivityThread's initial application by
     * reflection and caches it in the static field. Any reflection failure is swallowed, and null
     * is returned.
     */
    public static synchronized Application getApplication() {
        if (application == null) {
            try {
                Class<?> activityThreadClazz = Class.forName("android.app.ActivityThread");
                Method method = activityThreadClazz.getDeclaredMethod("currentActivityThread");
                Field field = activityThreadClazz.getDeclaredField("mInitialApplication");
                field.setAccessible(true);
                application = ((Application) field.get(method.invoke(null)));
            } catch (Exception e) {
            }
        }
        return application;
    }

    /**
     * Returns an empty string when no token is stored.
     */
    public String getUserToken() {
        return (String) CacheStore.get(CacheStore.context, "data_user_token", "");
    }

    /**
     * 生成设备唯一标识
     */
    public String getDeviceId() {

        // Each source is read in its own try, so one failing read still leaves the others usable.
        String androidId = "";
        try {
            androidId = Settings.Secure.getString(application.getContentResolver(), Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        String serial = "";
        try {
            serial = Build.SERIAL;
        } catch (Exception e) {
            e.printStackTrace();
        }

        String uuid = "";
        try {
            // Each Build field adds one digit, its length modulo 10; a 7-character MODEL adds 7.
            // This string's hashCode and the serial's hashCode become the UUID's high and low 64
            // bits.
            String dev = "3883756" +
                    Build.BOARD.length() % 10 + Build.BRAND.length() % 10 +
                    Build.DEVICE.length() % 10 + Build.HARDWARE.length() % 10 +
                    Build.ID.length() % 10 + Build.MODEL.length() % 10 +
                    Build.PRODUCT.length() % 10 + Build.SERIAL.length() % 10;

            uuid = new UUID(dev.hashCode(),
                    Build.SERIAL.hashCode()).toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Dashes are removed, giving 32 hex characters. If building the UUID failed, the value
        // stays empty.
        uuid = uuid.replace("-", "");

        Log.d("DeviceIdUtil",
                "getDeviceId() called with: " + "androidid = [" + androidId + "] serial = " +
                        serial + " uuid = " + uuid);
        StringBuilder sb = new StringBuilder();
        // This fixed leading text means sb is never empty, so the hashing branch always runs. An
        // empty source is left out together with its separator.
        sb.append("  ");
        sb.append("|");
        if (androidId != null && androidId.length() > 0) {
            sb.append(androidId);
            sb.append("|");
        }
        if (serial != null && serial.length() > 0) {
            sb.append(serial);
            sb.append("|");
        }
        if (uuid != null && uuid.length() > 0) {
            sb.append(uuid);
        }
        if (sb.length() > 0) {
            try {
                String inStr = sb.toString();
                byte[] byteArray;
                try {
                    MessageDigest md = MessageDigest.getInstance("SHA1");
                    md.reset();
                    md.update(inStr.getBytes("UTF-8"));
                    byteArray = md.digest();
                } catch (Exception e) {
                    byteArray = "".getBytes();
                }

                StringBuilder md5StrBuff = new StringBuilder();
                for (int i = 0; i < byteArray.length; i++) {
                    // Masking with 0xFF maps a negative byte to 0 to 255, and single-digit values
                    // get a leading zero. So byte -1 gives ff and byte 10 gives 0a, and a 20-byte
                    // SHA-1 digest yields 40 characters, uppercased below.
                    String hex = Integer.toHexString(0xFF & byteArray[i]);
                    if (hex.length() == 1) {
                        md5StrBuff.append("0");
                    }
                    md5StrBuff.append(hex);
                }
                String result = md5StrBuff.toString().toUpperCase(Locale.CHINA);
                // Only an empty hex string or an exception reaches the random UUID below, which
                // differs on every call.
                if (result != null && result.length() > 0) {
                    return result;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        UUID random = UUID.randomUUID();
        return random.toString().replace("-", "");
    }

    /**
     * 重置MQTTInfo
     */
    public SmartSdk resetMqttInfo(MqttInfo mqttInfo) {
        StringBuffer sb = new StringBuffer();
        if (!mqttInfo.getAddr().contains("tcp://")) {
            sb.append("tcp://");
        }
        sb.append(mqttInfo.getAddr());
        sb.append(":");
        sb.append(mqttInfo.getPort());
        // Writes the static mqttUrl, so getMqttUrl returns the new value from here on.
        mqttUrl = sb.toString();
        MqttManager.getInstance().updateCredentials(mqttInfo);
        Logger.debug("HomeLinkKit", "resetMqttInfo() called with: " + "mqttInfo = [" + mqttInfo + "] MQTT_SERVER_URL=" + mqttUrl);
        return this;
    }

    public String getMqttUrl() {
        return mqttUrl;
    }

    /**
     * 设置服务器地址
     */
    public SmartSdk setServerUrl(String serverUrl) {
        // The new address is stored before initClients runs.
        this.serverUrl = serverUrl;
        RetrofitClient.getInstance().initClients();
        return this;
    }

    public String getServerUrl() {
        return serverUrl;
    }

    public void logout() {
        // Cleanup runs on a new thread, so logout returns before the caches and keys are cleared.
        new Thread(new LogoutTask(this)).start();
    }

    /**
     * 设置区ID
     */
    public void setRoomId(int roomId) {
        // Stored as an Integer, which getRoomId casts back; LogoutTask removes this key.
        CacheStore.put(getApplication(), "data_user_rid", roomId);
    }

    /**
     * 设置家庭ID
     */
    public void setHomeId(int homeId) {
        CacheStore.put(getApplication(), "data_user_hid", homeId);
    }

    /**
     * 设置邮箱
     */
    public void setUserEmail(String email) {
        CacheStore.put(getApplication(), "data_user_email", email);
    }

    /**
     * 设置用户ID
     */
    public void setUserId(int uid) {
        CacheStore.put(getApplication(), "data_user_uid", uid);
    }

    /**
     * 设置区域
     */
    public void setCountryCode(String code) {
        Logger.debug("HomeLinkKit", "setCountryCode() called with: " + "countryCode = [" + code + "]");
        CacheStore.put(getApplication(), "data_user_country", code);
    }

    /**
     * 获取区域
     */
    public String getCountryCode() {
        // Returns an empty string when no country has been set.
        Logger.debug("HomeLinkKit", "getCountryCode() called code=" + CacheStore.get(getApplication(), "data_user_country", ""));
        return (String) CacheStore.get(getApplication(), "data_user_country", "");
    }

    /**
     * 设置Token
     */
    public void setUserToken(String token) {
        CacheStore.put(getApplication(), "data_user_token", token);
    }

    /**
     * 获取区域ID
     */
    public int getCountryId() {
        // The country is stored as a string. An empty value gives 1, a numeric one is parsed ("86"
        // gives 86), and anything else is logged and also gives 1.
        String countryId = (String) CacheStore.get(getApplication(), "data_user_country", "");
        try {
            if (TextUtils.isEmpty(countryId)) {
                return 1;
            }
            return Integer.parseInt(countryId);
        } catch (Exception e) {
            Logger.error("HomeLinkKit", "", e);
        }
        return 1;
    }

    /**
     * 获取区ID
     */
    public int getRoomId() {
        // Returns 0 when no room id is stored. The same default applies to the home and user ids
        // below.
        return (Integer) CacheStore.get(getApplication(), "data_user_rid", 0);
    }

    /**
     * 获取家庭ID
     */
    public int getHomeId() {
        return (Integer) CacheStore.get(getApplication(), "data_user_hid", 0);
    }

    /**
     * 获取UserId
     */
    public int getUserId() {
        return (Integer) CacheStore.get(getApplication(), "data_user_uid", 0);
    }

    /**
     * 当前WiFi网络是否连接
     */
    public boolean isNetworkConnected() {
        // Checks only the Wi-Fi network type, so a phone online only over mobile data reports
        // false. A missing ConnectivityManager also gives false.
        boolean connected = false;
        ConnectivityManager connectivityManager = (ConnectivityManager)
                application.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
        } else {
            NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            if (networkInfo != null && networkInfo.isConnected()) {
                connected = true;
            }
        }
        return connected;
    }
}

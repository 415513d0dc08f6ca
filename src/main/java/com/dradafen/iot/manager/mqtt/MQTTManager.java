/*
 * Wraps one Paho MQTT Android client for the app. Each connect call builds a fresh client and
 * options, uses its argument as the client id, and connects with fixed credentials, automatic
 * reconnect and a persistent session. The first successful connect subscribes to the user's
 * topics, and every successful connect posts DATA_INIT_DEVICE_STATE on EventBus. Incoming payloads
 * go to ParseManager as strings, and commands go out on per-device and per-automation topics at
 * QoS 1. The other wrappers log exceptions instead of throwing, including the null client before
 * the first connect.
 */
package com.dradafen.iot.manager.mqtt;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.EventMsg;
import com.dradafen.iot.manager.ParseManager;
import com.dradafen.iot.sdk.GoodTimeSmartSDK;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;

/**
 * Describe：MQTTManager
 */

public class MQTTManager {

    private static final String TAG = "MQTTManager";
    private MqttAndroidClient client;
    private MqttConnectOptions conOpt;

    private String userName = "MQTT_USER";
    private String passWord = "MQTT_PASSWORD";

    /**
     * Connection timeout and keep-alive, both in seconds as MqttConnectOptions takes them.
     */
    private int timeOut = 10;
    private int keepAliveInterval = 30;

    private static MQTTManager instance;
    private Context mContext;
    private boolean canDoConnect = true; // mqtt连接控制
    /**
     * True until the first successful connect has subscribed; unsubscribeIot sets it back so that
     * the next successful connect subscribes again.
     */
    private boolean isNeedInitSub = true;

    private MQTTManager(Context mContext) {
        // Only the application context is kept, so the singleton holds no Activity.
        this.mContext = mContext.getApplicationContext();
    }

    /**
     * Created on the first call; later calls ignore their context argument and return the same
     * instance.
     */
    public static MQTTManager getInstance(Context mContext) {
        if (instance == null)
            instance = new MQTTManager(mContext);
        return instance;
    }

    private void init(String token) {
        // Each call replaces client with a new MqttAndroidClient whose client id is the given
        // string; MemoryPersistence keeps in-flight message state in memory only.
        client = new MqttAndroidClient(mContext.getApplicationContext(), GoodTimeSmartSDK.getInstance().getMqttServerUrl(), token, new MemoryPersistence());
        client.setCallback(mqttCallback);
        conOpt = new MqttConnectOptions();
        conOpt.setAutomaticReconnect(true); // 重连机制
        // With clean session off, the broker keeps the session for this client id across
        // disconnects.
        conOpt.setCleanSession(false);
        conOpt.setConnectionTimeout(timeOut);
        conOpt.setKeepAliveInterval(keepAliveInterval);
        conOpt.setUserName(userName);
        conOpt.setPassword(passWord.toCharArray());
    }

    public void connect(String clientId) {
        init(clientId);
        if (canDoConnect) {
            if (!client.isConnected()) {
                try {
                    client.connect(conOpt, null, iMqttActionListener);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private IMqttActionListener iMqttActionListener = new IMqttActionListener() {
        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            LogUtil.i(TAG, "mqtt connect success ");
            if (isNeedInitSub) {
                subscribeIot();
                isNeedInitSub = false;
            }
            // Posted on every successful connect, after any first-time subscribe request has been
            // issued.
            EventBus.getDefault().post(EventMsg.DATA_INIT_DEVICE_STATE);
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            LogUtil.i(TAG, "mqtt connect failed " + throwable.toString());
        }
    };

    private MqttCallback mqttCallback = new MqttCallback() {
        @Override
        public void messageArrived(String s, MqttMessage mqttMessage) throws Exception {
            // Payload bytes are decoded with the platform default charset. The topic is only
            // logged, so ParseManager receives the message body alone.
            String msg = new String(mqttMessage.getPayload());
            LogUtil.e(TAG, "MQTT消息: topic = " + s + " msg =" + msg);
            ParseManager.getInstance().parse(msg);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken iMqttDeliveryToken) {
            LogUtil.i(TAG, "deliveryComplete");
        }

        @Override
        public void connectionLost(Throwable throwable) {
            LogUtil.i(TAG, "connectionLost");
        }
    };

    private void publish(String msg, String topic, int qos) {
        try {
            // The retained flag is false, so the broker does not store the message for later
            // subscribers.
            client.publish(topic, msg.getBytes(), qos, false);
        } catch (Exception e) {
            LogUtil.d(TAG, "发布MQTT消息异常");
            e.printStackTrace();
        }
    }

    public void publishCmd(int did, String cmd) {
        // Device 12 is sent to topic "d/12"; publishAuto builds "w/" plus the automation id the
        // same way.
        publish(cmd, "d/" + did, 1);
    }

    public void publishAuto(long aid, String cmd) {
        publish(cmd, "w/" + aid, 1);
    }


    /**
     * topicFilter and qos are parallel arrays, one QoS per topic; failures are logged, not thrown.
     */
    public void subscribe(String[] topicFilter, int[] qos) {
        try {
            LogUtil.i(TAG, "execute subscribe -- qos = " + topicFilter.toString());
            client.subscribe(topicFilter, qos);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    public void unsubscribe(String topicFilter[]) {
        try {
            LogUtil.i(TAG, "execute unsubscribe  = " + topicFilter.toString());
            client.unsubscribe(topicFilter);
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    public void disconnect() {
        try {
            client.disconnect();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    public void close() {
        try {
            client.close();
        } catch (Exception e) {
            LogUtil.e(TAG, e.toString());
        }
    }

    public boolean isConnected() {
        boolean isConnect = false;
        try {
            // If connect has never run, client is null, and the caught exception leaves the result
            // false.
            isConnect = client.isConnected();
        } catch (Exception e) {
            LogUtil.i(TAG, e.toString());
        }
        return isConnect;
    }

    /**
     * 统一订阅, u/token | u/uid | u/a | u/all
     * QoS 0 表示消息只会请求发送一次，传输失败也不会重发。
     * QoS 1 表示消息至少需要送达一次，如果对应的 PUBACK 在超时之前没能接收到，消息会重新发送。
     * QoS 2 表示消息只能且必须送达一次。
     */
    public void subscribeIot() {
        // With nothing stored, the defaults give the topics "u/-1" and "u/" alongside the shared
        // u/a and u/all.
        String mToken = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", -1);
        String top = "u/";
        String topicFilter[] = new String[]{top + uid, top + mToken, "u/a", "u/all"};
        int qos = 1;
        int qosFilter[] = new int[]{qos, qos, qos, qos};
        subscribe(topicFilter, qosFilter);
        LogUtil.d(TAG, "subscribeIot() called");
    }

    public void unsubscribeIot() {
        String mToken = (String) SPUtil.get(App.getApp(), "data_user_token", "");
        int uid = (int) SPUtil.get(App.getApp(), "data_user_uid", -1);
        String top = "u/";
        // Topics are rebuilt from the values stored now, so they match the subscribed ones only
        // while uid and token are unchanged.
        String topicFilter[] = new String[]{top + uid, top + mToken, "u/a", "u/all"};
        unsubscribe(topicFilter);
        isNeedInitSub = true;
        LogUtil.d(TAG, "unsubscribeIot() called");
    }

    /**
     * 判断网络是否可用
     *
     * @return 是否可用
     */
    public boolean isConnectIsNormal() {
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        boolean isConnect = false;
        if (connectivityManager != null) {
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            // True means only that an active network exists and reports itself available; the MQTT
            // connection state is not checked.
            if (activeNetworkInfo != null && activeNetworkInfo.isAvailable()) {
                String name = activeNetworkInfo.getTypeName();
                LogUtil.i(TAG, "MQTT current network name：" + name);
                isConnect = true; // 网络正常
            } else {
                LogUtil.i(TAG, "MQTT no network");
            }
        } else {
            LogUtil.w(TAG, "connectivityManager is null");
        }
        return isConnect;
    }

}

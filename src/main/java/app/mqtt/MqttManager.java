/*
 * Keeps one MQTT client per logged-in user and runs its connect, retry, subscribe and publish
 * cycle on the main thread. doConnect only builds the client and its options and sets connecting.
 * The actual connect happens when the handler delivers message 1. ConnectActionListener then
 * subscribes the user and home topics, or reports the failure and reschedules through
 * checkReconnect. checkReconnect picks the delay: the retry counter's time when the status monitor
 * allows a connection, otherwise a 30-second recheck. A background SendThread drains messageQueue
 * one message at a time, using the publishing flag as a gate that publish's failure paths and a
 * successful connect clear.
 */
package app.mqtt;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.dradafen.smart.bean.MqttInfo;
import com.dradafen.smart.manager.model.HomeModel;
import com.dradafen.smart.manager.mqtt.MQConnStatus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

import org.eclipse.paho.android.service.MqttAndroidClient;
import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.greenrobot.eventbus.EventBus;

import app.event.EventMessage;
import app.util.Logger;
import app.manager.HomeDataManager;
import app.sdk.SmartSdk;
import app.status.StatusCallback;
import app.status.StatusListener;
import app.status.StatusMonitor;
import app.status.StatusObserver;
import app.status.MqttConnectionCallback;

/**
 * MQTT服务管理类
 */
public class MqttManager implements StatusCallback, Handler.Callback, StatusObserver {

    private static final String TAG = "MQTTManager";
    public static volatile MqttManager instance;
    public Context context;
    /**
     * Holds at most 30 queued messages; SendThread blocks in take() while it is empty.
     */
    public BlockingQueue<QueuedMessage> messageQueue = new LinkedBlockingQueue<>(30);
    public AtomicBoolean sendRunning = new AtomicBoolean(false);
    /**
     * Gate for SendThread: it is set before each queued publish and must be cleared before the
     * next message is taken; within this class, publish clears it on its failure paths for
     * subscribeListener and a successful connect clears it.
     */
    public AtomicBoolean publishing = new AtomicBoolean(false);
    /**
     * These credentials go into the connect options; doConnect reads these fields rather than the
     * user token, and updateCredentials replaces them.
     */
    public String username = "mqtt_user";
    public String password = "YOUR_MQTT_PASSWORD";
    public int connectionTimeout = 10;
    public int keepAliveInterval = 30;
    public IMqttActionListener publishListener = new PublishListener(this);
    public IMqttActionListener subscribeListener = new QueryStateListener(this);
    public StatusMonitor appStatus;
    /**
     * True once doConnect has built connection; it marks a prepared client, not a live link, which
     * isRealConnected checks separately.
     */
    public AtomicBoolean connecting;
    /**
     * Set when a connect call is issued and cleared by either connect callback; together with
     * lastConnectTime it keeps checkReconnect from starting another attempt within 60 seconds.
     */
    public AtomicBoolean reconnecting;
    public SafeHandler handler;
    public MqttConnectionCallback networkReceiver;
    public StatusListener stateListener;
    public IMqttActionListener connectListener;
    public MqttClientConfig connection;
    public long lastConnectTime;
    public SendThread sendThread;

    public MqttManager(@NonNull Context context) {
        this.context = context;
        this.appStatus = new StatusMonitor(this.context, this);
        this.connecting = new AtomicBoolean(false);
        this.reconnecting = new AtomicBoolean(false);
        // Bound to the main looper, so handleMessage, the retries and the checks they trigger all
        // run on the main thread.
        this.handler = new SafeHandler(Looper.getMainLooper(), this);
        this.networkReceiver = new MqttConnectionCallback(this.context, this);
        this.connectListener = new ConnectActionListener();
        this.sendThread = new SendThread();
        // Started before any connection exists; a message it takes meanwhile goes to publish's
        // not-connected branch, which clears publishing and asks checkReconnect for a retry.
        this.sendThread.start();
        // Only prepares the client; no connection is attempted until message 1 is handled.
        this.doConnect();
    }

    @Override
    public void onAppStateOk() {
        Logger.debug(TAG, "appStateOk() called  this.mAppStatus.checkIfNeedConnect()=" + this.appStatus.shouldConnect());
        if (this.appStatus.shouldConnect()) {
            // When a connection is allowed, the shared retry counter is reset before
            // checkReconnect reads its delay.
            RetryCounter.INSTANCE.reset();
        }

        this.checkReconnect();
    }

    public final synchronized void doConnect() {
        boolean isLogin = !TextUtils.isEmpty(SmartSdk.getInstance().getUserToken());
        Logger.info(TAG, "doConnect isLogin=[" + isLogin + "]");
        // Without a user token nothing is built and connecting stays false, which handleMessage
        // reports as failure code 1; an already prepared client is not rebuilt.
        if (isLogin && !this.connecting.get()) {

            MqttConnectOptions connOpts = new MqttConnectOptions();
            // The user token serves as the Paho client id, while clientId joins URL and token,
            // e.g. URL "U" and token "T" give "UT".
            String username = SmartSdk.getInstance().getUserToken();
            String url = SmartSdk.getInstance().getMqttUrl();
            MqttAndroidClient client = new MqttAndroidClient(context, url, username);
            String clientId = url + username;
            this.connection = new MqttClientConfig(client, context, connOpts, clientId, username, url, 1883);
            this.connection.notifyStatus(MQConnStatus.CONNECTING);
            connOpts.setCleanSession(true);
            connOpts.setConnectionTimeout(this.connectionTimeout);
            connOpts.setKeepAliveInterval(this.keepAliveInterval);
            connOpts.setMaxInflight(30);
            // The broker login uses the username and password fields, not the token held in the
            // local username variable, which shadows the field.
            connOpts.setUserName(this.username);
            connOpts.setPassword(this.password.toCharArray());
            // Paho's own reconnect is off because retries are scheduled through the handler by
            // checkReconnect.
            connOpts.setAutomaticReconnect(false);
            client.setCallback(this.networkReceiver);
            this.connection.options = connOpts;
            // Set after the options are attached, since handleMessage reads connection.options
            // once this flag is true.
            this.connecting.set(true);
        }

    }

    public boolean isRealConnected() {
        boolean connected = false;

        try {
            // An exception here, such as from a null connection, is treated as not connected.
            if (this.connecting.get() && this.connection.client.isConnected()) {
                connected = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return connected;
    }

    public void onDestroy() {
        Logger.debug(TAG, "onDestroy() called");
        // Clearing sendRunning before the interrupt lets SendThread leave its outer loop; the
        // interrupt only breaks a blocked take() or sleep(), and the loop would otherwise carry
        // on.
        this.sendRunning.set(false);
        this.publishing.set(false);
        if(this.sendThread != null) {
            sendThread.interrupt();
            this.sendThread = null;
        }

        // Unsubscribing comes before disconnect and close, while the client may still accept the
        // requests.
        this.unsubscribeIot();
        this.unsubscribeHomeTopics();
        if (this.handler != null) {
            this.removePendingMessages();
            // A disabled handler makes later sendEmptyMessageDelayed calls return false, so no
            // retry can be queued after teardown.
            this.handler.enabled = false;
        }

        // Disconnect is attempted only for a live link; unregisterResources and close below run
        // for any built client.
        if (this.connecting.get() && this.isRealConnected()) {
            try {
                this.connection.notifyStatus(MQConnStatus.DISCONNECTED);
                this.connection.client.disconnect(null, new DisconnectListener(this));
            } catch (MqttException e) {
                Logger.error(TAG, "Failed to disconnect the client with the handle: " + e.toString());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (this.connection != null && this.connection.client != null) {
            try {
                this.connection.client.unregisterResources();
                this.connection.client.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        this.connecting.set(false);
        this.appStatus.unregister();
        this.stateListener = null;
        // Clearing instance makes getInstance build a fresh manager and makes checkReconnect on
        // this object schedule nothing.
        instance = null;
    }

    public void checkReconnect() {
        if (instance != null) {
            boolean reconnect;
            try {
                // Reconnect when no client is prepared, or when it is not connected and either no
                // attempt is pending or the pending one began at least 60 s ago; e.g. prepared,
                // disconnected, reconnecting true and 20 s elapsed gives false, so the running
                // attempt is left alone.
                reconnect = !this.connecting.get() || !this.connection.client.isConnected() && (!this.reconnecting.get() || System.currentTimeMillis() - this.lastConnectTime >= 60000L);
            } catch (Exception e) {
                Logger.debug(TAG, "isNeedReconnect ", e);
                // Any failure reading the state, such as a null connection while connecting is
                // set, counts as needing a reconnect.
                reconnect = true;
            }

            if (reconnect) {
                if (this.stateListener != null) {
                    this.stateListener.onConnectFailure(5, "connect lost.");
                }

                if (this.appStatus.shouldConnect()) {
                    Logger.debug(TAG, "retry connect mqtt");
                    // Pending messages 1, 2 and 3 are dropped so that only one connect attempt is
                    // queued.
                    this.removePendingMessages();
                    this.handler.sendEmptyMessageDelayed(1, RetryCounter.INSTANCE.getRetryTime());
                } else {
                    Logger.debug(TAG, "retry connect mqtt with no network");
                    // When the status monitor disallows connecting, only a 30 s recheck (message
                    // 2) is queued; an already queued timeout (message 3) is kept.
                    this.handler.removeMessages(1);
                    this.handler.removeMessages(2);
                    this.handler.sendEmptyMessageDelayed(2, 30000L);
                }

                return;
            }
        }
        Logger.debug(TAG, "has in connecting");
    }

    // 1 starts a connection attempt; 2 and 3 re-check whether a reconnect is needed
    @Override
    public boolean handleMessage(Message message) {
        switch (message.what) {
            case 1:
                if (!this.connecting.get()) {
                    this.doConnect();
                }

                // connecting still false after doConnect means there was no user token.
                if (!this.connecting.get() && this.stateListener != null) {
                    this.stateListener.onConnectFailure(1, "没有登录");
                }

                if (this.connecting.get()) {
                    if (this.isRealConnected() && this.stateListener != null) {
                        this.stateListener.onConnectSuccess();
                    } else {
                        Logger.debug(TAG, "mqtt url=" + SmartSdk.getInstance().getMqttUrl());
                        this.reconnecting.set(true);
                        this.lastConnectTime = System.currentTimeMillis();
                        // Message 3 runs checkReconnect after 60 s unless a connect callback
                        // removed it first, which covers an attempt that never answers.
                        this.handler.sendEmptyMessageDelayed(3, 60000L);
                        this.connection.notifyStatus(MQConnStatus.CONNECTING);

                        try {
                            this.connection.client.connect(this.connection.options, null, this.connectListener);
                        } catch (MqttException e) {
                            Logger.error(TAG, "Failed to connect the client with the handle: " + e.getMessage());
                        }
                    }
                }
                return true;
            case 2:
            case 3:
                // Both rechecks fall through to return true.
                this.checkReconnect();
            default:
                return true;
        }
    }

    public void subscribeIot() {
        if (this.isRealConnected()) {
            String username = SmartSdk.getInstance().getUserToken();
            int uid = SmartSdk.getInstance().getUserId();
            // User topics for id and token plus the shared u/a and u/all, each at QoS 1; e.g. uid
            // 42 and token "T" give u/42, u/T, u/a, u/all.
            this.subscribe(new String[]{"u/" + uid, "u/" + username, "u/a", "u/all"}, new int[]{1, 1, 1, 1});
            Logger.debug(TAG, "subscribeIot() called uid = " + uid + " token = " + username);
            String[] topics = this.getHomeTopics();
            int[] qos = new int[topics.length];
            Arrays.fill(qos, 1);
            // Home topics are subscribed in a separate call and skipped when there are no homes;
            // e.g. homes 5 and 9 give h/5 and h/9 at QoS 1.
            if (topics.length > 0) {
                this.subscribe(topics, qos);
                Logger.debug(TAG, "subscribeHomeTopics() called  topics=" + Arrays.toString(topics));
            }

        }
    }

    public final void publish(String message, String to, int qos, IMqttActionListener listener) {
        // Every publish resets the shared retry counter, whether or not the link is up.
        RetryCounter.INSTANCE.reset();
        long before = System.currentTimeMillis();
        if (this.connecting.get() && this.isRealConnected()) {
            try {
                // The publish is asynchronous and its outcome goes to listener, so the logged time
                // only covers handing the message to the client.
                this.connection.client.publish(to, message.getBytes(), qos, false, null, listener);
                Logger.debug(TAG, "publish() called with: client.isConnected() = [" + this.connection.client.isConnected() + "]  发送用时: " + (System.currentTimeMillis() - before) + "毫秒");
            } catch (Exception e) {
                Logger.debug(TAG, "发送MQTT消息异常 ", e);
                // SendThread passes subscribeListener; clearing publishing here lets it take the
                // next message after a failed send.
                if (listener == this.subscribeListener) {
                    this.publishing.set(false);
                }
            }
        } else {
            Logger.debug(TAG, "publish Network Error isConnecting=[" + this.connecting + "]  ;isRealConnect=[" + this.isRealConnected() + "]  ;mqtt mgr=" + this + " ; connection=[" + this.connection + "]");
            if (listener == this.subscribeListener) {
                this.publishing.set(false);
            }
            // A publish while disconnected also asks for a reconnect; the message itself is not
            // kept or retried here.
            this.checkReconnect();
        }
    }

    public void subscribe(String[] topics, int[] qos) {
        try {
            Logger.info(TAG, "execute subscribe -- qos = " + Arrays.toString(topics));
            // Each call gets its own listener holding the topics for logging; failures are only
            // logged.
            this.connection.client.subscribe(topics, qos, null, new TopicActionListener(topics, 1));
        } catch (Exception e) {
            Logger.debug(TAG, "subscribe", e);
        }

    }

    public final void unsubscribe(String[] topics) {
        try {
            Logger.info(TAG, "execute unsubscribe  = " + Arrays.toString(topics));
            // onDestroy unsubscribes even when no client was ever built, for example without a
            // user token.
            if (this.connection != null && this.connection.client != null) {
                this.connection.client.unsubscribe(topics, null, new TopicActionListener(topics, 2));
            }
        } catch (Exception e) {
            Logger.debug(TAG, "unsubscribe", e);
        }

    }

    public static MqttManager getInstance() {
        // Double-checked locking; instance is volatile, so a second thread sees a fully built
        // manager.
        if (instance == null) {
            synchronized (MqttManager.class) {
                if (instance == null) {
                    instance = new MqttManager(SmartSdk.getApplication());
                }
            }
        }

        return instance;
    }

    /**
     * Covers all three handler message kinds: connect (1), no-network recheck (2) and attempt
     * timeout (3).
     */
    public final void removePendingMessages() {
        this.handler.removeMessages(1);
        this.handler.removeMessages(3);
        this.handler.removeMessages(2);
    }

    public void publishCmd(int deviceId, String deviceType, String payload) {
        Logger.debug(TAG, "publishCmd() called with: destId = [" + deviceId + "], destType = [" + deviceType + "], cmd = [" + payload + "]");

        // Topic is the type followed by the id with no separator, e.g. type "x" and id 7 give
        // "x7".
        this.publish(payload, deviceType + deviceId, 1, this.publishListener);
    }


    public void publishAuto(long pid, String payload) {
        Logger.debug(TAG, "publishAuto() called with: wid = [" + pid + "], cmd = [" + payload + "]");
        this.publish(payload, "w/" + pid, 1, this.publishListener);
    }

    public void publishDevice(int productId, String payload) {
        this.publish(payload, "d/" + productId, 1, this.publishListener);
    }

    public void updateCredentials(MqttInfo mqttInfo) {
        // Takes effect on the next doConnect, which copies these into fresh options; an already
        // built connection keeps its old login.
        this.username = mqttInfo.getUsername();
        this.password = mqttInfo.getPassword();
    }

    public void subscribeHomeTopic(int homeId) {
        String[] topics = new String[]{"h/" + homeId};
        int[] qos = new int[topics.length];
        Arrays.fill(qos, 1);
        this.subscribe(topics, qos);

        Logger.debug(TAG, "subscribeHomeTopic() called  topics=" + Arrays.toString(topics));
    }

    public void unsubscribeHomeTopic(int homeId) {
        String[] topics = new String[]{"h/" + homeId};
        this.unsubscribe(topics);
    }

    @NonNull
    public final String[] getHomeTopics() {
        // Each home id becomes "h/<id>"; if getHomes returns null or a lookup fails partway, the
        // exception is caught and the topics gathered so far are returned, possibly none.
        List<HomeModel> homeModels = HomeDataManager.getInstance().getHomes();
        List<String> realHomeIds = new ArrayList<>();

        try {
            for (int i = 0; i < homeModels.size(); ++i) {
                realHomeIds.add("h/" + homeModels.get(i).getHomeId());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String[] topics = new String[realHomeIds.size()];
        realHomeIds.toArray(topics);
        return topics;
    }

    private void unsubscribeHomeTopics() {
        Logger.debug(TAG, "unsubscribeHomeTopics() called");
        this.unsubscribe(this.getHomeTopics());
    }

    private void unsubscribeIot() {
        Logger.debug(TAG, "unsubscribeIot() called");
        String token = SmartSdk.getInstance().getUserToken();
        // Same four user topics that subscribeIot subscribes.
        this.unsubscribe(new String[]{"u/" + SmartSdk.getInstance().getUserId(), "u/" + token, "u/a", "u/all"});
    }

    class ConnectActionListener implements IMqttActionListener {

        ConnectActionListener() {
        }

        @Override
        public void onSuccess(IMqttToken asyncActionToken) {
            Logger.debug(TAG, "connect onSuccess mqtt=" + instance);
            // Ignored once onDestroy has cleared instance.
            if (instance != null) {
                // A success clears every pending retry and timeout message and releases publishing
                // so that queued sends resume.
                MqttManager.this.handler.removeMessages(3);
                MqttManager.this.handler.removeMessages(1);
                MqttManager.this.handler.removeMessages(2);
                MqttManager.this.publishing.set(false);
                if (connecting.get()) {
                    MqttManager.this.reconnecting.set(false);
                    MqttManager.this.connection.notifyStatus(MQConnStatus.CONNECTED);
                    MqttManager.this.subscribeIot();
                    if (MqttManager.this.stateListener != null) {
                        MqttManager.this.stateListener.onConnectSuccess();
                    }

                    // Announces the successful connect on the default EventBus.
                    EventBus.getDefault().post(new EventMessage(22007));
                }

            }
        }

        @Override
        public void onFailure(IMqttToken asyncActionToken, Throwable throwable) {
            Logger.debug(TAG, "connect onFailure");
            Logger.error(TAG, throwable != null ? throwable.getMessage() : "throwable == null");
            // Only the timeout is removed here; reconnecting is cleared before checkReconnect, so
            // the 60 s window does not hold back the next scheduled attempt.
            MqttManager.this.handler.removeMessages(3);
            if (connecting.get()) {
                MqttManager.this.reconnecting.set(false);
                MqttManager.this.connection.notifyStatus(MQConnStatus.DISCONNECTED);
                if (MqttManager.this.stateListener != null) {
                    String msg = throwable != null ? throwable.getMessage() : "";

                    MqttManager.this.stateListener.onConnectFailure(2, msg);
                }

                MqttManager.this.checkReconnect();
            }

        }
    }

    private class TopicActionListener implements IMqttActionListener {
        public String[] topics;
        /**
         * 1 means subscribe and 2 unsubscribe; it only selects the log text.
         */
        public int action;

        public TopicActionListener(String[] topics, int action) {
            this.topics = topics;
            this.action = action;
        }

        @Override
        public void onSuccess(IMqttToken iMqttToken) {
            Logger.debug(TAG, (this.action == 1 ? "subscribe" : "unsubscribe") + " onSuccess() called topics=" + Arrays.toString(this.topics) + "");
        }

        @Override
        public void onFailure(IMqttToken iMqttToken, Throwable throwable) {
            // The try keeps a null throwable from escaping through toString.
            try {
                Logger.error(TAG, (this.action == 1 ? "subscribe" : "unsubscribe") + "onFailure() exception = [" + throwable.toString() + "] topics=" + Arrays.toString(this.topics) + "");
            } catch (Exception e) {
                e.getMessage();
            }

        }
    }

    class SendThread extends Thread {
        @Override
        public void run() {
            // publishing starts false so that the first take can happen.
            sendRunning.set(true);
            publishing.set(false);
            Logger.debug(TAG, "SendQueryThread run() called 开始");

            while (sendRunning.get()) {
                try {
                    // A message is taken only while publishing is false; after each publish the
                    // flag stays true until something clears it, such as publish's failure paths
                    // or a successful connect, while the outer loop keeps checking sendRunning.
                    while (!publishing.get()) {
                        QueuedMessage qm = messageQueue.take();
                        publishing.set(true);
                        Logger.debug(TAG, "SendQueryThread run() publishing  deviceId=" + qm.deviceId);
                        publish(qm.message, qm.topic, qm.qos, subscribeListener);
                        // Spaces consecutive queued sends by at least 10 ms.
                        Thread.sleep(10);
                    }
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            Logger.debug(TAG, "SendQueryThread run() called 结束");
        }
    }
}

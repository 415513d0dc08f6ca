/*
 * Stand-in for the MQTT broker of this app's cloud: an embedded Moquette broker on 127.0.0.1 that
 * takes any client id and any credentials. The cloud stand-in publishes through it and watches
 * what devices publish.
 */
package standin.mqtt;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;
import io.moquette.broker.security.IAuthenticator;
import io.moquette.broker.security.IAuthorizatorPolicy;
import io.moquette.broker.subscriptions.Topic;
import io.moquette.interception.AbstractInterceptHandler;
import io.moquette.interception.InterceptHandler;
import io.moquette.interception.messages.InterceptConnectionLostMessage;
import io.moquette.interception.messages.InterceptDisconnectMessage;
import io.moquette.interception.messages.InterceptPublishMessage;
import io.moquette.interception.messages.InterceptSubscribeMessage;
import io.moquette.interception.messages.InterceptUnsubscribeMessage;

import io.netty.buffer.Unpooled;
import io.netty.handler.codec.mqtt.MqttMessageBuilders;
import io.netty.handler.codec.mqtt.MqttPublishMessage;
import io.netty.handler.codec.mqtt.MqttQoS;

import java.io.IOException;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class Broker {

    /** Gets every message a client publishes (not those the stand-in publishes itself). */
    public interface Listener {
        void onPublish(String topic, String payload, String clientId);
    }

    public static final String INTERNAL_CLIENT = "standin-cloud";

    private final int requestedPort;
    private final Server server = new Server();
    private final List<Listener> listeners = new CopyOnWriteArrayList<>();
    /** The topic filters each connected client has subscribed to, by client id. */
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();
    private int port;
    private boolean running;

    /** @param port the port to listen on, 0 for any free port */
    public Broker(int port) {
        this.requestedPort = port;
    }

    public synchronized Broker start() throws IOException {
        if (running) {
            return this;
        }
        port = requestedPort != 0 ? requestedPort : freePort();
        Properties props = new Properties();
        props.setProperty("host", "127.0.0.1");
        props.setProperty("port", String.valueOf(port));
        props.setProperty("allow_anonymous", "true");
        props.setProperty("persistence_enabled", "false");
        props.setProperty("telemetry_enabled", "false");
        // a loaded test machine may take longer than the default 10 s to read a client's CONNECT
        props.setProperty("netty.channel_timeout.seconds", "60");
        props.setProperty("netty.mqtt.message_size", String.valueOf(256 * 1024));
        List<? extends InterceptHandler> handlers = Collections.singletonList(new Watcher());
        server.startServer(new MemoryConfig(props), handlers, null, new AnyUser(), new AllowAll());
        running = true;
        return this;
    }

    public synchronized void stop() {
        if (running) {
            server.stopServer();
            running = false;
        }
    }

    public int getPort() {
        return port;
    }

    public String getUrl() {
        return "tcp://127.0.0.1:" + port;
    }

    public void addListener(Listener listener) {
        listeners.add(listener);
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    /** The topic filters the client (by client id) holds now; empty when it is not connected. */
    public Set<String> subscriptionsOf(String clientId) {
        Set<String> topics = subscriptions.get(clientId);
        return topics == null ? Collections.<String>emptySet() : Collections.unmodifiableSet(topics);
    }

    /** Drops the client's connection, as a broken network would; returns whether it was connected. */
    public boolean dropClient(String clientId) {
        return running && server.disconnectClient(clientId);
    }

    /** Publishes text with QoS 1, not retained, as the cloud would. */
    public void publish(String topic, String payload) {
        if (!running) {
            return;
        }
        MqttPublishMessage message = MqttMessageBuilders.publish()
                .topicName(topic)
                .retained(false)
                .qos(MqttQoS.AT_LEAST_ONCE)
                .payload(Unpooled.copiedBuffer(payload, StandardCharsets.UTF_8))
                .build();
        server.internalPublish(message, INTERNAL_CLIENT);
    }

    private static int freePort() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"))) {
            return socket.getLocalPort();
        }
    }

    private final class Watcher extends AbstractInterceptHandler {
        @Override
        public String getID() {
            return "standin-watcher";
        }

        @Override
        public void onPublish(InterceptPublishMessage msg) {
            if (INTERNAL_CLIENT.equals(msg.getClientID())) {
                return;
            }
            String payload = msg.getPayload().toString(StandardCharsets.UTF_8);
            for (Listener listener : listeners) {
                try {
                    listener.onPublish(msg.getTopicName(), payload, msg.getClientID());
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSubscribe(InterceptSubscribeMessage msg) {
            subscriptions.computeIfAbsent(msg.getClientID(), id -> ConcurrentHashMap.newKeySet()).add(msg.getTopicFilter());
        }

        @Override
        public void onUnsubscribe(InterceptUnsubscribeMessage msg) {
            Set<String> topics = subscriptions.get(msg.getClientID());
            if (topics != null) {
                topics.remove(msg.getTopicFilter());
            }
        }

        @Override
        public void onDisconnect(InterceptDisconnectMessage msg) {
            subscriptions.remove(msg.getClientID());
        }

        @Override
        public void onConnectionLost(InterceptConnectionLostMessage msg) {
            subscriptions.remove(msg.getClientID());
        }

        @Override
        public void onSessionLoopError(Throwable error) {
            error.printStackTrace();
        }
    }

    /** The app's credentials are placeholders, so every user name and password is accepted. */
    private static final class AnyUser implements IAuthenticator {
        @Override
        public boolean checkValid(String clientId, String username, byte[] password) {
            return true;
        }
    }

    private static final class AllowAll implements IAuthorizatorPolicy {
        @Override
        public boolean canWrite(Topic topic, String user, String client) {
            return true;
        }

        @Override
        public boolean canRead(Topic topic, String user, String client) {
            return true;
        }
    }
}

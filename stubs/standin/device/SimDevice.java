/*
 * Stand-in for one Wi-Fi device of this app (part of the device simulator, see Devices): it keeps
 * its attributes (the keys the app's state classes read: status, status1.., brightness, cct, mode,
 * srgbrgb, ctrl_percent, ...) and plays the commands of hosts.md section 2 on them.
 *
 *   attrs() / attr(key)       the device's state
 *   set(key, value)           a change made at the device itself (a button): it sends an inform
 *   setCloudLink(on)          joins or leaves the MQTT broker (login, then inform on joining)
 *   setOnLan(on)              is (or is not) on the phone's LAN: presence, discovery and TCP link
 *   commands()                what reached it: "mqtt|tcp|udp actionType body" (udp: a LAN group broadcast)
 *   passTime(ms)              moves its clock on (a running countdown ends sooner)
 *   version                   its firmware: "upgrade" from the cloud {version, downloadUrl} makes it
 *                             fetch the file over HTTP, run that version and log in again with it
 *
 * Control keys are applied as a device does: onoff -> status, onoffN -> statusN ("2" toggles),
 * set_xxx -> xxx, other keys as they are. A curtain (product type 05) moves: onoff 1 / set_ctrl_status
 * 1 opens (ctrl_percent to 0), onoff 0 / set_ctrl_status 0 closes (to 100), set_ctrl_status 2 stops,
 * set_ctrl_percent goes to a position; it reports ctrl_status 1/0 while moving and 2 when stopped.
 * A metering socket reports voltage/current/power in thousandths; power follows its on/off state.
 * A background music box (product type 0D) reports no state.
 * Countdowns (addObject/queryObject/deleteObject, role cd) run their trigger when they end.
 */
package standin.device;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.IMqttMessageListener;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public class SimDevice {

    public final int did;
    public final String pid;
    public final int hid;
    public final int uid;
    public final String mac;
    /** The firmware it runs; an update the cloud hands it changes it. */
    public volatile String version = "1.0.0";

    private final Devices host;
    private final LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
    private final List<String> commands = new ArrayList<>();
    private final Random random = new Random();
    private volatile MqttAsyncClient mqtt;
    private volatile boolean onLan;
    /** The gateway this BLE device is reached through (its mainDeviceId), 0 for none. */
    private volatile int gateway;
    private int seq;
    /** Set while a LAN group broadcast is played (on the devices loop). */
    private boolean broadcast;
    private JsonObject countdown;
    private ScheduledFuture<?> countdownTask;
    private long countdownEnd;
    private ScheduledFuture<?> motion;
    private long motionStart;
    private int motionFrom;
    private int motionTo;
    private JsonObject daylight = obj("enable", 0, "mode", 0, "timezone", "8", "offsetTime", 60, "rtcDevice", 1);

    SimDevice(Devices host, int did, String pid, int hid, int uid, String mac) {
        this.host = host;
        this.did = did;
        this.pid = pid;
        this.hid = hid;
        this.uid = uid;
        this.mac = mac;
        if (!"0D".equals(type())) {
            // a background music box reports no on/off state
            attrs.put("status", "0");
        }
        if (isCurtain()) {
            attrs.put("status1", "0");
            attrs.put("ctrl_status", "2");
            attrs.put("ctrl_percent", "100");
            attrs.put("run_time", "3000");
            attrs.put("dev_error", "0");
        } else if (isMeteringSocket()) {
            attrs.put("voltage", "220000");
            attrs.put("current", "0");
            attrs.put("power", "0");
            attrs.put("energy", "0");
        } else if ("09".equals(type()) && ("0001".equals(sub()) || "0004".equals(sub()))) {
            // fan lights: lights and fan off, speed 1, forward
            attrs.put("status1", "0");
            attrs.put("status2", "0");
            attrs.put("status3", "0");
            attrs.put("speed", "1");
            attrs.put("reversal", "0");
            attrs.put("mode", "1");
        } else if ("09".equals(type()) && "0002".equals(sub())) {
            // aroma diffuser: mist off, gear 1, mode 1, water in
            attrs.put("status1", "0");
            attrs.put("gear", "1");
            attrs.put("mode", "1");
            attrs.put("lack_water", "0");
        } else if ("04".equals(type()) || "09".equals(type())) {
            attrs.put("brightness", "100");
            attrs.put("cct", "50");
        }
    }

    /** Product type digits of the pid (01 socket, 03 switch, 04 light, 05 curtain, 09 mixture). */
    String type() {
        return pid.length() >= 8 ? pid.substring(6, 8) : "";
    }

    /** Sub-type digits of the pid (e.g. 0004 of a CW light). */
    String sub() {
        return pid.length() >= 12 ? pid.substring(8, 12) : "";
    }

    private boolean isCurtain() {
        return "05".equals(type());
    }

    private boolean isMeteringSocket() {
        return "01".equals(type()) && ("0004".equals(sub()) || "0005".equals(sub()))
                || pid.startsWith("0401000401", 4);
    }

    // ------------------------------------------------------------------ API

    public synchronized LinkedHashMap<String, String> attrs() {
        return new LinkedHashMap<>(attrs);
    }

    public synchronized String attr(String key) {
        return attrs.get(key);
    }

    /** A change made at the device itself; the app hears of it by an inform. */
    public void set(String key, String value) {
        host.loop.execute(() -> {
            synchronized (this) {
                attrs.put(key, value);
            }
            inform();
        });
    }

    public synchronized List<String> commands() {
        return new ArrayList<>(commands);
    }

    public boolean isOnLan() {
        return onLan;
    }

    public boolean isCloudLinked() {
        MqttAsyncClient c = mqtt;
        return c != null && c.isConnected();
    }

    /**
     * Makes this a BLE device behind the gateway: the app sends its commands to the gateway
     * (topic d/<gateway>, header.destId d/<did>), which passes them on.
     */
    public void setGateway(int gatewayDid) {
        gateway = gatewayDid;
    }

    /** On the LAN the device announces itself every second and takes the app's TCP link. */
    public void setOnLan(boolean on) {
        onLan = on;
        if (!on) {
            host.dropLinks(this);
        }
    }

    /** Joins (login, then inform) or leaves the MQTT broker. */
    public synchronized void setCloudLink(boolean on) {
        if (!on) {
            MqttAsyncClient c = mqtt;
            mqtt = null;
            if (c != null) {
                try {
                    c.disconnectForcibly(0, 1000);
                    c.close();
                } catch (MqttException e) {
                    // gone anyway
                }
            }
            return;
        }
        if (isCloudLinked()) {
            return;
        }
        // a link the broker drops while it is set up is tried again, on a new client
        MqttException failure = null;
        MqttAsyncClient linked = null;
        for (int attempt = 1; attempt <= 5 && linked == null; attempt++) {
            try {
                MqttAsyncClient c = new MqttAsyncClient(host.mqttUrl, "standin-device-" + did + "-" + random.nextInt(100000), new MemoryPersistence());
                MqttConnectOptions options = new MqttConnectOptions();
                options.setCleanSession(true);
                options.setAutomaticReconnect(false);
                options.setKeepAliveInterval(30);
                c.connect(options).waitForCompletion(30000);
                IMqttMessageListener listener = (topic, message) -> onMqtt(message);
                c.subscribe("d/" + did, 1, listener).waitForCompletion(10000);
                c.subscribe("g/+", 1, listener).waitForCompletion(10000);
                linked = c;
            } catch (MqttException e) {
                failure = e;
                System.err.println("device " + did + ": broker link attempt " + attempt + " failed: " + e);
                try {
                    Thread.sleep(300);
                } catch (InterruptedException interrupted) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
        }
        if (linked == null) {
            throw new IllegalStateException("device " + did + " cannot reach the broker " + host.mqttUrl, failure);
        }
        mqtt = linked;
        host.loop.execute(this::login);
    }

    /** Logs in on the home topic with its firmware version, then reports its state. */
    private void login() {
        publish("h/" + hid, message("login", "h/" + hid, random.nextInt(Integer.MAX_VALUE),
                obj("swVer", version, "did", String.valueOf(did))));
        inform();
    }

    /** Fetches the firmware from url and restarts on it (on the old one when the fetch fails), then logs in again. */
    private void upgrade(String url, String newVersion) {
        try (InputStream in = new URL(url).openStream()) {
            byte[] buf = new byte[4096];
            int size = 0;
            for (int n; (n = in.read(buf)) > 0; ) {
                size += n;
            }
            if (size > 0) {
                version = newVersion;
            }
        } catch (IOException | RuntimeException e) {
            System.err.println("device " + did + ": firmware fetch failed: " + e);
        }
        login();
    }

    // ------------------------------------------------------------------ commands

    private void onMqtt(MqttMessage message) {
        String text = new String(message.getPayload(), StandardCharsets.UTF_8);
        JsonObject cmd;
        try {
            cmd = com.google.gson.JsonParser.parseString(text).getAsJsonObject();
        } catch (RuntimeException e) {
            return;
        }
        host.loop.execute(() -> handle(cmd, null));
    }

    /** The device id a command is for (header.destId d/<did>), or -1. */
    static int destDid(JsonObject cmd) {
        String dest = str(header(cmd), "destId");
        if (dest == null || !dest.startsWith("d/")) {
            return -1;
        }
        try {
            return Integer.parseInt(dest.substring(2).split(",")[0].trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    /** Whether the command is a group command (header.destId g/<gid>) of a group this device is in. */
    private boolean inGroupOf(JsonObject cmd) {
        String dest = str(header(cmd), "destId");
        if (dest == null || !dest.startsWith("g/")) {
            return false;
        }
        try {
            return host.groupMembers.test(Integer.parseInt(dest.substring(2).trim()), did);
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /** A group command broadcast on the LAN: played when this device is in the group; answered on link (may be null). */
    void handleBroadcast(JsonObject cmd, Devices.Link link) {
        if (inGroupOf(cmd)) {
            broadcast = true;
            try {
                handle(cmd, link);
            } finally {
                broadcast = false;
            }
        }
    }

    /** Plays one command; link is the TCP link it came on, null for MQTT. Runs on the devices loop. */
    void handle(JsonObject cmd, Devices.Link link) {
        JsonObject header = header(cmd);
        String action = str(header, "actionType");
        JsonObject body = cmd.has("body") && cmd.get("body").isJsonObject() ? cmd.getAsJsonObject("body") : new JsonObject();
        SimDevice behind = action == null ? null : host.get(destDid(cmd));
        if (behind != null && behind.gateway == did) {
            // a gateway passes on the commands for its BLE devices over its mesh (a message and its
            // status take 300 ms there); they answer as themselves
            host.loop.schedule(() -> behind.handle(cmd, link), 300, TimeUnit.MILLISECONDS);
            return;
        }
        if (action == null || destDid(cmd) != did && !inGroupOf(cmd)) {
            return;
        }
        synchronized (this) {
            commands.add((broadcast ? "udp " : link == null ? "mqtt " : "tcp ") + action + " " + body);
        }
        JsonObject reply = obj("code", 1);
        boolean changed = false;
        switch (action) {
            case "control":
                changed = control(body.has("parmMaps") ? body.getAsJsonObject("parmMaps") : new JsonObject());
                break;
            case "get":
                reply.add("attrMaps", attrMaps());
                break;
            case "heartbeat":
                break;
            case "addObject":
                startCountdown(body.getAsJsonObject("obj"));
                break;
            case "queryObject":
                if (countdown != null) {
                    reply.add("obj", remainingCountdown());
                }
                break;
            case "deleteObject":
                stopCountdown();
                break;
            case "upgrade":
                // answered first; the update itself takes the device a while
                host.loop.execute(() -> upgrade(str(body, "downloadUrl"), str(body, "version")));
                break;
            case "getMcuInfo":
                reply.addProperty("mcuVersion", version);
                break;
            case "getDaylight":
                for (Map.Entry<String, JsonElement> e : daylight.entrySet()) {
                    reply.add(e.getKey(), e.getValue());
                }
                break;
            case "setDaylight":
                daylight = body.deepCopy();
                daylight.addProperty("rtcDevice", 1);
                reply.addProperty("rtcDevice", 1);
                break;
            default:
                // a gateway adds BLE devices near it (GatewayBle); otherwise not a command this device knows
                JsonObject ble = host.gatewayBle.handle(this, action, body);
                reply = ble != null ? ble : obj("code", 0);
        }
        String to = str(header, "sourceId");
        String answer = message(action, to, num(header, "tokenId"), reply);
        if (link != null) {
            link.write(answer);
        } else {
            publish(to, answer);
        }
        if (changed) {
            inform();
        }
    }

    /** Applies control keys; true when the state changed. */
    private boolean control(JsonObject parm) {
        boolean changed = false;
        for (Map.Entry<String, JsonElement> e : parm.entrySet()) {
            String key = e.getKey();
            String value = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
            if (isCurtain() && curtain(key, value)) {
                changed = true;
                continue;
            }
            String attr = key.startsWith("onoff") ? "status" + key.substring(5)
                    : key.startsWith("set_") ? key.substring(4) : key;
            synchronized (this) {
                if (key.startsWith("onoff") && "2".equals(value)) {
                    value = "1".equals(attrs.get(attr)) ? "0" : "1";
                }
                changed |= !value.equals(attrs.put(attr, value));
            }
        }
        if (isMeteringSocket()) {
            boolean on = "1".equals(attr("status"));
            synchronized (this) {
                attrs.put("current", on ? "100" : "0");
                attrs.put("power", on ? "22000" : "0");
            }
        }
        return changed;
    }

    // ------------------------------------------------------------------ curtain

    private boolean curtain(String key, String value) {
        int v;
        try {
            v = Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return false;
        }
        if ("onoff".equals(key) || "set_ctrl_status".equals(key)) {
            if (v == 2) {
                stopMotion();
            } else {
                synchronized (this) {
                    attrs.put("status", String.valueOf(v));
                }
                moveTo(v == 1 ? 0 : 100);
            }
            return true;
        }
        if ("set_ctrl_percent".equals(key)) {
            moveTo(Math.max(0, Math.min(100, v)));
            return true;
        }
        return false;
    }

    private void moveTo(int target) {
        stopMotion();
        int from = Integer.parseInt(attr("ctrl_percent"));
        if (from == target) {
            synchronized (this) {
                attrs.put("ctrl_status", "2");
            }
            return;
        }
        int runTime = Integer.parseInt(attr("run_time"));
        motionFrom = from;
        motionTo = target;
        motionStart = System.currentTimeMillis();
        synchronized (this) {
            attrs.put("ctrl_status", target < from ? "1" : "0");
        }
        long time = (long) Math.abs(target - from) * runTime / 100;
        motion = host.loop.schedule(() -> {
            motion = null;
            synchronized (this) {
                attrs.put("ctrl_percent", String.valueOf(motionTo));
                attrs.put("ctrl_status", "2");
            }
            inform();
        }, time, TimeUnit.MILLISECONDS);
    }

    private void stopMotion() {
        if (motion != null) {
            motion.cancel(false);
            motion = null;
            int runTime = Integer.parseInt(attr("run_time"));
            long moved = (System.currentTimeMillis() - motionStart) * 100 / Math.max(1, runTime);
            int at = motionTo < motionFrom ? (int) Math.max(motionTo, motionFrom - moved) : (int) Math.min(motionTo, motionFrom + moved);
            synchronized (this) {
                attrs.put("ctrl_percent", String.valueOf(at));
            }
        }
        synchronized (this) {
            attrs.put("ctrl_status", "2");
        }
    }

    // ------------------------------------------------------------------ countdown

    private void startCountdown(JsonObject obj) {
        stopCountdown();
        if (obj == null) {
            return;
        }
        JsonObject time = obj.has("time") ? obj.getAsJsonObject("time") : new JsonObject();
        long seconds = num(time, "hour") * 3600L + num(time, "min") * 60L + num(time, "sec");
        countdown = obj.deepCopy();
        countdownEnd = System.currentTimeMillis() + seconds * 1000;
        countdownTask = host.loop.schedule(this::endCountdown, seconds, TimeUnit.SECONDS);
    }

    private void endCountdown() {
        JsonObject trigger = countdown != null && countdown.has("trigger") ? countdown.getAsJsonObject("trigger") : new JsonObject();
        countdown = null;
        countdownTask = null;
        if (control(trigger)) {
            inform();
        }
    }

    /**
     * Moves the device's clock on by millis, so a test need not wait: a running countdown ends that
     * much sooner, and runs its trigger at once when its time has come.
     */
    public void passTime(long millis) {
        host.loop.execute(() -> {
            if (countdownTask == null) {
                return;
            }
            countdownTask.cancel(false);
            countdownEnd -= millis;
            countdownTask = host.loop.schedule(this::endCountdown,
                    Math.max(0, countdownEnd - System.currentTimeMillis()), TimeUnit.MILLISECONDS);
        });
    }

    private JsonObject remainingCountdown() {
        long left = Math.max(0, (countdownEnd - System.currentTimeMillis() + 999) / 1000);
        JsonObject obj = countdown.deepCopy();
        obj.add("time", obj("hour", (int) (left / 3600), "min", (int) (left % 3600 / 60), "sec", (int) (left % 60)));
        return obj;
    }

    private void stopCountdown() {
        if (countdownTask != null) {
            countdownTask.cancel(false);
        }
        countdownTask = null;
        countdown = null;
    }

    // ------------------------------------------------------------------ messages

    /** Sends the whole state to the app: over MQTT (home topic) and on its TCP links. */
    void inform() {
        JsonObject body = new JsonObject();
        body.add("attrMaps", attrMaps());
        String msg = message("inform", "h/" + hid, random.nextInt(Integer.MAX_VALUE), body);
        publish("h/" + hid, msg);
        host.sendOnLinks(this, msg);
    }

    private synchronized JsonObject attrMaps() {
        JsonObject a = new JsonObject();
        for (Map.Entry<String, String> e : attrs.entrySet()) {
            a.addProperty(e.getKey(), e.getValue());
        }
        return a;
    }

    private synchronized String message(String action, String to, int tokenId, JsonObject body) {
        JsonObject header = obj("timestamp", String.valueOf(System.currentTimeMillis()), "sourceId", "d/" + did,
                "destId", to == null ? "" : to, "actionType", action, "version", "0.0.1", "transferType", 0,
                "packetType", 1, "encryptType", 0, "tokenId", tokenId, "msgSeqId", ++seq);
        JsonObject msg = new JsonObject();
        msg.add("header", header);
        msg.add("body", body);
        msg.add("append", new JsonObject());
        return msg.toString();
    }

    private void publish(String topic, String payload) {
        MqttAsyncClient c = mqtt;
        if (c == null || !c.isConnected() || topic == null || topic.isEmpty()) {
            return;
        }
        try {
            c.publish(topic, payload.getBytes(StandardCharsets.UTF_8), 1, false);
        } catch (MqttException e) {
            // the link dropped; the app hears nothing, as from a real device
        }
    }

    /** The deviceInfo of the SYConfig discovery reply (UDP 0x1001 / 0x1002). */
    JsonObject deviceInfo() {
        JsonObject info = obj("deviceId", String.valueOf(did), "deviceName", "standin-" + did, "deviceVersion", version,
                "deviceProduct", pid, "deviceMac", mac, "userId", String.valueOf(uid), "attribute", 3, "changeMqttInfo", 0);
        JsonObject o = new JsonObject();
        o.add("deviceInfo", info);
        return o;
    }

    // ------------------------------------------------------------------ JSON helpers

    private static JsonObject header(JsonObject cmd) {
        return cmd.has("header") && cmd.get("header").isJsonObject() ? cmd.getAsJsonObject("header") : new JsonObject();
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && o.get(key).isJsonPrimitive() ? o.get(key).getAsString() : null;
    }

    private static int num(JsonObject o, String key) {
        try {
            return o.has(key) ? o.get(key).getAsInt() : 0;
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof Number) {
                o.addProperty((String) kv[i], (Number) v);
            } else if (v instanceof JsonElement) {
                o.add((String) kv[i], (JsonElement) v);
            } else {
                o.addProperty((String) kv[i], String.valueOf(v));
            }
        }
        return o;
    }
}

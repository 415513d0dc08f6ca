/*
 * Stand-in for the cloud HTTP API of this app: an HTTP server on 127.0.0.1 that takes the app's
 * request envelope {hA,hB,hC(token),hE,hF,hG(payload),hH}, answers {hRA,hRD,hRC} from the state it
 * keeps in memory, accepts OSS object uploads (PUT) and serves stored objects and firmware (GET).
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import standin.device.Devices;
import standin.device.SimDevice;
import standin.mqtt.Broker;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CloudServer {

    /** Computes the hRC of one path; throws CloudState.Fail for an error reply. */
    interface Handler {
        Object handle(Req req);
    }

    /** One API call: the payload (hG), the caller (from hC) and the files of a multipart upload. */
    static final class Req {
        final String path;
        final JsonElement g;
        final CloudState.User user;
        final CloudState.Session session;
        final Map<String, byte[]> files;

        Req(String path, JsonElement g, CloudState.User user, CloudState.Session session, Map<String, byte[]> files) {
            this.path = path;
            this.g = g;
            this.user = user;
            this.session = session;
            this.files = files;
        }

        JsonObject o() {
            return g != null && g.isJsonObject() ? g.getAsJsonObject() : new JsonObject();
        }

        JsonArray a() {
            return g != null && g.isJsonArray() ? g.getAsJsonArray() : new JsonArray();
        }

        String str(String key) {
            return Json.str(o(), key);
        }

        String str(String key, String def) {
            return Json.str(o(), key, def);
        }

        int num(String key) {
            if (!Json.has(o(), key)) {
                throw new CloudState.Fail(CloudState.BAD_REQUEST, "missing " + key);
            }
            return Json.num(o(), key, 0);
        }

        int num(String key, int def) {
            return Json.num(o(), key, def);
        }

        long lng(String key) {
            if (!Json.has(o(), key)) {
                throw new CloudState.Fail(CloudState.BAD_REQUEST, "missing " + key);
            }
            return Json.lng(o(), key, 0);
        }
    }

    private static final class Route {
        final Handler handler;
        final boolean open;

        Route(Handler handler, boolean open) {
            this.handler = handler;
            this.open = open;
        }
    }

    public static final String BUCKET = "standin-bucket";

    final CloudState state = new CloudState();
    private final Map<String, Route> routes = new HashMap<>();
    private final int requestedPort;
    private final boolean verbose = Boolean.getBoolean("standin.verbose");
    private HttpServer server;
    private ExecutorService executor;
    /** The device simulator that plays the Wi-Fi devices this cloud binds (attachDevices). */
    Devices simulator;

    /** @param port the port to listen on, 0 for any free port */
    public CloudServer(int port) {
        this.requestedPort = port;
        AccountPaths.register(this, state);
        HomePaths.register(this, state);
        DevicePaths.register(this, state);
        ScenePaths.register(this, state);
    }

    /** Port from the system property standin.cloud.port (default 0 = any free port). */
    public CloudServer() {
        this(Integer.getInteger("standin.cloud.port", 0));
    }

    /** A path that needs a valid token in hC. */
    void on(String path, Handler handler) {
        routes.put(path, new Route(handler, false));
    }

    /** A path called before login (no token). */
    void open(String path, Handler handler) {
        routes.put(path, new Route(handler, true));
    }

    public synchronized CloudServer start() throws IOException {
        if (server != null) {
            return this;
        }
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", requestedPort), 50);
        server.createContext("/", this::exchange);
        executor = Executors.newFixedThreadPool(4);
        server.setExecutor(executor);
        server.start();
        synchronized (state) {
            state.baseUrl = getBaseUrl();
        }
        return this;
    }

    public synchronized void stop() {
        if (server != null) {
            server.stop(0);
            executor.shutdownNow();
            server = null;
        }
    }

    public int getPort() {
        return server == null ? requestedPort : server.getAddress().getPort();
    }

    /** The base URL the app is pointed at, with the trailing slash Retrofit needs. */
    public String getBaseUrl() {
        return "http://127.0.0.1:" + getPort() + "/";
    }

    /** Sends the cloud's MQTT notices through the broker and follows what devices publish there. */
    public void attachBroker(final Broker broker) {
        synchronized (state) {
            state.mqttHost = "127.0.0.1";
            state.mqttPort = broker.getPort();
            state.publisher = broker::publish;
        }
        broker.addListener((topic, payload, clientId) -> {
            synchronized (state) {
                state.onBrokerMessage(topic, payload);
            }
        });
    }

    /** Plays the Wi-Fi devices the cloud binds (addDevice) and unplugs those it unbinds. */
    public void attachDevices(Devices devices) {
        synchronized (state) {
            simulator = devices;
        }
        devices.gatewayBle.setCloud(new standin.device.GatewayBle.Cloud() {
            @Override
            public int newDeviceId() {
                synchronized (state) {
                    return state.newDeviceId();
                }
            }

            @Override
            public void bind(int gatewayDid, int did, String pid, String mac, int uid) {
                synchronized (state) {
                    CloudState.Device gateway = state.devices.get(gatewayDid);
                    DevicePaths.addDevice(state, state.users.get(uid), Json.obj("pid", pid, "deviceAddress", mac,
                            "hId", gateway.hid, "roomId", gateway.roomId, "mainDeviceId", gatewayDid, "deviceVersion", "1.0.0"), did);
                }
            }
        });
        devices.setGroupMembers((gid, did) -> {
            synchronized (state) {
                CloudState.Group g = state.groups.get(gid);
                return g != null && g.dids.contains(did);
            }
        });
    }

    // ------------------------------------------------------------------ hooks for tests and runs


    /** The last verification code issued for the account (also printed when it is issued). */
    public String getVerificationCode(String account) {
        synchronized (state) {
            return state.codes.get(account);
        }
    }

    /** Registers an account (with its default home) without a verification code; returns the user id. */
    public int createUser(String account, String password) {
        synchronized (state) {
            return state.createUser(account, password).id;
        }
    }

    /** Offers firmware for a product; upgradeDetails then reports it to devices of that pid. */
    public void addFirmware(String pid, String version, byte[] data, String updateContent) {
        synchronized (state) {
            CloudState.Firmware f = new CloudState.Firmware();
            f.pid = pid;
            f.version = version;
            f.data = data;
            f.content = updateContent == null ? "" : updateContent;
            state.firmware.put(pid, f);
        }
    }

    public void setAppVersion(String versionNum, String updateContent) {
        synchronized (state) {
            state.appVersion = versionNum;
            state.appUpdateContent = updateContent == null ? "" : updateContent;
        }
    }

    /** Adds a notice message for the account and sends it the messageNotice; returns the message id. */
    public int postNotice(String account, String title, String content) {
        synchronized (state) {
            CloudState.User u = state.userByAccount(account);
            if (u == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            return state.postMessage(u.id, 2, 0, title, content).id;
        }
    }

    // addRoom, addDevice and addGroup change the state without a notice: the app sees the change
    // on its next load, as after a change made while it was away.

    /** Adds a room to the account's current home; returns the room id. */
    public int addRoom(String account, String name) {
        synchronized (state) {
            CloudState.Home h = state.currentHome(userOf(account));
            return state.addRoom(h, name, "", 2).id;
        }
    }

    /** Binds a device of the product to the account's current home, in the room (0 = the default room); returns its id. */
    public int addDevice(String account, int roomId, String pid, String name) {
        synchronized (state) {
            CloudState.User u = userOf(account);
            CloudState.Home h = state.currentHome(u);
            CloudState.Device d = new CloudState.Device();
            d.did = state.newDeviceId();
            d.hid = h.hid;
            d.ownerId = u.id;
            CloudState.Room room = state.rooms.get(roomId);
            d.roomId = room != null && room.hid == h.hid ? room.id : state.defaultRoom(h.hid).id;
            d.pid = pid;
            d.name = name;
            d.status = 1;
            d.bindTime = System.currentTimeMillis();
            d.loginTime = d.bindTime;
            state.devices.put(d.did, d);
            return d.did;
        }
    }

    /** Binds a BLE device of the product under the gateway (its mainDeviceId), in the gateway's home; returns its id. */
    public int addGatewayDevice(String account, int gatewayDid, String pid, String name) {
        int did = addDevice(account, 0, pid, name);
        synchronized (state) {
            state.devices.get(did).mainDeviceId = gatewayDid;
        }
        return did;
    }

    /** A group of the product in the account's current home holding the given devices; returns its id. */
    public int addGroup(String account, String name, String pid, int... dids) {
        synchronized (state) {
            CloudState.User u = userOf(account);
            CloudState.Home h = state.currentHome(u);
            CloudState.Group g = new CloudState.Group();
            g.id = state.newGroupId();
            g.hid = h.hid;
            g.editUserId = u.id;
            g.name = name;
            g.pid = pid;
            g.createTime = System.currentTimeMillis();
            g.sortNum = state.groups.size();
            for (int did : dids) {
                g.dids.add(did);
            }
            state.meshOrWifi(g, h);
            state.groups.put(g.id, g);
            return g.id;
        }
    }

    /**
     * The cloud's clock reaches that time: every switched-on timing due then sends its action to its
     * device or group (see ScenePaths.runTimings).
     */
    public void runTimings(java.time.LocalDateTime at) {
        synchronized (state) {
            ScenePaths.runTimings(state, at);
        }
    }

    /** The group's name, or null when there is no such group. */
    public String groupName(int groupId) {
        synchronized (state) {
            CloudState.Group g = state.groups.get(groupId);
            return g == null ? null : g.name;
        }
    }

    /** The group's member devices, or null when there is no such group. */
    public java.util.List<Integer> groupMembers(int groupId) {
        synchronized (state) {
            CloudState.Group g = state.groups.get(groupId);
            return g == null ? null : new java.util.ArrayList<>(g.dids);
        }
    }

    private CloudState.User userOf(String account) {
        CloudState.User u = state.userByAccount(account);
        if (u == null) {
            throw new IllegalArgumentException("no account " + account);
        }
        return u;
    }

    /** A BLE-mesh device as the home's mesh storage (mesh.do) lists it; keys in hex. */
    public static final class MeshNode {
        public final int did;
        public final int address;
        public final String deviceKey;
        public final String netKey;
        public final String appKey;

        MeshNode(int did, int address, String deviceKey, String netKey, String appKey) {
            this.did = did;
            this.address = address;
            this.deviceKey = deviceKey;
            this.netKey = netKey;
            this.appKey = appKey;
        }
    }

    /**
     * Registers the factory triple of a BLE-mesh device, as its maker does before it ships: the
     * mesh triple lookup (getAligenieTriple.do) then hands the app this AliGenie product id and the
     * 16-byte auth value for the MAC, with the BLE product of that AliGenie id.
     */
    public void addMeshTriple(String mac, String aliPid, byte[] authValue) {
        StringBuilder hex = new StringBuilder();
        for (byte b : authValue) {
            hex.append(String.format("%02X", b & 0xFF));
        }
        synchronized (state) {
            state.meshTriples.put(DevicePaths.mac(mac), new String[]{aliPid, hex.toString()});
        }
    }

    /**
     * Binds a BLE-mesh device that another phone of the home provisioned to the account's current
     * home, in the default room: the home's next unicast address and a new device key. mesh.do
     * lists it from then on; the app sees it on its next load.
     */
    public MeshNode addMeshDevice(String account, String pid, String mac, String name) {
        synchronized (state) {
            CloudState.User u = state.userByAccount(account);
            if (u == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            CloudState.Home h = state.currentHome(u);
            CloudState.Device d = new CloudState.Device();
            d.did = state.newDeviceId();
            d.hid = h.hid;
            d.ownerId = u.id;
            d.roomId = state.defaultRoom(h.hid).id;
            d.pid = pid;
            d.name = name;
            d.mac = DevicePaths.mac(mac);
            d.locaDid = h.nextUnicast;
            h.nextUnicast += 4;
            d.deviceKey = state.hex(16);
            d.status = 1;
            d.bindTime = System.currentTimeMillis();
            d.loginTime = d.bindTime;
            state.devices.put(d.did, d);
            return new MeshNode(d.did, d.locaDid, d.deviceKey, h.netKey, h.appKey);
        }
    }

    /**
     * Binds a new device to the account's current home, as another client of the account would, and
     * sends the home's refresh notice; returns the device id. The attached device simulator plays
     * it (standin.device.Devices): it joins the broker and reports its state.
     */
    public int addDevice(String account, String pid, String name) {
        CloudState.Device d;
        int uid;
        synchronized (state) {
            CloudState.User u = state.userByAccount(account);
            if (u == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            uid = u.id;
            d = DevicePaths.addDevice(state, u, Json.obj("pid", pid, "deviceName", name == null ? "" : name,
                    "deviceAddress", state.hex(6), "deviceVersion", "1.0.0"), 0);
        }
        if (simulator != null) {
            SimDevice sim = simulator.plug(d.did, pid, d.hid, uid, d.mac);
            synchronized (state) {
                d.attrs.putAll(sim.attrs());
                d.status = 1;
            }
        }
        return d.did;
    }

    /** Stores a scene for the account as the add path would (a WisdomModel as JSON text); returns its wid. */
    public long addScene(String account, String model) {
        synchronized (state) {
            JsonObject added = ScenePaths.add(state, userOf(account), Json.parseObj(model));
            return Json.lng(added.getAsJsonObject("wisdom"), "wid", 0);
        }
    }

    /** The scenes and automations of the account's current home, as the list path returns them. */
    public JsonArray getScenes(String account) {
        synchronized (state) {
            CloudState.Home h = state.currentHome(userOf(account));
            JsonArray list = new JsonArray();
            for (CloudState.Wisdom w : state.wisdoms.values()) {
                if (w.hid == h.hid) {
                    list.add(w.model.deepCopy());
                }
            }
            return list;
        }
    }

    /** Ends every session of the account, as when its tokens expire: the next call gets 10100. */
    public void expireSessions(String account) {
        synchronized (state) {
            CloudState.User u = state.userByAccount(account);
            if (u == null) {
                throw new IllegalArgumentException("no account " + account);
            }
            state.dropSessions(u.id);
        }
    }

    /**
     * Calls a path as the account would from another phone (e.g. the owner inviting someone to a
     * home); returns the reply's hRC as JSON text, or throws IllegalStateException with the error.
     */
    public String callAs(String account, String path, String payload) {
        Route route = routes.get(path);
        if (route == null) {
            throw new IllegalArgumentException("no such path: " + path);
        }
        synchronized (state) {
            try {
                Object data = route.handler.handle(new Req(path, Json.parseObj(payload), userOf(account), null,
                        new LinkedHashMap<String, byte[]>()));
                return Json.tree(data).toString();
            } catch (CloudState.Fail f) {
                throw new IllegalStateException(f.code + " " + f.getMessage());
            }
        }
    }

    /**
     * Binds a BLE device of the product behind the gateway (addGatewayDevice) and lets the device
     * simulator play it through the gateway; returns its id.
     */
    public int addDeviceBehindGateway(String account, int gatewayDid, String pid, String name) {
        int did = addGatewayDevice(account, gatewayDid, pid, name);
        if (simulator != null) {
            CloudState.Device d;
            synchronized (state) {
                d = state.devices.get(did);
                d.mac = state.hex(6);
            }
            SimDevice sim = simulator.plug(did, pid, d.hid, d.ownerId, d.mac);
            sim.setGateway(gatewayDid);
            synchronized (state) {
                d.attrs.putAll(sim.attrs());
            }
        }
        return did;
    }

    /** A stored object (an OSS upload), by key with or without the bucket. */
    public byte[] getObject(String key) {
        synchronized (state) {
            return state.objects.get(objectKey(key));
        }
    }

    // ------------------------------------------------------------------ HTTP

    private void exchange(HttpExchange ex) {
        try {
            String method = ex.getRequestMethod();
            // the raw target: OSS puts to "//key" on an IP endpoint, which URI would read as an authority
            String path = ex.getRequestURI().toString().split("\\?", 2)[0];
            while (path.startsWith("/")) {
                path = path.substring(1);
            }
            byte[] body = readAll(ex.getRequestBody());
            if (verbose && !"POST".equals(method)) {
                System.out.println("[standin cloud] " + method + " " + ex.getRequestURI() + " (" + body.length + " bytes)");
            }
            if ("PUT".equals(method)) {
                putObject(ex, path, body);
            } else if ("GET".equals(method) || "HEAD".equals(method)) {
                getFile(ex, path, "HEAD".equals(method));
            } else if ("POST".equals(method)) {
                String contentType = ex.getRequestHeaders().getFirst("Content-Type");
                Route route = routes.get(path);
                String reply = route == null ? null : call(route, path, contentType, body);
                if (reply == null) {
                    reply = envelope(CloudState.NOT_FOUND, "no such path: " + path, null);
                    send(ex, 404, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8), false);
                } else {
                    send(ex, 200, "application/json;charset=UTF-8", reply.getBytes(StandardCharsets.UTF_8), false);
                }
            } else {
                send(ex, 405, "text/plain", new byte[0], false);
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8), false);
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private String call(Route route, String path, String contentType, byte[] body) {
        Map<String, byte[]> files = new LinkedHashMap<>();
        JsonObject env;
        JsonElement g;
        if (contentType != null && contentType.toLowerCase().startsWith("multipart/")) {
            // the legacy avatar upload: the envelope fields are form parts, the image a file part
            env = multipart(contentType, body, files);
            g = env;
        } else {
            env = Json.parseObj(new String(body, StandardCharsets.UTF_8));
            if (env == null) {
                return envelope(CloudState.BAD_REQUEST, "body is not a JSON object", null);
            }
            g = env.has("hG") ? env.get("hG") : new JsonObject();
        }
        String token = Json.str(env, "hC");
        String reply;
        synchronized (state) {
            CloudState.Session session = token == null ? null : state.sessions.get(token);
            CloudState.User user = session == null ? null : state.users.get(session.uid);
            if (!route.open && user == null) {
                reply = envelope(CloudState.TOKEN_EXPIRED, "token expired, please log in again", null);
            } else {
                try {
                    Object data = route.handler.handle(new Req(path, g, user, session, files));
                    reply = envelope("1", "success", data);
                } catch (CloudState.Fail f) {
                    reply = envelope(f.code, f.getMessage(), null);
                }
            }
        }
        if (verbose) {
            System.out.println("[standin cloud] " + path + " " + g + " -> " + reply);
        }
        return reply;
    }

    /** hRA, hRD and hRC are always present: the app drops a reply that lacks one of them. */
    static String envelope(String code, String message, Object data) {
        return Json.obj("hRA", code, "hRD", message, "hRC", Json.tree(data)).toString();
    }

    private void putObject(HttpExchange ex, String path, byte[] body) throws IOException {
        synchronized (state) {
            state.objects.put(objectKey(path), body);
        }
        ex.getResponseHeaders().add("ETag", "\"" + md5(body) + "\"");
        ex.getResponseHeaders().add("x-oss-request-id", Long.toHexString(System.nanoTime()));
        ex.getResponseHeaders().add("x-oss-hash-crc64ecma", Long.toUnsignedString(crc64(body)));
        send(ex, 200, "application/xml", new byte[0], false);
    }

    private void getFile(HttpExchange ex, String path, boolean head) throws IOException {
        byte[] data = null;
        String type = "application/octet-stream";
        synchronized (state) {
            if (path.startsWith("firmware/")) {
                String[] parts = path.split("/");
                CloudState.Firmware f = parts.length >= 3 ? state.firmware.get(parts[1]) : null;
                if (f != null && f.version.equals(parts[2])) {
                    data = f.data;
                }
            } else {
                data = state.objects.get(objectKey(path));
                if (data != null) {
                    type = path.endsWith(".png") ? "image/png" : "image/jpeg";
                }
            }
        }
        if (data == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8), head);
        } else {
            send(ex, 200, type, data, head);
        }
    }

    private static String objectKey(String path) {
        String key = path;
        while (key.startsWith("/")) {
            key = key.substring(1);
        }
        return key.startsWith(BUCKET + "/") ? key.substring(BUCKET.length() + 1) : key;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] data, boolean head) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        if (head || data.length == 0) {
            ex.getResponseHeaders().set("Content-Length", String.valueOf(data.length));
            ex.sendResponseHeaders(status, -1);
            return;
        }
        ex.sendResponseHeaders(status, data.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(data);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    /** Text parts go into the returned object, file parts (those with a filename) into files. */
    private static JsonObject multipart(String contentType, byte[] body, Map<String, byte[]> files) {
        JsonObject fields = new JsonObject();
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return fields;
        }
        String boundary = contentType.substring(at + 9).replace("\"", "").split(";")[0].trim();
        String raw = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : raw.split("--" + java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) {
                continue;
            }
            String headers = part.substring(0, split);
            String content = part.substring(split + 4);
            if (content.endsWith("\r\n")) {
                content = content.substring(0, content.length() - 2);
            }
            String name = headerParam(headers, "name");
            if (name == null) {
                continue;
            }
            byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
            if (headerParam(headers, "filename") != null) {
                files.put(name, bytes);
            } else {
                fields.addProperty(name, new String(bytes, StandardCharsets.UTF_8));
            }
        }
        return fields;
    }

    private static String headerParam(String headers, String param) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + param + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static String md5(byte[] data) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(data)) {
                sb.append(String.format("%02X", b & 0xFF));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /** CRC-64/ECMA-182 in the reflected form OSS reports (x-oss-hash-crc64ecma). */
    private static long crc64(byte[] data) {
        long crc = -1L;
        for (byte b : data) {
            crc ^= b & 0xFFL;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xC96C5795D7870F42L : crc >>> 1;
            }
        }
        return ~crc;
    }
}

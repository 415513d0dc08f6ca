/*
 * Stand-in for Wi-Fi devices of this app that are not set up yet (part of the device simulator, see
 * Devices): a device just reset, waiting for the router's name and password, on 127.0.0.1.
 *
 *   Unconfigured u = devices.unconfigured;
 *   u.setRouter(ssid, password)     the router such a device can join (the home's network)
 *   NewDevice n = u.add(pid)        a reset device; n.apSsid is the name of its own access point
 *   u.smartConfigPort()             where it listens for smart-config bursts (HostSettings.smartConfigPort)
 *   u.clear()                       forget all of them
 *
 * A device learns the router's name and password either from a smart-config burst (the lengths of
 * the datagrams code [ssidLen, ssid, pwdLen, pwd, 6 BSSID bytes, checksum], see the app's
 * SmartConfigSession) or, on its own access point, from SET_ROUTER (cmd 8, answered with errorCode
 * 0). Then it tries the router: it answers GET_INFO (cmd 1: target all, specificSsidBind by its AP
 * name, specificQrCodeBind by type and sub-type) with userId "0", and SET_PWD (cmd 2) with
 * errorCode 0 and its token when it joined the router, or the device's error code (2 wrong router
 * password, 3 no router of that name; then it waits for the router again). Once the cloud binds its id (add/deviceList.do), it becomes
 * a bound simulated device (Devices.plug) and leaves this list.
 */
package standin.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class Unconfigured {

    static final byte[] UNICAST = {(byte) 0xfd, (byte) 0x5a, (byte) 0xa5, (byte) 0xdf};
    static final int CMD_SET_PWD = 0x2;
    static final int CMD_SET_ROUTER = 0x8;

    private final Devices host;
    private final List<NewDevice> devices = new CopyOnWriteArrayList<>();
    private volatile DatagramSocket smartConfig;
    private volatile String routerSsid;
    private volatile String routerPwd;
    private int nextDid = 900001;
    private int nextMac = 1;

    Unconfigured(Devices host) {
        this.host = host;
    }

    /** One device that has not been set up yet. */
    public final class NewDevice {
        public final int did;
        public final String pid;
        public final String mac;
        /**
         * Name of the device's own access point: brand_type_subtype_<MAC 7-8>_<MAC 9-12>_<version,
         * wireless, 00>_<error code, 00 for none>, e.g. NVC_04_0001_80_0001_010100_00.
         */
        public final String apSsid;
        private volatile String ssid;
        private volatile String pwd;
        private volatile boolean passwordSet;
        /** It could not get on the router with what it was given, and waits for the router again. */
        private volatile boolean rejected;
        private final String token;

        NewDevice(int did, String pid, String mac) {
            this.did = did;
            this.pid = pid;
            this.mac = mac;
            this.apSsid = "NVC_" + pid.substring(6, 8) + "_" + pid.substring(8, 12) + "_" + mac.substring(6, 8) + "_"
                    + mac.substring(8) + "_" + pid.substring(12, 14) + pid.substring(4, 6) + "00_00";
            this.token = String.format(Locale.ROOT, "%016x", ((long) did << 20) ^ System.nanoTime());
        }

        /** The router name the device was given, or null. */
        public String routerSsid() {
            return ssid;
        }

        /** 0 when the device is on the router, else its error code (2 wrong password, 3 no such router). */
        int routerError() {
            if (ssid == null || !ssid.equals(routerSsid)) {
                return 3;
            }
            return String.valueOf(pwd).equals(String.valueOf(routerPwd)) ? 0 : 2;
        }

        JsonObject deviceInfo() {
            JsonObject info = new JsonObject();
            info.addProperty("deviceId", String.valueOf(did));
            info.addProperty("deviceName", "standin-" + did);
            info.addProperty("deviceVersion", "1.0.0");
            info.addProperty("deviceProduct", pid);
            info.addProperty("deviceMac", mac);
            info.addProperty("userId", "0");
            info.addProperty("attribute", 1);
            info.addProperty("changeMqttInfo", 0);
            JsonObject o = new JsonObject();
            o.add("deviceInfo", info);
            return o;
        }
    }

    public synchronized NewDevice add(String pid) {
        String mac = String.format(Locale.ROOT, "A4C1%08X", 0x13800000 + nextMac++);
        NewDevice d = new NewDevice(nextDid++, pid, mac);
        devices.add(d);
        return d;
    }

    public void setRouter(String ssid, String password) {
        routerSsid = ssid;
        routerPwd = password;
    }

    public void clear() {
        devices.clear();
    }

    public int smartConfigPort() {
        return smartConfig.getLocalPort();
    }

    /**
     * The cloud bound the device did to user uid in home hid: a device that took its password joins
     * the simulator as a bound device; null when no such device waits.
     */
    public SimDevice bind(int did, int hid, int uid) {
        for (NewDevice d : devices) {
            if (d.did == did && d.passwordSet) {
                devices.remove(d);
                return host.plug(did, d.pid, hid, uid, d.mac);
            }
        }
        return null;
    }

    void start() throws IOException {
        smartConfig = new DatagramSocket(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0));
        Thread t = new Thread(this::smartConfigLoop, "standin-devices-smartconfig");
        t.setDaemon(true);
        t.start();
    }

    void stop() {
        if (smartConfig != null) {
            smartConfig.close();
        }
    }

    // ------------------------------------------------------------------ smart config

    private void smartConfigLoop() {
        byte[] buf = new byte[1600];
        ByteArrayOutputStream payload = new ByteArrayOutputStream();
        int high = -1;
        boolean guided = false;
        while (!smartConfig.isClosed()) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                smartConfig.receive(p);
            } catch (IOException e) {
                return;
            }
            int len = p.getLength();
            if (len >= 1000 && len <= 1003) {
                // the guide starts a new round
                if (len == 1000) {
                    payload.reset();
                    high = -1;
                    guided = true;
                }
                continue;
            }
            if (!guided || len < 0x100 || len >= 0x300) {
                continue;
            }
            int index = (len >> 4) & 0xF;
            if (index != (payload.size() & 0xF)) {
                // a datagram was lost: wait for the next guide
                guided = false;
                continue;
            }
            if (len < 0x200) {
                high = len & 0xF;
                continue;
            }
            if (high < 0) {
                guided = false;
                continue;
            }
            payload.write(high << 4 | (len & 0xF));
            high = -1;
            String[] credentials = decode(payload.toByteArray());
            if (credentials != null) {
                guided = false;
                for (NewDevice d : devices) {
                    // a device that did not get on the router waits for the next try
                    if (d.ssid == null || !d.passwordSet) {
                        d.ssid = credentials[0];
                        d.pwd = credentials[1];
                        d.rejected = false;
                    }
                }
            }
        }
    }

    /** {ssid, pwd} once the payload is whole and its checksum holds, else null. */
    static String[] decode(byte[] data) {
        if (data.length < 1) {
            return null;
        }
        int ssidLen = data[0] & 0xFF;
        if (data.length < ssidLen + 2) {
            return null;
        }
        int pwdLen = data[ssidLen + 1] & 0xFF;
        int total = 2 + ssidLen + pwdLen + 6 + 1;
        if (data.length != total) {
            return null;
        }
        int sum = 0;
        for (int i = 0; i < total - 1; i++) {
            sum += data[i] & 0xFF;
        }
        if ((byte) sum != data[total - 1]) {
            return null;
        }
        return new String[]{new String(data, 1, ssidLen, StandardCharsets.UTF_8),
                new String(data, ssidLen + 2, pwdLen, StandardCharsets.UTF_8)};
    }

    // ------------------------------------------------------------------ SYConfig frames

    /** A frame from the app to the devices' UDP port; true when it was for these devices only. */
    boolean onFrame(byte[] buf, int length, InetAddress from, int port) {
        if (length < 16) {
            return false;
        }
        int cmd = readInt(buf, 12);
        JsonObject body;
        try {
            body = JsonParser.parseString(new String(buf, 16, length - 16, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (RuntimeException e) {
            body = new JsonObject();
        }
        if (cmd == Devices.CMD_GET_INFO) {
            for (NewDevice d : devices) {
                if (d.ssid != null && !d.passwordSet && !d.rejected && wanted(d, body)) {
                    host.send(Devices.frame(Devices.CMD_INFO_REPLY, d.deviceInfo()), from, port);
                }
            }
            return false;
        }
        if (cmd == CMD_SET_ROUTER && body.has("routerInfo")) {
            JsonObject router = body.getAsJsonObject("routerInfo");
            for (NewDevice d : devices) {
                if (d.ssid == null || !d.passwordSet) {
                    d.ssid = str(router, "ssid");
                    d.pwd = str(router, "password");
                    d.rejected = false;
                    JsonObject reply = new JsonObject();
                    reply.addProperty("errorCode", "0");
                    reply.add("routerInfo", router);
                    host.send(frame(CMD_SET_ROUTER, reply), from, port);
                }
            }
            return true;
        }
        if (cmd == CMD_SET_PWD && body.has("securityInfo")) {
            String did = str(body.getAsJsonObject("securityInfo"), "deviceId");
            for (NewDevice d : devices) {
                if (String.valueOf(d.did).equals(did) && d.ssid != null) {
                    int error = d.routerError();
                    d.passwordSet = error == 0;
                    d.rejected = error != 0;
                    JsonObject reply = new JsonObject();
                    reply.addProperty("errorCode", String.valueOf(error));
                    reply.addProperty("token", error == 0 ? d.token : "");
                    host.send(frame(CMD_SET_PWD, reply), from, port);
                    return true;
                }
            }
        }
        return false;
    }

    /** Whether a GET_INFO request asks for this device. */
    private static boolean wanted(NewDevice d, JsonObject body) {
        String target = str(body, "target");
        JsonObject req = body.has("reqInfo") && body.get("reqInfo").isJsonObject() ? body.getAsJsonObject("reqInfo") : new JsonObject();
        if ("specificSsidBind".equals(target)) {
            return d.apSsid.equals(str(req, "ssid"));
        }
        if ("specificQrCodeBind".equals(target)) {
            return (str(req, "type") + str(req, "subtype")).equalsIgnoreCase(d.pid.substring(6, 12));
        }
        return true;
    }

    /** A device-to-app point-to-point frame (flag FD). */
    static byte[] frame(int cmd, JsonObject body) {
        byte[] data = Devices.frame(cmd, body);
        System.arraycopy(UNICAST, 0, data, 0, 4);
        return data;
    }

    private static String str(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static int readInt(byte[] data, int at) {
        return (data[at] & 0xFF) << 24 | (data[at + 1] & 0xFF) << 16 | (data[at + 2] & 0xFF) << 8 | (data[at + 3] & 0xFF);
    }
}

/*
 * Stand-in for the Wi-Fi devices of this app: plain simulated devices (no firmware is rebuilt),
 * all on 127.0.0.1. Each device keeps its state, joins the MQTT broker stand-in like a device
 * would, and answers the app on the LAN (UDP discovery, TCP local control).
 *
 * API (the cloud stand-in plugs a device when it binds one; tests and other stand-ins use the rest):
 *   Devices devices = new Devices(mqttUrl).start();  LAN side on free ports of 127.0.0.1
 *   devices.udpPort() / tcpPort()     the ports to give HostSettings.deviceUdpPort / deviceTcpPort
 *   devices.groupUdpPort()            the port to give HostSettings.groupUdpPort (LAN group broadcast)
 *   devices.setAppUdpPort(port)       where LAN presence goes (HostSettings.listenUdpPort)
 *   SimDevice d = devices.plug(did, pid, hid, uid, mac)   a bound device joins the broker and logs in
 *   devices.get(did), devices.unplug(did), devices.stop()
 *   SimDevice (see there): attrs(), attr(key), set(key, value) (a change made at the device),
 *   setCloudLink(on) (MQTT link up/down), setOnLan(on) (presence on the LAN, TCP link), commands().
 *
 * Wire (hosts.md sections 2-3):
 *   MQTT: a device subscribes d/<did> and g/+ (group commands, taken when setGroupMembers says it is a member); it answers a command on the topic the command came from
 *     (header.sourceId, u/<uid>) with the same actionType and tokenId and body.code 1, and sends
 *     login and inform (attrMaps) to the home topic h/<hid>.
 *   UDP (SYConfig frames): GET_INFO (cmd 0x1) on udpPort() is answered with 0x1001 {deviceInfo} for
 *     each device on the LAN; a device on the LAN also sends 0x1002 {deviceInfo} to the app's port
 *     every second.
 *   UDP group broadcast: a group command (the MQTT message, header.destId g/<gid>) on groupUdpPort() is
 *     taken by each device on the LAN that is in the group (logged as "udp"); it answers on its TCP link.
 *   TCP: one port for all devices (they share 127.0.0.1); a link belongs to the device its first
 *     command names (d/<did>). Frames end with \r\n (the devices report attribute 3: heartbeat, LAN group commands);
 *     replies and informs go back on the link.
 */
package standin.device;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class Devices {

    static final byte[] BROADCAST = {(byte) 0xfe, (byte) 0x5a, (byte) 0xa5, (byte) 0xef};
    static final int DIRECTION_REPLY = 0x00100001;
    static final int CMD_GET_INFO = 0x1;
    static final int CMD_INFO_REPLY = 0x1001;
    static final int CMD_INFO_NOTIFY = 0x1002;

    final String mqttUrl;
    /** One thread runs every device's work (commands, motion, countdowns), in order. */
    final ScheduledExecutorService loop = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "standin-devices");
        t.setDaemon(true);
        return t;
    });
    private final Map<Integer, SimDevice> devices = new ConcurrentHashMap<>();
    /** Wi-Fi devices that are not set up yet (smart config, the device AP's exchange). */
    public final Unconfigured unconfigured = new Unconfigured(this);
    /** BLE devices near the gateways, which a gateway scans for and binds. */
    public final GatewayBle gatewayBle = new GatewayBle(this);
    private final List<Link> links = new ArrayList<>();
    private DatagramSocket udp;
    private DatagramSocket groupUdp;
    private ServerSocket tcp;
    private volatile int appUdpPort;
    private volatile boolean running;

    public Devices(String mqttUrl) {
        this.mqttUrl = mqttUrl;
    }

    public synchronized Devices start() throws IOException {
        if (running) {
            return this;
        }
        InetAddress local = InetAddress.getByName("127.0.0.1");
        udp = new DatagramSocket(new InetSocketAddress(local, 0));
        groupUdp = new DatagramSocket(new InetSocketAddress(local, 0));
        tcp = new ServerSocket(0, 50, local);
        running = true;
        thread("standin-devices-udp", this::udpLoop);
        thread("standin-devices-group-udp", this::groupLoop);
        thread("standin-devices-tcp", this::acceptLoop);
        unconfigured.start();
        loop.scheduleWithFixedDelay(this::announce, 200, 1000, TimeUnit.MILLISECONDS);
        return this;
    }

    public synchronized void stop() {
        running = false;
        for (SimDevice d : devices.values()) {
            d.setCloudLink(false);
        }
        devices.clear();
        closeQuietly(udp);
        closeQuietly(groupUdp);
        closeQuietly(tcp);
        unconfigured.stop();
        synchronized (links) {
            for (Link l : links) {
                l.close();
            }
            links.clear();
        }
        loop.shutdownNow();
    }

    public int udpPort() {
        return udp.getLocalPort();
    }

    public int groupUdpPort() {
        return groupUdp.getLocalPort();
    }

    public int tcpPort() {
        return tcp.getLocalPort();
    }

    public void setAppUdpPort(int port) {
        appUdpPort = port;
    }

    /** Which devices a group command (g/<gid>) reaches: (gid, did) is true for a member (set by the cloud). */
    volatile java.util.function.BiPredicate<Integer, Integer> groupMembers = (gid, did) -> false;

    public void setGroupMembers(java.util.function.BiPredicate<Integer, Integer> members) {
        groupMembers = members;
    }

    /** A device bound to user uid in home hid: it joins the broker, logs in and reports its state. */
    public SimDevice plug(int did, String pid, int hid, int uid, String mac) {
        SimDevice old = devices.remove(did);
        if (old != null) {
            old.setCloudLink(false);
        }
        SimDevice d = new SimDevice(this, did, pid, hid, uid, mac);
        devices.put(did, d);
        d.setCloudLink(true);
        return d;
    }

    /** The device was unbound: it leaves the broker and the LAN. */
    public void unplug(int did) {
        SimDevice d = devices.remove(did);
        if (d != null) {
            d.setOnLan(false);
            loop.execute(() -> d.setCloudLink(false));
        }
    }

    public SimDevice get(int did) {
        return devices.get(did);
    }

    // ------------------------------------------------------------------ UDP

    private void udpLoop() {
        byte[] buf = new byte[1024];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                udp.receive(p);
            } catch (IOException e) {
                return;
            }
            if (unconfigured.onFrame(buf, p.getLength(), p.getAddress(), p.getPort())
                    || p.getLength() < 16 || readInt(buf, 12) != CMD_GET_INFO) {
                continue;
            }
            for (SimDevice d : devices.values()) {
                if (d.isOnLan()) {
                    send(frame(CMD_INFO_REPLY, d.deviceInfo()), p.getAddress(), p.getPort());
                }
            }
        }
    }

    /** Group commands the app broadcasts on the LAN: every device on the LAN hears them. */
    private void groupLoop() {
        byte[] buf = new byte[8192];
        while (running) {
            DatagramPacket p = new DatagramPacket(buf, buf.length);
            try {
                groupUdp.receive(p);
            } catch (IOException e) {
                return;
            }
            String msg = nextJson(new StringBuilder(new String(buf, 0, p.getLength(), StandardCharsets.UTF_8)));
            JsonObject cmd;
            try {
                cmd = msg == null ? null : JsonParser.parseString(msg).getAsJsonObject();
            } catch (RuntimeException e) {
                cmd = null;
            }
            if (cmd == null) {
                continue;
            }
            for (SimDevice d : devices.values()) {
                if (d.isOnLan()) {
                    final JsonObject c = cmd;
                    loop.execute(() -> d.handleBroadcast(c, linkOf(d)));
                }
            }
        }
    }

    /** A TCP link of the device, or null. */
    private Link linkOf(SimDevice d) {
        synchronized (links) {
            for (Link l : links) {
                if (l.device == d) {
                    return l;
                }
            }
        }
        return null;
    }

    /** Presence of the devices on the LAN, sent to the app's listening port. */
    private void announce() {
        int port = appUdpPort;
        if (!running || port <= 0) {
            return;
        }
        for (SimDevice d : devices.values()) {
            if (d.isOnLan()) {
                try {
                    send(frame(CMD_INFO_NOTIFY, d.deviceInfo()), InetAddress.getByName("127.0.0.1"), port);
                } catch (IOException e) {
                    // the loopback address always resolves
                }
            }
        }
    }

    void send(byte[] data, InetAddress to, int port) {
        try {
            udp.send(new DatagramPacket(data, data.length, to, port));
        } catch (IOException e) {
            // the app is not listening (yet)
        }
    }

    /** A device-to-app SYConfig frame: flag, direction, total length, cmd (big-endian), JSON body. */
    static byte[] frame(int cmd, JsonObject body) {
        byte[] content = body.toString().getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[16 + content.length];
        System.arraycopy(BROADCAST, 0, data, 0, 4);
        putInt(data, 4, DIRECTION_REPLY);
        putInt(data, 8, data.length);
        putInt(data, 12, cmd);
        System.arraycopy(content, 0, data, 16, content.length);
        return data;
    }

    private static void putInt(byte[] data, int at, int value) {
        data[at] = (byte) (value >>> 24);
        data[at + 1] = (byte) (value >>> 16);
        data[at + 2] = (byte) (value >>> 8);
        data[at + 3] = (byte) value;
    }

    private static int readInt(byte[] data, int at) {
        return (data[at] & 0xFF) << 24 | (data[at + 1] & 0xFF) << 16 | (data[at + 2] & 0xFF) << 8 | (data[at + 3] & 0xFF);
    }

    // ------------------------------------------------------------------ TCP

    private void acceptLoop() {
        while (running) {
            Socket s;
            try {
                s = tcp.accept();
            } catch (IOException e) {
                return;
            }
            Link link = new Link(s);
            synchronized (links) {
                links.add(link);
            }
            thread("standin-devices-link", link::readLoop);
        }
    }

    /** Closes the TCP links of a device (it left the LAN). */
    void dropLinks(SimDevice d) {
        synchronized (links) {
            for (Link l : new ArrayList<>(links)) {
                if (l.device == d) {
                    l.close();
                    links.remove(l);
                }
            }
        }
    }

    /** Sends a message on every TCP link of the device; false when it has none. */
    boolean sendOnLinks(SimDevice d, String msg) {
        boolean sent = false;
        synchronized (links) {
            for (Link l : links) {
                if (l.device == d) {
                    sent |= l.write(msg);
                }
            }
        }
        return sent;
    }

    /** One TCP connection from the app; it belongs to the device its first command names. */
    final class Link {
        final Socket socket;
        volatile SimDevice device;

        Link(Socket socket) {
            this.socket = socket;
        }

        void readLoop() {
            StringBuilder pending = new StringBuilder();
            byte[] buf = new byte[4096];
            try {
                InputStream in = socket.getInputStream();
                int n;
                while ((n = in.read(buf)) > 0) {
                    pending.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                    String msg;
                    while ((msg = nextJson(pending)) != null) {
                        onMessage(msg);
                    }
                }
            } catch (IOException e) {
                // the app closed the link
            } finally {
                close();
                synchronized (links) {
                    links.remove(this);
                }
            }
        }

        private void onMessage(String msg) {
            JsonObject cmd;
            try {
                cmd = JsonParser.parseString(msg).getAsJsonObject();
            } catch (RuntimeException e) {
                return;
            }
            if (device == null) {
                SimDevice d = devices.get(SimDevice.destDid(cmd));
                if (d == null || !d.isOnLan()) {
                    close();
                    return;
                }
                device = d;
            }
            final SimDevice d = device;
            loop.execute(() -> d.handle(cmd, this));
        }

        synchronized boolean write(String msg) {
            try {
                OutputStream out = socket.getOutputStream();
                out.write((msg + "\r\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
                return true;
            } catch (IOException e) {
                return false;
            }
        }

        void close() {
            closeQuietly(socket);
        }
    }

    /** Takes the first whole JSON object off the buffer (frames may end with \r\n or nothing). */
    static String nextJson(StringBuilder buf) {
        int start = buf.indexOf("{");
        if (start < 0) {
            buf.setLength(0);
            return null;
        }
        int depth = 0;
        boolean inString = false;
        for (int i = start; i < buf.length(); i++) {
            char c = buf.charAt(i);
            if (inString) {
                if (c == '\\') {
                    i++;
                } else if (c == '"') {
                    inString = false;
                }
            } else if (c == '"') {
                inString = true;
            } else if (c == '{') {
                depth++;
            } else if (c == '}' && --depth == 0) {
                String msg = buf.substring(start, i + 1);
                buf.delete(0, i + 1);
                return msg;
            }
        }
        return null;
    }

    private static void thread(String name, Runnable r) {
        Thread t = new Thread(r, name);
        t.setDaemon(true);
        t.start();
    }

    private static void closeQuietly(java.io.Closeable c) {
        try {
            if (c != null) {
                c.close();
            }
        } catch (IOException ignored) {
            // closing anyway
        }
    }
}

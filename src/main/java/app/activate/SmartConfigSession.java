package app.activate;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.nio.charset.Charset;

/**
 * One smart-config run: the router's SSID, password and BSSID, coded into the lengths of UDP
 * datagrams sent to the broadcast address, so a device that is not yet on any network can read
 * them from the air by packet size alone.
 * <p>
 * Coding: a guide of four datagrams (lengths 1000..1003), then for each byte b at index i of the
 * payload [ssidLen, ssid, pwdLen, pwd, 6 BSSID bytes, checksum] two datagrams, of length
 * 0x100 + (i & 0xF) * 16 + (b >> 4) and 0x200 + (i & 0xF) * 16 + (b & 0xF).
 */
public class SmartConfigSession {
    private static final Charset UTF8 = Charset.forName("UTF-8");

    public final DatagramSocket connection;
    private final InetAddress target;
    private final int port;
    private final int[] lengths;

    public SmartConfigSession(String ssid, String bssid, String pwd, String host, int port) throws IOException {
        this.connection = new DatagramSocket();
        this.connection.setBroadcast(true);
        this.target = InetAddress.getByName(host);
        this.port = port;
        this.lengths = code(payload(ssid, bssid, pwd));
    }

    private static byte[] payload(String ssid, String bssid, String pwd) {
        byte[] ssidBytes = ssid == null ? new byte[0] : ssid.getBytes(UTF8);
        byte[] pwdBytes = pwd == null ? new byte[0] : pwd.getBytes(UTF8);
        byte[] bssidBytes = new byte[6];
        if (bssid != null) {
            String[] parts = bssid.split(":");
            for (int i = 0; i < parts.length && i < 6; i++) {
                try {
                    bssidBytes[i] = (byte) Integer.parseInt(parts[i], 16);
                } catch (NumberFormatException ignored) {
                }
            }
        }
        byte[] data = new byte[2 + ssidBytes.length + pwdBytes.length + 6 + 1];
        int n = 0;
        data[n++] = (byte) ssidBytes.length;
        System.arraycopy(ssidBytes, 0, data, n, ssidBytes.length);
        n += ssidBytes.length;
        data[n++] = (byte) pwdBytes.length;
        System.arraycopy(pwdBytes, 0, data, n, pwdBytes.length);
        n += pwdBytes.length;
        System.arraycopy(bssidBytes, 0, data, n, 6);
        n += 6;
        int sum = 0;
        for (int i = 0; i < n; i++) {
            sum += data[i] & 0xFF;
        }
        data[n] = (byte) sum;
        return data;
    }

    private static int[] code(byte[] payload) {
        int[] out = new int[4 + payload.length * 2];
        for (int i = 0; i < 4; i++) {
            out[i] = 1000 + i;
        }
        for (int i = 0; i < payload.length; i++) {
            int b = payload[i] & 0xFF;
            int index = (i & 0xF) << 4;
            out[4 + i * 2] = 0x100 + index + (b >> 4);
            out[5 + i * 2] = 0x200 + index + (b & 0xF);
        }
        return out;
    }

    /** Sends the guide and the data once, spacing datagrams by spaceMs; false once the connection is closed. */
    public boolean sendRound(long spaceMs) {
        byte[] buffer = new byte[1500];
        for (int length : lengths) {
            if (connection.isClosed()) {
                return false;
            }
            try {
                connection.send(new DatagramPacket(buffer, length, target, port));
            } catch (SocketException e) {
                return false;
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                Thread.sleep(spaceMs);
            } catch (InterruptedException e) {
                return false;
            }
        }
        return true;
    }
}

/*
 * Listens for UDP broadcasts on a configurable port and passes each datagram from another host to
 * a callback. run binds a reusable broadcast socket and drives receiveLoop until a read fails,
 * then closes the socket and binds again. If binding fails, it switches to a random port and waits
 * before retrying. sendUdp writes through the same socket, so it can only send while that socket
 * is bound and open.
 */
package app.broadcast;

import app.sdk.HostSettings;

import com.dradafen.iot.common.WiFiUtil;

import app.util.Logger;
import app.sdk.SmartSdk;
import app.util.TextBuilder;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

public class BroadcastListenerThread implements Runnable {



    public final String TAG = BroadcastListenerThread.class.getSimpleName();
    /**
     * 广播相关
     */
    public byte[] receiveBuffer = new byte[1024];


    /**
     * listening gates receiveLoop and the inner loop in run, while running gates the outer rebind
     * loop; run sets both to true itself.
     */
    public AtomicBoolean listening = new AtomicBoolean(false);
    public AtomicBoolean running = new AtomicBoolean(false);
    public DatagramSocket socket;
    public DatagramPacket receivePacket;
    public DatagramPacket sendPacket;
    /**
     * Starts from the host setting but is replaced by a random port when binding fails, so while
     * running it can differ from the setting.
     */
    public int port = HostSettings.listenUdpPort;

    public BroadcastListener listener;


    public BroadcastListenerThread(BroadcastListener broadcastListener) {
        this.listener = broadcastListener;
    }


    public final void receiveLoop() throws IOException {
        receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
        while (listening.get()) {
            // Blocks until a datagram arrives; an IOException here ends receiveLoop and makes run
            // rebuild the socket.
            socket.receive(receivePacket);
            if (receivePacket == null || receivePacket.getAddress() == null ||  receivePacket.getLength() == 0){
                continue;
            }
            int addr = WiFiUtil.getInstance(SmartSdk.getApplication()).wifiManager.getConnectionInfo().getIpAddress();

            // The connection info holds the IPv4 address with its first octet in the lowest byte,
            // so 0x0101A8C0 becomes 192.168.1.1.
            String deviceIp = ((addr & 0xFF) + "." + ((addr >> 8) & 0xFF) + "." + ((addr >> 16) & 0xFF) + "." + (addr >> 24 & 0xFF));
            String fromIP = receivePacket.getAddress().getHostAddress();
            // Datagrams whose source equals this device's own Wi-Fi address, such as echoes of its
            // own broadcasts, are dropped.
            if (listener != null && !deviceIp.equals(fromIP)){
                listener.onReceive(receivePacket.getData(), receivePacket.getAddress().getHostAddress());
            }
            if (receivePacket != null) {
                // receive shrinks the packet length to the last datagram's size; restoring it lets
                // the next receive fill the whole buffer.
                receivePacket.setLength(receiveBuffer.length);
            }
        }
    }

    @Override
    public void run() {
        if (port == 0) {
            Logger.d(TAG, TextBuilder.of("创建广播播监听socket失败" + " port=[").append(port).append("]").toString());
            return;
        }
        running.set(true);
        while (running.get()) {
            try {
                receivePacket = new DatagramPacket(receiveBuffer, receiveBuffer.length);
                // The socket is created unbound so that address reuse can be set before bind.
                socket = new DatagramSocket(null);
                socket.setReuseAddress(true);
                socket.bind(new InetSocketAddress(port));
                socket.setBroadcast(true);
                Logger.v(TAG, "创建广播播监听socket成功" + " port=[" + port + "]");
            } catch (SocketException e) {
                if (socket != null) {
                    socket.close();
                    socket = null;
                }
                Logger.d(TAG, TextBuilder.of("创建广播播监听socket失败" + " port=[").append(port).append("]").toString());
                    // Picks a port from 3000 to 32999, sleeps 4 seconds, then the outer loop tries
                    // to bind again.
                    port = new Random().nextInt(30000) + 3000;
                Logger.d(TAG, TextBuilder.of("创建广播播监听socket失败" + " 监听新的 port=[").append(port).append("]").toString());
                try {
                    Thread.sleep(4000L);
                } catch (InterruptedException ignored) {
                }
                continue;
            }
            listening.set(true);
            // receiveLoop returns only by throwing or when listening turns false; either way the
            // socket is closed below and, while running is true, bound again on the current port.
            while (listening.get()) {
                try {
                    receiveLoop();
                } catch (IOException e) {
                    break;
                }
            }
            listening.set(false);
            if (socket != null && socket.isConnected()) {
                socket.disconnect();
            }
            if (socket != null && !socket.isClosed()) {
                socket.close();
            }
            socket = null;
        }
    }

    /**
     * Sends len bytes to host:port from the listening socket, so nothing is sent while no socket
     * is open. Lookup and send failures are logged and swallowed.
     */
    public void sendUdp(int port, String host, byte[] data,int len) {
        try {
            InetAddress inetAddress = InetAddress.getByName(host);
            sendPacket = new DatagramPacket(data,len, inetAddress, port);
            if (socket != null && !socket.isClosed()) {
                socket.send(sendPacket);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            Logger.w(TAG, "sendUdp() error");
        } catch (UnknownHostException e) {
            Logger.w(TAG, "sendUdp() error");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.w(TAG, "sendUdp() error");
            e.printStackTrace();
        }
    }

    public interface BroadcastListener {
        /** A datagram (the whole receive buffer) and the address it came from. */
        void onReceive(byte[] data, String fromIp);
    }

}

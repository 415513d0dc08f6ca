/*
 * Sends a SendTask's command once as a UDP datagram to the configured broadcast host and group
 * port. It opens a fresh socket with broadcast enabled, sends, and always closes the socket in
 * finally. Failures are only logged; there is no retry and no callback.
 */
package app.manager;

import app.sdk.HostSettings;

import app.broadcast.GroupConstants;
import app.util.Logger;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

public class UdpBroadcaster implements Runnable {
    public final SendTask sendTask;

    public UdpBroadcaster(SendTask task) {
        this.sendTask = task;
    }

    @Override
    public void run() {
        String TAG = GroupConstants.class.getSimpleName();
        //UDP广播方式
        DatagramSocket udpSocket = null;
        try {
            udpSocket = new DatagramSocket();
            // Sending to a broadcast address needs SO_BROADCAST turned on.
            udpSocket.setBroadcast(true);
            AtomicBoolean isConnectUDP = new AtomicBoolean(false);
        } catch (SocketException e) {
            Logger.d(TAG, "UdpClient create() error");
            e.printStackTrace();
        }

        String hostAddress = HostSettings.broadcastHost;
        // getBytes uses the platform default charset; the second call gives the same length as
        // data.
        byte[] data = sendTask.cmd.getBytes();
        int dataLen = sendTask.cmd.getBytes().length;
        InetAddress address;
        try {
            address = InetAddress.getByName(hostAddress);
            DatagramPacket packet = new DatagramPacket(data, dataLen, address, HostSettings.groupUdpPort);
            // If socket creation failed above, the packet is built but silently not sent.
            if(udpSocket != null && !udpSocket.isClosed())
                udpSocket.send(packet);
        } catch (SocketException e) {
            e.printStackTrace();
            Logger.e(TAG,"sendUdp() error");
        }catch (UnknownHostException e){
            Logger.e(TAG,"sendUdp() error");
            e.printStackTrace();
        }
        catch (IOException e) {
            Logger.e(TAG,"sendUdp() error");
            e.printStackTrace();
        } finally {
            if (udpSocket != null)
                udpSocket.close();
        }
    }
}

/*
 * Sends one text message as a UDP broadcast each time it runs. It opens a broadcast-enabled
 * socket, sends a single packet to HostSettings.broadcastHost on the group UDP port, and closes
 * the socket. WisdomImpl runs it on the SDK executor, off the caller's thread.
 */
package app.sdk.impl;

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
    public final String message;
    @Override
    public void run() {
        // Log lines go out under the GroupConstants class name.
        String TAG = GroupConstants.class.getSimpleName();
        int UDP_PORT = HostSettings.groupUdpPort;
        DatagramSocket socket = null;
        try {
            // If socket creation fails, socket stays null and the send below is skipped.
            socket = new DatagramSocket();
            socket.setBroadcast(true);
            new AtomicBoolean(false);
        } catch (SocketException e) {
            Logger.info(TAG, "UdpClient create() error");
            e.printStackTrace();
        }
        // getBytes uses the platform default charset, and the length comes from the same encoding,
        // so the whole message is sent.
        byte[] sendData = message.getBytes();
        int length = message.getBytes().length;
        InetAddress broadcast = null;

        try {
            broadcast = InetAddress.getByName(HostSettings.broadcastHost);
            DatagramPacket sendPacket = new DatagramPacket(sendData, length, broadcast, UDP_PORT);
            if (socket != null && !socket.isClosed()) {
                socket.send(sendPacket);
            }
        } catch (SocketException e) {
            e.printStackTrace();
            Logger.error(TAG, "sendUdp() error");
        } catch (UnknownHostException e) {
            Logger.error(TAG, "sendUdp() error");
            e.printStackTrace();
        } catch (IOException e) {
            Logger.error(TAG, "sendUdp() error");
            e.printStackTrace();
        } finally {
            // The socket is closed after every attempt, so each run uses a fresh one.
            if (socket != null) {
                socket.close();
            }
        }
    }

    public UdpBroadcaster(WisdomImpl wisdomImpl, String message) {
        this.message = message;
    }
}

/*
 * Wraps one UDP socket that sends datagrams to a named host and port and runs a blocking receive
 * loop on the calling thread until it is stopped. The constructor opens the socket, and send and
 * receive both use it. stopReceive clears the loop flag, closes the socket and then calls the
 * listener's onEnd. Datagrams are decoded as text in the platform default charset and passed on
 * unless they come from the device's own local IP.
 */
package com.dradafen.iot.manager.socket;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.WiFiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Wraps one broadcast-enabled DatagramSocket, used both to send and to run a blocking receive
 * loop. If the constructor fails, mClient stays null, sends are dropped and receive returns at
 * once.
 */
public class UdpClient {
    /**
     * getClass() gives the runtime class, so subclasses log under their own names.
     */
    protected final String TAG = this.getClass().getSimpleName();
    private static final int BUFFER_LENGTH = 1024;

    private DatagramSocket mClient;

    private DatagramPacket mSendPacket;

    private DatagramPacket mReceivePacket;

    /**
     * One buffer is shared by every receive, and a datagram longer than 1024 bytes is cut to 1024
     * by DatagramSocket.receive.
     */
    private byte[] receiveData = new byte[BUFFER_LENGTH];

    private AtomicBoolean isReceiveRunning = new AtomicBoolean(false);

    private OnUDPSocketReceiveListener mUdpSocketReceiveListener;

    /**
     * A port of 0 lets the system pick a free local port, and a non-zero port binds that exact
     * port.
     */
    public UdpClient(int port) {
        try {
            if (port != 0){
                mClient = new DatagramSocket(port);
            }else {
                mClient = new DatagramSocket();
            }
            // Broadcast must be enabled before datagrams can be sent to a broadcast address.
            mClient.setBroadcast(true);
            isReceiveRunning = new AtomicBoolean(false);
        } catch (SocketException e) {
            LogUtil.d(TAG,"UdpClient create() error");
            e.printStackTrace();
        }
    }

    /**
     * 发送udp消息
     *
     * @param port     接收端口
     * @param ip       接收地址host
     * @param sendData 发送消息
     * @param length   发送消息的长度
     */
    public void send(int port, String ip, byte[] sendData, int length) {
        try {
            InetAddress inetAddress = InetAddress.getByName(ip);
            // length counts bytes from index 0 of sendData and must lie between 0 and
            // sendData.length.
            mSendPacket = new DatagramPacket(sendData, length, inetAddress, port);
            // When the socket is missing or closed the datagram is dropped with no error.
            if (mClient != null && !mClient.isClosed())
            mClient.send(mSendPacket);
        } catch (SocketException e) {
            e.printStackTrace();
            LogUtil.w(TAG, "sendUdp() error");
        } catch (UnknownHostException e) {
            LogUtil.w(TAG, "sendUdp() error");
            e.printStackTrace();
        } catch (IOException e) {
            LogUtil.w(TAG, "sendUdp() error");
            e.printStackTrace();
        }
    }

    /**
     * udp消息监听
     *
     * @param onUDPSocketReceiveListener 监听
     */
    public void receive(OnUDPSocketReceiveListener onUDPSocketReceiveListener) {
        // The listener is stored before the socket check, so stopReceive can still call its onEnd
        // when no socket was opened.
        mUdpSocketReceiveListener = onUDPSocketReceiveListener;
        if (mClient == null) return;
        mReceivePacket = new DatagramPacket(receiveData, BUFFER_LENGTH);
        isReceiveRunning.set(true);
        // The flag is read only between datagrams, so a thread blocked in receive leaves the loop
        // only once close makes receive throw.
        while (isReceiveRunning.get()) {
            try {
                mClient.receive(mReceivePacket);

                if (mReceivePacket != null && mReceivePacket.getAddress() != null && mReceivePacket.getLength() != 0) {
                    // Broadcasts sent from this device also arrive here, and comparing the sender
                    // with the local IP drops them.
                    String localIp = WiFiUtil.getInstance(App.getApp()).getLocalIPAddress();
                    String receiveIp = mReceivePacket.getAddress().getHostAddress();
                    // getData returns the whole buffer, so offset and length limit the text to
                    // this datagram.
                    String receiveData = new String(mReceivePacket.getData(), mReceivePacket.getOffset(), mReceivePacket.getLength());
                    if (mUdpSocketReceiveListener != null && !localIp.equals(receiveIp)) {
                        LogUtil.d(TAG, mReceivePacket.getAddress().getHostAddress() + ":" + mReceivePacket.getPort() + "----" + receiveData);
                        // The byte array passed on is the shared 1024-byte buffer, not a trimmed
                        // copy: bytes past this datagram's length are left over from earlier ones,
                        // and the next receive overwrites it.
                        mUdpSocketReceiveListener.onReceive(mReceivePacket.getData(), receiveData, mReceivePacket.getAddress().getHostAddress());
                    }
                    // receive shrinks the packet length to the size of the last datagram.
                    // Resetting it to 1024 stops a 10-byte datagram from capping the next one at
                    // 10 bytes.
                    if (mReceivePacket != null) mReceivePacket.setLength(BUFFER_LENGTH);
                }

            } catch (IOException e) {
                // After close, receive throws SocketException, an IOException. The loop then finds
                // the flag false and ends.
                e.printStackTrace();
                LogUtil.d(TAG, "receiveUdp() error");
            } catch (Exception e) {
                LogUtil.d(TAG, "receiveUdp() error");
                e.printStackTrace();
            }
        }
    }

    /**
     * 停止udp消息监听
     */
    public void stopReceive() {
        // The flag is cleared before the socket is closed, so the receive loop exits instead of
        // repeatedly failing on a closed socket.
        if (isReceiveRunning != null) {
            isReceiveRunning.set(false);
        }
        LogUtil.d(TAG, "stopReceive() called");
        close();

        if (mUdpSocketReceiveListener != null){
            mUdpSocketReceiveListener.onEnd();
            LogUtil.d(TAG, "onEnd() mUdpSocketReceiveListener");
        }
    }

    /**
     * 关闭Udp通道
     */
    public void close() {
        if (mClient != null) {
            if (!mClient.isClosed()) {
                mClient.close();
            }
            mClient.disconnect();
            LogUtil.d(TAG, "close() called");
        }
    }

    /**
     * 设置Udp监听通道
     */
    public interface OnUDPSocketReceiveListener {
        /**
         * onReceive gets the raw buffer, the decoded text and the sender IP. onEnd is called from
         * stopReceive when a listener is set.
         */
        void onReceive(byte[] data, String text, String ip);
        void onEnd();
    }
}

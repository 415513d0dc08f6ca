/*
 * Runnable listener that binds a reusable broadcast socket to a port, 13859 by default, and hands
 * each datagram from another host to the listener as a trimmed copy. run blocks, so it needs its
 * own thread. If binding fails it picks a random port from 3000 to 32999, waits 4 s and retries.
 * If receiving fails it closes the socket and binds again while still running. close clears both
 * loop flags and closes the socket, which unblocks the waiting receive. send uses the same socket
 * and drops the datagram while none is bound.
 */
package com.dradafen.iot.manager.socket;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.common.WiFiUtil;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.UnknownHostException;
import java.util.Arrays;
import java.util.Random;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * udp广播监听
 */
public class UdpServer implements Runnable {
    protected final String TAG = this.getClass().getSimpleName();
    protected final int DEFAULT_PORT = 13859;
    private static final int BUFFER_LENGTH = 1024;
    private DatagramSocket mSocket;
    private DatagramPacket mSendPacket;
    private DatagramPacket mReceivePacket;
    private byte[] receiveData = new byte[BUFFER_LENGTH];
    /**
     * isReceiveRunning controls the inner receive loops.
     */
    private AtomicBoolean isReceiveRunning = new AtomicBoolean(false);
    /**
     * isConnecting controls the outer bind-and-retry loop. close clears both flags.
     */
    private AtomicBoolean isConnecting = new AtomicBoolean(false);
    private OnUDPSocketReceiveListener mUdpSocketReceiveListener;
    private int listenPort = DEFAULT_PORT;

    /**
     * 设置Udp监听通道
     *
     * @param port
     */
    public UdpServer(int port, OnUDPSocketReceiveListener udpSocketReceiveListener) {
        super();
        listenPort = port;
        mUdpSocketReceiveListener = udpSocketReceiveListener;
    }

    public UdpServer(OnUDPSocketReceiveListener udpSocketReceiveListener) {
        super();
        listenPort = DEFAULT_PORT;
        mUdpSocketReceiveListener = udpSocketReceiveListener;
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
            mSendPacket = new DatagramPacket(sendData, length, inetAddress, port);
            // The datagram is dropped before run has bound a socket, between rebinds and after
            // close.
            if (mSocket != null && !mSocket.isClosed())
                mSocket.send(mSendPacket);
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

    @Override
    public void run() {
        // A port of 0 is refused, and run returns without binding. Ports chosen by the retry step
        // are never 0.
        if (listenPort == 0) {
            LogUtil.e(TAG, "创建广播播监听socket失败 port=[" + listenPort + "]");
            return;
        }
        isConnecting.set(true);
        while (isConnecting.get()) {
            //初始化数据接收对象
            try {
                mReceivePacket = new DatagramPacket(receiveData, receiveData.length);
                // Passing null creates an unbound socket. Address reuse takes effect only if set
                // before bind.
                mSocket = new DatagramSocket(null);
                mSocket.setReuseAddress(true);
                // Binds the wildcard address, so datagrams arrive on every local interface.
                mSocket.bind(new InetSocketAddress(listenPort));
                mSocket.setBroadcast(true);
                LogUtil.i(TAG, "创建广播播监听socket成功 port=[" + listenPort + "]");
            } catch (SocketException e) {
                LogUtil.e(TAG, "创建广播播监听socket失败 port=[" + listenPort + "]");
                closeSocket();
                // nextInt(30000) gives 0 to 29999, so the new port is 3000 to 32999. For example,
                // 12345 gives 15345. The listener is not told the new port. getSocket exposes it.
                listenPort = new Random().nextInt(30000) + 3000;
                LogUtil.e(TAG, "创建广播播监听socket失败 监听新的 port=[" + listenPort + "]");
                try {
                    Thread.sleep(4000);
                } catch (InterruptedException to) {
                }
                // Retries the bind on the new port while isConnecting is still set.
                continue;
            }
            //数据接收
            isReceiveRunning.set(isConnecting.get());
            while (isReceiveRunning.get()) {
                try {
                    receive();
                } catch (IOException e) {
                    // Any IOException, including the SocketException thrown when close runs, ends
                    // the inner loop. The outer loop then binds again on the same port if
                    // isConnecting is still set.
                    break;
                }
            }
            //关闭Socket释放接口
            isReceiveRunning.set(false);
            closeSocket();
        }
    }

    /**
     * 接收设备通讯
     */
    private void receive() throws IOException {
        // A new packet wraps the shared buffer on each call.
        mReceivePacket = new DatagramPacket(receiveData, BUFFER_LENGTH);
        while (isReceiveRunning.get()) {
            // Blocks until a datagram arrives or the socket is closed.
            mSocket.receive(mReceivePacket);

            if (mReceivePacket != null && mReceivePacket.getAddress() != null && mReceivePacket.getLength() != 0) {
                // Datagrams whose sender matches the local IP are dropped, including this device's
                // own broadcasts.
                String localIp = WiFiUtil.getInstance(App.getApp()).getLocalIPAddress();
                String receiveIp = mReceivePacket.getAddress().getHostAddress();
                if (mUdpSocketReceiveListener != null && !localIp.equals(receiveIp)) {
                    // The listener gets a copy holding only this datagram's bytes.
                    mUdpSocketReceiveListener.onReceive(Arrays.copyOfRange(mReceivePacket.getData(), mReceivePacket.getOffset(), mReceivePacket.getOffset() + mReceivePacket.getLength()), mReceivePacket.getAddress().getHostAddress());
                }
                // Resets the length so the next datagram is not capped at the size of this one.
                if (mReceivePacket != null)
                    mReceivePacket.setLength(BUFFER_LENGTH);
            }
        }
    }

    /**
     * Returns null before the first bind, between rebinds and after close.
     */
    public DatagramSocket getSocket() {
        return mSocket;
    }

    /**
     * The flags are cleared before the socket closes, so the failing receive ends run instead of
     * starting a rebind.
     */
    public void close() {
        isConnecting.set(false);
        isReceiveRunning.set(false);
        closeSocket();
        LogUtil.d(TAG, "close() called");
    }

    /**
     * 关闭socket
     */
    private void closeSocket() {
        if (mSocket != null && mSocket.isConnected())
            mSocket.disconnect();
        if (mSocket != null && !mSocket.isClosed())
            mSocket.close();
        // Clearing the field makes send drop datagrams and getSocket return null until run binds
        // again.
        mSocket = null;
    }

    /**
     * 设置Udp监听通道
     */
    public interface OnUDPSocketReceiveListener {
        /**
         * receiveData holds exactly the datagram's bytes and is not touched by later receives.
         */
        void onReceive(byte[] receiveData, String ip);

    }
}

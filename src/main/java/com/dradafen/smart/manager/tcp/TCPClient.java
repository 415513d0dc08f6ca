/*
 * Runs one device's Netty TCP connection as a blocking task. run() builds the pipeline, connects,
 * and then waits until the channel closes. TCPHandler calls active() once the socket is up, so
 * send() can write through the stored context. Three atomic flags track the connecting, connected
 * and stopped states for TcpManager. When run() ends without closeSelf() having set the stopped
 * flag, it posts a remove-connect message to TcpManager, which may then schedule a reconnect with
 * a fresh TCPClient.
 */
package com.dradafen.smart.manager.tcp;

import app.util.Logger;

import io.netty.bootstrap.Bootstrap;
import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.ChannelOption;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.SocketChannel;
import io.netty.channel.socket.nio.NioSocketChannel;
import io.netty.handler.codec.DelimiterBasedFrameDecoder;
import io.netty.handler.codec.string.StringDecoder;
import io.netty.handler.codec.string.StringEncoder;
import io.netty.handler.timeout.IdleStateHandler;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

public class TCPClient implements ITCPClient {

    public static final String TAG = "TCPClient";
    public String serverIP;
    public int serverPort;
    public int deviceId;
    /**
     * Single-thread event loop owned by this client; run() shuts it down in its finally block, so
     * a new TCPClient is built for each connection.
     */
    public NioEventLoopGroup workGroup = new NioEventLoopGroup(1);
    /**
     * Null until TCPHandler calls active(), and set back to null by closeSelf(); send() logs and
     * drops commands while it is null.
     */
    public ChannelHandlerContext mChannelHandlerContext;
    public Bootstrap bootstrap;
    /**
     * Read both by initChannel, to choose the pipeline layout, and by send(), to decide whether to
     * append the CRLF terminator.
     */
    public boolean supportHeart;

    /**
     * Set only by closeSelf(); when true, run() ends without asking TcpManager to remove and
     * reconnect this device.
     */
    public AtomicBoolean isStoped = new AtomicBoolean(false);
    public AtomicBoolean isConnected = new AtomicBoolean(false);
    public AtomicBoolean isConnecting = new AtomicBoolean(false);

    public TCPClient(String serverIP, int serverPort, int deviceId, boolean supportHeart) {
        Logger.info(TAG, "TCPClient() called with: serverIP = [" + serverIP + "], serverPort = [" + serverPort + "], deviceId = [" + deviceId + "], supportHeart = [" + supportHeart + "]");
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        this.deviceId = deviceId;
        this.supportHeart = supportHeart;
    }

    @Override
    public void run() {
        try {
            Logger.info(TAG, Thread.currentThread().getName() + "正在执行。。。" + "serverIP = [" + serverIP + "], serverPort = [" + serverPort + "], deviceId = [" + deviceId + "], supportHeart = [" + supportHeart + "]");
            isConnecting.set(true);
            bootstrap = new Bootstrap();
            // A connect attempt gives up after 10 seconds; that failure is thrown from sync()
            // below and lands in the catch block.
            bootstrap.group(workGroup)
                    .channel(NioSocketChannel.class)
                    .option(ChannelOption.SO_KEEPALIVE, true)
                    .option(ChannelOption.CONNECT_TIMEOUT_MILLIS, 10 * 1000)
                    .handler(new ChannelInitializer<SocketChannel>() {
                        @Override
                        public void initChannel(SocketChannel socketChannel) throws Exception {
                            // Heartbeat devices get line framing, and Netty's decoder raises an
                            // error on a frame over 1024 bytes without a delimiter, which reaches
                            // TCPHandler.exceptionCaught. The idle handler also fires READER_IDLE
                            // after 42 seconds without input, and TCPHandler closes the connection
                            // on it.
                            if (supportHeart) {
                                Logger.info(TAG, "initChannel() called with: 设备支持心跳，添加 IdleStateHandler");
                                ByteBuf delimiter = Unpooled.copiedBuffer("\r\n".getBytes());//以"\r\n"为结尾分割的 解码器
                                // 以("\r\n")为结尾分割的 解码器
                                socketChannel.pipeline().addLast(new DelimiterBasedFrameDecoder(1024, delimiter));
                                //  表示连接20秒没有写事件时就会发送一个心跳包检测是否连接；
                                socketChannel.pipeline().addLast(new IdleStateHandler(42L, 20L, 0L, TimeUnit.SECONDS));
                            }
                            // The string codecs sit after the framing, so TCPHandler receives and
                            // writes plain Strings; TCPHandler is last and holds this client to
                            // call back into.
                            socketChannel.pipeline().addLast(new StringDecoder());
                            socketChannel.pipeline().addLast(new StringEncoder());
                            socketChannel.pipeline().addLast(new TCPHandler(TCPClient.this));
                        }
                    });
            // sync() blocks until the connect succeeds or fails; the closeFuture sync then keeps
            // this task's thread blocked for the whole life of the connection.
            ChannelFuture future = bootstrap.connect(serverIP, serverPort).sync();
            io.netty.channel.Channel channel = future.channel();
            channel.closeFuture().sync();
            isConnected.set(true);
            isConnecting.set(false);
        } catch (Exception e) {
            // Connect failures and errors while waiting end up here, and the finally block below
            // still runs.
            e.printStackTrace();
            Logger.error(TAG, "TCPClient() 连接异常: serverIP = [" + serverIP + "], serverPort = [" + serverPort + "], deviceId = [" + deviceId + "], supportHeart = [" + supportHeart + "]");
            isConnecting.set(false);
        } finally {
            Logger.info(TAG, " run() finally called");
            // The loop group is released on every exit path, so this instance cannot connect
            // again.
            workGroup.shutdownGracefully();
            isConnected.set(false);
            isConnecting.set(false);
            // A stopped client ends quietly; otherwise, for example when the peer dropped the link
            // or the connect timed out, TcpManager removes the device with zero delay, which can
            // lead to a delayed reconnect.
            if (!isStoped.get()) {
                Logger.info(TAG, "发送重连信息 MESSAGE_WHAT_REMOVE_CONNECT");
                TcpManager.getInstance().sendMessage(TcpManager.MESSAGE_WHAT_REMOVE_CONNECT, deviceId, 0);
            }
            Logger.info(TAG, Thread.currentThread().getName() + "执行结束。。。" + "serverIP = [" + serverIP + "], serverPort = [" + serverPort + "], deviceId = [" + deviceId + "], supportHeart = [" + supportHeart + "]");
        }
    }

    @Override
    public void send(String cmd) {
        if (mChannelHandlerContext != null) {
            // Heartbeat channels split frames on CRLF, so each outgoing command gets that
            // terminator; other devices receive the text unchanged.
            if (supportHeart) {
                //发送数据时，添加"\r\n"
                cmd = cmd + "\r\n";
                mChannelHandlerContext.writeAndFlush(cmd);
            } else {
                mChannelHandlerContext.writeAndFlush(cmd);
            }
        } else {
            Logger.error(TAG, this + "发送数据时mChannelHandlerContext=null");
        }

    }

    /**
     * Called by TCPHandler.channelActive when the socket opens; stores the context that send()
     * uses and marks the client connected.
     */
    public void active(ChannelHandlerContext channelHandlerContext) {
        mChannelHandlerContext = channelHandlerContext;
        isConnected.set(true);
    }

    @Override
    public void closeSelf() {
        Logger.info(TAG, "closeSelf() called mChannelHandlerContext=" + mChannelHandlerContext);
        isStoped.set(true);
        isConnected.set(false);
        if (mChannelHandlerContext != null) {
            mChannelHandlerContext.close();
        }
        mChannelHandlerContext = null;
    }

    @Override
    public int getDeviceId() {
        return deviceId;
    }

    @Override
    public String getDeviceIp() {
        return serverIP;
    }

    /**
     * Returns the live AtomicBoolean itself, so callers share the same flag that run() and
     * closeSelf() update.
     */
    public AtomicBoolean getIsConnected() {
        return isConnected;
    }

    @Override
    public boolean isConnected() {
        return isConnected.get();
    }

    @Override
    public boolean isConnecting() {
        return isConnecting.get();
    }

    @Override
    public boolean isStoped() {
        return isStoped.get();
    }

    public boolean isSupportHeart() {
        return supportHeart;
    }

    public void setSupportHeart(boolean supportHeart) {
        this.supportHeart = supportHeart;
    }
}

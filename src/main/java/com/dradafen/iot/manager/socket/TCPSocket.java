package com.dradafen.iot.manager.socket;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.ParseManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * One TCP connection per instance. The constructor connects, and run() reads on a pool thread.
 * Each chunk read is handed to ParseManager.parse.
 */
public class TCPSocket implements Runnable {

    private String TAG = TCPSocket.class.getSimpleName();

    private Socket socket = null;

    private PrintWriter printWriter;

    private InputStream inputStream;
    private DataInputStream dataInputStream;

    private byte[] buff = new byte[4096];

    private String rcvMsg;

    private int rcvLen;

    public String serverIP;
    public int serverPort;

    private AtomicBoolean isRun = new AtomicBoolean(true);

    /**
     * Connects on the calling thread and blocks until it succeeds or fails. On IOException the
     * fields stay null. send then does nothing, and isConnected returns false.
     */
    public TCPSocket(String serverIP, int serverPort) {
        LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
        this.serverIP = serverIP;
        this.serverPort = serverPort;
        try {
            initSocket();
            LogUtil.d(TAG, "tcp connect ip = [" + serverIP + "], port = [" + serverPort + "] success = " + socket.isConnected());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Closing the socket makes a read blocked in run() throw. That ends the loop and runs the
     * cleanup.
     */
    public void closeSelf() {
        isRun.set(false);
        try {
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized so that concurrent sends do not interleave. The 100 ms sleep spaces queued
     * messages at least 100 ms apart.
     */
    public synchronized void send(String sendMsg) {

        if (printWriter != null) {
            try {
                //发送前延迟100ms
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Checked again because run()'s cleanup may null printWriter during the sleep.
            if (printWriter != null) {
                long a = System.currentTimeMillis();
                // println adds a line separator, so each message goes out newline-terminated.
                printWriter.println(sendMsg);
                printWriter.flush();
                long b = System.currentTimeMillis();
                LogUtil.v(TAG, "tcp send(): (b-a) = [" + (b - a) + "]");
                LogUtil.d(TAG, "tcp send(): msg = [" + sendMsg + "]");
            } else {
                LogUtil.e(TAG, "tcp send(): msg = [" + sendMsg + "] 发送失败 printWriter==null");
            }
        }
    }

    @Override
    public void run() {
        LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
        try {
            while (isRun.get()) {
                if (inputStream != null) {
                    // DataInputStream does no buffering of its own. Rewrapping the same stream on
                    // each pass therefore loses no bytes.
                    dataInputStream = new DataInputStream(inputStream);
                    // One read is one chunk of up to 4096 bytes. A long or split message can reach
                    // parse in several pieces. At end of stream read returns -1, and building the
                    // String then throws, which leaves the loop.
                    rcvLen = dataInputStream.read(buff);
                    rcvMsg = new String(buff, 0, rcvLen, "utf-8");
                    LogUtil.e(TAG, "TCP消息:" + rcvMsg);
                    //拿到数据进行解析
                    ParseManager.getInstance().parse(rcvMsg);
                }
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "tcp  disconnect ip = [" + serverIP + "], port = [" + serverPort + "] read Exception = " + e.getMessage());
            e.printStackTrace();
        }
        try {
            if (printWriter != null) {
                printWriter.close();
                printWriter = null;
            }
            if (inputStream != null) {
                inputStream.close();
                inputStream = null;
            }

            if (dataInputStream != null) {
                dataInputStream.close();
                dataInputStream = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Marks the socket stopped, whether the loop ended by closeSelf or by an error.
        isRun.set(false);
    }

    public boolean isConnected() {
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    private void initSocket() throws IOException {
        socket = new Socket(serverIP, serverPort);
        printWriter = new PrintWriter(socket.getOutputStream(), true);
        inputStream = socket.getInputStream();
    }
}

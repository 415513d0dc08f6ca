/*
 * Holds one TCP connection to a device. The constructor connects on the calling thread, send
 * writes text lines, and run, executed on a worker thread, reads until the connection ends and
 * feeds decoded text to ParseManager. The reader carries at most three bytes of a split UTF-8
 * character into the next read so no character is cut in half. Otherwise each chunk is passed on
 * as read, with no line or message framing. isRun is shared by closeSelf and run to stop the loop;
 * when run ends it closes and nulls the socket, streams and writer, so the instance cannot read
 * again.
 */
package com.dradafen.iot.manager.socket;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.ParseManager;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.net.Socket;
import java.util.concurrent.atomic.AtomicBoolean;

public class TCPSocket implements Runnable {

    private String TAG = TCPSocket.class.getSimpleName();

    private Socket socket = null;

    private PrintWriter printWriter;

    private InputStream inputStream;
    private DataInputStream dataInputStream;

    /**
     * Bytes [0, pending) hold the tail carried over from the previous read, and new data is read
     * in after them.
     */
    private byte[] buff = new byte[4096];

    private String rcvMsg;

    private int rcvLen;

    private int pending;

    public String serverIP;
    public int serverPort;

    /**
     * Starts true so run loops at once. It is set false by closeSelf or when run ends and is never
     * set back.
     */
    private AtomicBoolean isRun = new AtomicBoolean(true);

    /**
     * The Socket constructor blocks the caller until the connect succeeds or fails. A failure is
     * printed and swallowed, leaving the writer and input stream null, so run returns at once and
     * send does nothing.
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

    public void closeSelf() {
        // Setting the flag before closing keeps the loop from reading again. The close makes a
        // read blocked in run throw, which moves run into its cleanup.
        isRun.set(false);
        try {
            Socket s = socket;
            if (s != null) {
                s.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * synchronized plus the 100 ms sleep keep lines from interleaving and space consecutive sends
     * at least 100 ms apart. PrintWriter records write errors for checkError instead of throwing,
     * so a failed write is not seen here.
     */
    public synchronized void send(String sendMsg) {

        if (printWriter != null) {
            try {
                //发送前延迟100ms
                Thread.sleep(100);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // A local copy, because run's cleanup may null printWriter after the outer check.
            PrintWriter writer = printWriter;
            if (writer != null) {
                long a = System.currentTimeMillis();
                writer.println(sendMsg);
                writer.flush();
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
            while (isRun.get() && inputStream != null) {
                if (inputStream != null) {
                    dataInputStream = new DataInputStream(inputStream);
                    rcvLen = dataInputStream.read(buff, pending, buff.length - pending);
                    // At end of stream, read returns -1 and total stays -1, so the String
                    // constructor below throws and the catch leads into cleanup.
                    int total = rcvLen < 0 ? rcvLen : pending + rcvLen;
                    int complete = completeUtf8Length(buff, total);
                    // Example: pending 0 and 10 bytes read, ending with the first two bytes of a
                    // three-byte character; complete is 8, bytes 8 and 9 move to the front and
                    // pending becomes 2.
                    rcvMsg = new String(buff, 0, complete, "utf-8");
                    pending = total - complete;
                    System.arraycopy(buff, complete, buff, 0, pending);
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
            Socket s = socket;
            if (s != null) {
                s.close();
                socket = null;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        isRun.set(false);
    }

    public boolean isConnected() {
        // socket.isConnected() stays true after the peer goes away, so this check depends on run's
        // cleanup closing and nulling socket once a read fails.
        return socket != null && !socket.isClosed() && socket.isConnected();
    }

    /**
     * Returns the length of the longest prefix of b[0, len) that does not end inside a UTF-8
     * sequence, looking back at most four bytes. An ASCII byte means nothing is split. The first
     * lead byte found gives the sequence length, and the cut goes before that byte when fewer
     * bytes follow than it needs. Only continuation bytes, or a len of zero or less, return len
     * unchanged.
     */
    private static int completeUtf8Length(byte[] b, int len) {
        for (int i = len - 1; i >= 0 && i >= len - 4; i--) {
            int c = b[i] & 0xFF;
            if (c < 0x80) {
                return len;
            }
            if (c >= 0xC0) {
                int need = c >= 0xF0 ? 4 : c >= 0xE0 ? 3 : 2;
                return len - i >= need ? len : i;
            }
        }
        return len;
    }

    private void initSocket() throws IOException {
        socket = new Socket(serverIP, serverPort);
        printWriter = new PrintWriter(socket.getOutputStream(), true);
        inputStream = socket.getInputStream();
    }
}

package com.dradafen.iot.manager.socket;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the "set device id" command of the older Wi-Fi add flow to the device's address every half
 * second, for up to five seconds or until stopped. The reply reaches the given observer through
 * UDPManager, which is also the socket used for sending.
 */
public class UdpSetId {

    private static final String TAG = "UdpSetId";
    private static final int SET_ID_PORT = 13859;
    private static final int SET_ID_TIME = 5 * 1000;
    private static final int SET_ID_SPACE = 500;

    private static UdpSetId instance;
    private volatile AtomicBoolean sending = new AtomicBoolean(false);
    private UDPManager.UDPReceiverObserver mObserver;

    private UdpSetId() {
    }

    public static synchronized UdpSetId getInstance() {
        if (instance == null) {
            instance = new UdpSetId();
        }
        return instance;
    }

    /**
     * Starts sending data to ip; a run already going is replaced.
     */
    public void startSetId(final String ip, final byte[] data, UDPManager.UDPReceiverObserver observer) {
        stopSetId();
        mObserver = observer;
        if (observer != null) {
            UDPManager.getInstance().addObserver(observer);
        }
        final AtomicBoolean running = new AtomicBoolean(true);
        sending = running;
        App.getApp().getThreadPool().execute(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + SET_ID_TIME;
                while (running.get() && System.currentTimeMillis() < end) {
                    UdpServer udpServer = UDPManager.getInstance().getUdpServer();
                    if (udpServer != null) {
                        udpServer.send(SET_ID_PORT, ip, data, data.length);
                    } else {
                        LogUtil.e(TAG, "startSetId: no udp socket");
                    }
                    try {
                        Thread.sleep(SET_ID_SPACE);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                running.set(false);
            }
        });
    }

    public void stopSetId() {
        sending.set(false);
        if (mObserver != null) {
            UDPManager.getInstance().removeObserver(mObserver);
            mObserver = null;
        }
    }
}

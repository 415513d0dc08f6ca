package app.activate;

import app.broadcast.UdpManager;

/**
 * Sends frames from the SDK's listening UDP socket, so that device replies come back to it.
 */
final class UdpSender {

    private UdpSender() {
    }

    static void send(String host, int port, byte[] frame) {
        UdpManager manager = UdpManager.getInstance();
        if (manager.receiver != null) {
            manager.receiver.sendUdp(port, host, frame, frame.length);
        }
    }

    /** Sleeps, returning false when the thread was interrupted. */
    static boolean pause(long millis) {
        try {
            Thread.sleep(millis);
            return true;
        } catch (InterruptedException e) {
            return false;
        }
    }
}

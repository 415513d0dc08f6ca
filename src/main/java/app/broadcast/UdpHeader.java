package app.broadcast;

import java.nio.charset.Charset;

/**
 * The 16-byte frame of the device UDP protocol: flag (bytes 0-3), direction (4-7), total length
 * including the header (8-11) and command (12-15), all big-endian, then the JSON body.
 */
public final class UdpHeader {

    /** Flag of broadcast frames (udpType 1). */
    public static final byte[] BROADCAST = new byte[]{(byte) 0xfe, (byte) 0x5a, (byte) 0xa5, (byte) 0xef};
    /** Flag of point-to-point frames (udpType 2). */
    public static final byte[] UNICAST = new byte[]{(byte) 0xfd, (byte) 0x5a, (byte) 0xa5, (byte) 0xdf};
    /** Direction app -> device. */
    public static final int DIRECTION_REQUEST = 0x00200002;

    public static final int CMD_GET_DEVICE_INFO = 0x1;
    public static final int CMD_SET_DEVICE_PWD = 0x2;
    public static final int CMD_SET_ROUTER_INFO = 0x8;

    private UdpHeader() {
    }

    /** A request frame with the given flag, command and UTF-8 body. */
    public static byte[] frame(byte[] flag, int cmd, String body) {
        byte[] content = body == null ? new byte[0] : body.getBytes(Charset.forName("UTF-8"));
        byte[] data = new byte[16 + content.length];
        System.arraycopy(flag, 0, data, 0, 4);
        putInt(data, 4, DIRECTION_REQUEST);
        putInt(data, 8, data.length);
        putInt(data, 12, cmd);
        System.arraycopy(content, 0, data, 16, content.length);
        return data;
    }

    private static void putInt(byte[] data, int offset, int value) {
        data[offset] = (byte) (value >>> 24);
        data[offset + 1] = (byte) (value >>> 16);
        data[offset + 2] = (byte) (value >>> 8);
        data[offset + 3] = (byte) value;
    }
}

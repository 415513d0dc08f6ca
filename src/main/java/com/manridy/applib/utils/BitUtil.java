package com.manridy.applib.utils;

/**
 * Bit and byte helpers. Bit arrays and bit strings run from the highest bit (index 0) to bit 0.
 */
public class BitUtil {

    /** The 8 bits of b, highest first: 0x1F gives "00011111". */
    public static String bitToString(byte b) {
        StringBuilder sb = new StringBuilder(8);
        for (int i = 7; i >= 0; i--) {
            sb.append((b >> i) & 0x1);
        }
        return sb.toString();
    }

    /** The 8 bits of b as 0/1 values, highest first: index 7 holds bit 0. */
    public static byte[] getBitArray(byte b) {
        byte[] array = new byte[8];
        for (int i = 7; i >= 0; i--) {
            array[i] = (byte) (b & 1);
            b = (byte) (b >> 1);
        }
        return array;
    }

    /** Big-endian int from up to 4 bytes: bytes[0] is the most significant. */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            value = (value << 8) | (bytes[i] & 0xFF);
        }
        return value;
    }

    /** The bytes as an upper-case hex string, two digits per byte. */
    public static String get16FromBytes(byte[] bytes) {
        if (bytes == null) return "";
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            sb.append(String.format("%02X", b & 0xFF));
        }
        return sb.toString();
    }
}

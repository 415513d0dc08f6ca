/*
 * Stand-in for com.telink.sig.mesh.util.Arrays of the vendor SIG-mesh SDK (not served by any
 * registry): byte array helpers.
 */
package com.telink.sig.mesh.util;

public final class Arrays {

    private Arrays() {
    }

    /**
     * Two upper-case hex digits per byte, joined with separator: {0x0A, 0xFF} with ":" gives
     * "0A:FF". A null array gives "".
     */
    public static String bytesToHexString(byte[] array, String separator) {
        if (array == null || array.length == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder(array.length * 3);
        for (int i = 0; i < array.length; i++) {
            if (i > 0 && separator != null) {
                sb.append(separator);
            }
            sb.append(String.format("%02X", array[i] & 0xFF));
        }
        return sb.toString();
    }
}

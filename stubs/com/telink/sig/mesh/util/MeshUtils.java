/*
 * Stand-in for com.telink.sig.mesh.util.MeshUtils of the vendor SIG-mesh SDK (not served by any
 * registry).
 */
package com.telink.sig.mesh.util;

import java.security.SecureRandom;

public final class MeshUtils {

    private static final SecureRandom RANDOM = new SecureRandom();

    private MeshUtils() {
    }

    /**
     * Random bytes from a SecureRandom, as used for network keys, app keys and device keys.
     */
    public static byte[] generateRandom(int length) {
        byte[] data = new byte[length];
        RANDOM.nextBytes(data);
        return data;
    }
}

/*
 * Stand-in for com.telink.sig.mesh.util.Strings of the vendor SIG-mesh SDK (not served by any
 * registry).
 */
package com.telink.sig.mesh.util;

public final class Strings {

    private Strings() {
    }

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}

/*
 * Stand-in for com.telink.sig.mesh.util.TelinkLog of the vendor SIG-mesh SDK (not served by any
 * registry): the SDK's switchable log.
 */
package com.telink.sig.mesh.util;

import android.util.Log;

public final class TelinkLog {

    private static final String TAG = "SIGMesh";

    /**
     * Set from SYSdk's debug flag; nothing is logged while false.
     */
    public static boolean ENABLE = true;

    private TelinkLog() {
    }

    public static void d(String msg) {
        if (ENABLE) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String msg) {
        if (ENABLE) {
            Log.w(TAG, msg);
        }
    }
}

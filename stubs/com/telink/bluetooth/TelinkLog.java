/*
 * Stand-in for com.telink.bluetooth.TelinkLog of the vendor BLE-light SDK (old Telink SDK, not
 * served by any registry).
 */
package com.telink.bluetooth;

import android.util.Log;

public final class TelinkLog {

    private static final String TAG = "TelinkBluetooth";

    private TelinkLog() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}

/*
 * Stand-in for com.telink.bluetooth.LeBluetooth of the vendor BLE-light SDK (old Telink SDK, not
 * served by any registry): access to the phone's Bluetooth adapter.
 */
package com.telink.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;

public final class LeBluetooth {

    private static final LeBluetooth INSTANCE = new LeBluetooth();

    private LeBluetooth() {
    }

    public static LeBluetooth getInstance() {
        return INSTANCE;
    }

    public boolean isSupport(Context context) {
        return BluetoothAdapter.getDefaultAdapter() != null
                && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public boolean isEnabled() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * Switches Bluetooth on; true when it is on or being switched on.
     */
    public boolean enable(Context context) {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && (adapter.isEnabled() || adapter.enable());
    }
}

/*
 * Stand-in for com.telink.sig.mesh.light.LeBluetooth of the vendor SIG-mesh SDK (not served by any
 * registry): access to the phone's Bluetooth adapter.
 */
package com.telink.sig.mesh.light;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;

public final class LeBluetooth {

    private static final LeBluetooth INSTANCE = new LeBluetooth();

    private LeBluetooth() {
    }

    public static LeBluetooth getInstance() {
        return INSTANCE;
    }

    public BluetoothAdapter getAdapter(Context context) {
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
        return adapter != null ? adapter : BluetoothAdapter.getDefaultAdapter();
    }

    public boolean isSupport(Context context) {
        return getAdapter(context) != null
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
        BluetoothAdapter adapter = getAdapter(context);
        if (adapter == null) {
            return false;
        }
        return adapter.isEnabled() || adapter.enable();
    }
}

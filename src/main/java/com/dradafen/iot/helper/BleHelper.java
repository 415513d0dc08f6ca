/*
 * Keeps one lazily created holder of the default Bluetooth adapter, reports whether Bluetooth is
 * on, and requests it or switches it on. onDestroy drops the adapter, and the next call fetches it
 * again.
 */
package com.dradafen.iot.helper;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;

/**
 * Bluetooth on/off for the BLE-mesh screens.
 */
public class BleHelper {

    private static BleHelper instance;
    private BluetoothAdapter mAdapter;

    private BleHelper() {
        mAdapter = BluetoothAdapter.getDefaultAdapter();
    }

    /**
     * Synchronized, so two threads cannot each build an instance on first use.
     */
    public static synchronized BleHelper getInstance() {
        if (instance == null) {
            instance = new BleHelper();
        }
        return instance;
    }

    /**
     * Re-fetches after onDestroy has cleared the field. The result is null where the device has no
     * Bluetooth, which isEnable reports as off and enable treats as nothing to do.
     */
    private BluetoothAdapter getAdapter() {
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        return mAdapter;
    }

    public boolean isEnable() {
        BluetoothAdapter adapter = getAdapter();
        return adapter != null && adapter.isEnabled();
    }

    /**
     * From an activity the user is asked to switch Bluetooth on; otherwise it is switched on
     * directly.
     */
    public void enable(Context context) {
        BluetoothAdapter adapter = getAdapter();
        if (adapter == null || adapter.isEnabled()) {
            return;
        }
        try {
            if (context instanceof Activity) {
                context.startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
            } else {
                adapter.enable();
            }
        } catch (Exception e) {
            // Any failure is printed and swallowed, so the caller gets no signal that Bluetooth
            // stayed off.
            e.printStackTrace();
        }
    }

    public void onDestroy() {
        mAdapter = null;
    }
}

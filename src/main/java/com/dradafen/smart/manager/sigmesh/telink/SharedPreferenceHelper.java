package com.dradafen.smart.manager.sigmesh.telink;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.Locale;
import java.util.UUID;

/**
 * Small settings of the mesh provisioner kept in SharedPreferences.
 */
public class SharedPreferenceHelper {

    private static final String PREFS_NAME = "sig_mesh_prefs";
    private static final String KEY_LOCAL_UUID = "local_uuid";

    /**
     * UUID of this phone as provisioner: 32 upper-case hex digits, made once and then kept.
     */
    public static synchronized String getLocalUUID(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String uuid = prefs.getString(KEY_LOCAL_UUID, null);
        if (uuid == null || uuid.isEmpty()) {
            uuid = UUID.randomUUID().toString().replace("-", "").toUpperCase(Locale.US);
            prefs.edit().putString(KEY_LOCAL_UUID, uuid).apply();
        }
        return uuid;
    }
}

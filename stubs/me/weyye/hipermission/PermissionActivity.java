/*
 * Part of the HiPermission stand-in (me.weyye.hipermission, not served by any registry): a transparent
 * activity that asks for the missing permissions with ActivityCompat.requestPermissions and reports each
 * result (onGuarantee / onDeny) to the PermissionCallback, then onFinish when all are granted. When some
 * are denied it offers the app's settings page; coming back re-checks them, closing gives onClose.
 * Must be declared in the manifest with a translucent theme.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;

public class PermissionActivity extends Activity {
    private static final String EXTRA_PERMISSIONS = "me.weyye.hipermission.PERMISSIONS";
    private static final String EXTRA_POSITIONS = "me.weyye.hipermission.POSITIONS";
    private static final int REQUEST_PERMISSION = 0x51;
    private static final int REQUEST_SETTING = 0x52;

    /** Callback of the request in progress; the activity runs in the caller's process. */
    private static PermissionCallback sCallback;

    private String[] mPermissions;
    private int[] mPositions;
    private final ArrayList<String> mDenied = new ArrayList<>();

    static void start(Context context, ArrayList<String> permissions, ArrayList<Integer> positions,
                      PermissionCallback callback) {
        sCallback = callback;
        int[] pos = new int[positions.size()];
        for (int i = 0; i < pos.length; i++) {
            pos[i] = positions.get(i);
        }
        Intent intent = new Intent(context, PermissionActivity.class);
        intent.putExtra(EXTRA_PERMISSIONS, permissions.toArray(new String[0]));
        intent.putExtra(EXTRA_POSITIONS, pos);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPermissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
        mPositions = getIntent().getIntArrayExtra(EXTRA_POSITIONS);
        if (mPermissions == null || mPermissions.length == 0) {
            finishWith(true);
            return;
        }
        if (savedInstanceState == null) {
            ActivityCompat.requestPermissions(this, mPermissions, REQUEST_PERMISSION);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSION) {
            return;
        }
        mDenied.clear();
        for (int i = 0; i < mPermissions.length; i++) {
            String permission = mPermissions[i];
            boolean granted = false;
            for (int j = 0; j < permissions.length && j < grantResults.length; j++) {
                if (permission.equals(permissions[j])) {
                    granted = grantResults[j] == PackageManager.PERMISSION_GRANTED;
                    break;
                }
            }
            report(permission, i, granted);
        }
        if (mDenied.isEmpty()) {
            finishWith(true);
        } else {
            showSettingDialog();
        }
    }

    private void report(String permission, int index, boolean granted) {
        if (granted) {
            if (sCallback != null) {
                sCallback.onGuarantee(permission, mPositions[index]);
            }
        } else {
            mDenied.add(permission);
            if (sCallback != null) {
                sCallback.onDeny(permission, mPositions[index]);
            }
        }
    }

    private void showSettingDialog() {
        final boolean[] toSettings = {false};
        AlertDialog dialog = new AlertDialog.Builder(this)
                .setTitle("Permissions denied")
                .setMessage("Some permissions were denied. Allow them in the app's settings to go on.")
                .setPositiveButton("Go to settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        toSettings[0] = true;
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        startActivityForResult(intent, REQUEST_SETTING);
                    }
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!toSettings[0]) {
                    finishWith(false);
                }
            }
        });
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_SETTING) {
            return;
        }
        // Back from the settings page: report the ones granted there.
        ArrayList<String> stillDenied = new ArrayList<>();
        for (int i = 0; i < mPermissions.length; i++) {
            String permission = mPermissions[i];
            if (!mDenied.contains(permission)) {
                continue;
            }
            if (HiPermission.checkPermission(this, permission)) {
                if (sCallback != null) {
                    sCallback.onGuarantee(permission, mPositions[i]);
                }
            } else {
                stillDenied.add(permission);
            }
        }
        mDenied.clear();
        mDenied.addAll(stillDenied);
        finishWith(mDenied.isEmpty());
    }

    private void finishWith(boolean allGranted) {
        PermissionCallback callback = sCallback;
        sCallback = null;
        if (callback != null) {
            if (allGranted) {
                callback.onFinish();
            } else {
                callback.onClose();
            }
        }
        finish();
        overridePendingTransition(0, 0);
    }
}

/*
 * Stand-in for me.weyye.hipermission.HiPermission of HiPermission (not served by any registry).
 * checkMutiPermission checks each permission with ContextCompat.checkSelfPermission; if all are granted it
 * calls onFinish at once. Otherwise it shows a dialog listing the missing ones (name and icon); "Next" asks
 * for them through PermissionActivity, closing the dialog calls onClose. The style's colours are read from
 * the attributes HiPermission styles set (PermissionTitleColor, PermissionMsgColor, PermissionItemTextColor,
 * PermissionIconFilterColor, PermissionBackround) when the app declares them.
 */
package me.weyye.hipermission;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.annotation.StyleRes;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class HiPermission {
    private final Context mContext;
    private List<PermissionItem> mCheckPermissions;
    private int mStyleId = 0;

    private HiPermission(Context context) {
        mContext = context;
    }

    public static HiPermission create(Context context) {
        return new HiPermission(context);
    }

    public static boolean checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }

    public HiPermission permissions(List<PermissionItem> permissionItems) {
        mCheckPermissions = permissionItems;
        return this;
    }

    public HiPermission style(@StyleRes int styleResId) {
        mStyleId = styleResId;
        return this;
    }

    public void checkMutiPermission(final PermissionCallback callback) {
        final ArrayList<String> missing = new ArrayList<>();
        final ArrayList<Integer> positions = new ArrayList<>();
        final List<PermissionItem> missingItems = new ArrayList<>();
        if (Build.VERSION.SDK_INT >= 23 && mCheckPermissions != null) {
            for (int i = 0; i < mCheckPermissions.size(); i++) {
                PermissionItem item = mCheckPermissions.get(i);
                if (!checkPermission(mContext, item.permission)) {
                    missing.add(item.permission);
                    positions.add(i);
                    missingItems.add(item);
                }
            }
        }
        if (missing.isEmpty()) {
            if (callback != null) {
                callback.onFinish();
            }
            return;
        }
        if (!(mContext instanceof Activity) || ((Activity) mContext).isFinishing()) {
            PermissionActivity.start(mContext, missing, positions, callback);
            return;
        }
        final boolean[] goingOn = {false};
        AlertDialog dialog = new AlertDialog.Builder(mContext)
                .setView(buildItemsView(missingItems))
                .setPositiveButton("Next", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        goingOn[0] = true;
                        PermissionActivity.start(mContext, missing, positions, callback);
                    }
                })
                .setNegativeButton("Close", null)
                .create();
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (!goingOn[0] && callback != null) {
                    callback.onClose();
                }
            }
        });
        dialog.show();
    }

    private LinearLayout buildItemsView(List<PermissionItem> items) {
        Context context = mContext;
        int pad = dp(16);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(pad, pad, pad, 0);
        int background = styleColor("PermissionBackround", 0);
        if (background != 0) {
            root.setBackgroundColor(background);
        }
        TextView title = new TextView(context);
        title.setText("Permissions needed");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        title.setTextColor(styleColor("PermissionTitleColor", 0xFF333333));
        root.addView(title);
        TextView msg = new TextView(context);
        msg.setText("To work properly the app needs these permissions:");
        msg.setTextColor(styleColor("PermissionMsgColor", 0xFF666666));
        msg.setPadding(0, dp(8), 0, dp(8));
        root.addView(msg);
        int itemColor = styleColor("PermissionItemTextColor", 0xFF333333);
        int iconFilter = styleColor("PermissionIconFilterColor", 0);
        for (PermissionItem item : items) {
            LinearLayout row = new LinearLayout(context);
            row.setOrientation(LinearLayout.HORIZONTAL);
            row.setGravity(Gravity.CENTER_VERTICAL);
            row.setPadding(0, dp(4), 0, dp(4));
            ImageView icon = new ImageView(context);
            if (item.permissionIconRes != 0) {
                icon.setImageResource(item.permissionIconRes);
            }
            if (iconFilter != 0) {
                icon.setColorFilter(iconFilter, PorterDuff.Mode.SRC_IN);
            }
            row.addView(icon, new LinearLayout.LayoutParams(dp(36), dp(36)));
            TextView name = new TextView(context);
            name.setText(item.permissionName);
            name.setTextColor(itemColor);
            name.setPadding(dp(12), 0, 0, 0);
            row.addView(name);
            root.addView(row);
        }
        return root;
    }

    /** A colour attribute of the style, found by its name in the app's resources. */
    private int styleColor(String attrName, int defValue) {
        if (mStyleId == 0) {
            return defValue;
        }
        int attr = mContext.getResources().getIdentifier(attrName, "attr", mContext.getPackageName());
        if (attr == 0) {
            return defValue;
        }
        TypedArray array = mContext.obtainStyledAttributes(mStyleId, new int[]{attr});
        try {
            return array.getColor(0, defValue);
        } catch (RuntimeException e) {
            return defValue;
        } finally {
            array.recycle();
        }
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                mContext.getResources().getDisplayMetrics());
    }
}

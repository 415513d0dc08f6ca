/*
 * Stand-in for me.weyye.hipermission.PermissionItem of HiPermission (not served by any registry): one
 * permission with the name and icon shown to the user when it is asked for.
 */
package me.weyye.hipermission;

import android.support.annotation.DrawableRes;

import java.io.Serializable;

public class PermissionItem implements Serializable {
    public final String permission;
    public final String permissionName;
    public final int permissionIconRes;

    public PermissionItem(String permission, String permissionName, @DrawableRes int permissionIconRes) {
        this.permission = permission;
        this.permissionName = permissionName;
        this.permissionIconRes = permissionIconRes;
    }
}

/*
 * Stand-in for me.weyye.hipermission.PermissionCallback of HiPermission (not served by any registry): the
 * outcome of HiPermission.checkMutiPermission. position is the permission's index in the list given to
 * HiPermission.permissions.
 */
package me.weyye.hipermission;

import java.io.Serializable;

public interface PermissionCallback extends Serializable {

    /** The user closed the permission flow before every permission was granted. */
    void onClose();

    /** Every permission is granted. */
    void onFinish();

    void onDeny(String permission, int position);

    void onGuarantee(String permission, int position);
}

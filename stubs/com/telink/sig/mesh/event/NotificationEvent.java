/*
 * Stand-in for com.telink.sig.mesh.event.NotificationEvent of the vendor SIG-mesh SDK (not served by any
 * registry): a status message received from a node.
 */
package com.telink.sig.mesh.event;

import com.telink.sig.mesh.model.NotificationInfo;

public class NotificationEvent extends Event<String> {

    public static final String EVENT_TYPE_NOTIFICATION = "com.telink.sig.mesh.EVENT_TYPE_NOTIFICATION";

    public final byte[] rawData;
    private final NotificationInfo notificationInfo;

    public NotificationEvent(Object sender, byte[] rawData, NotificationInfo notificationInfo) {
        super(sender, EVENT_TYPE_NOTIFICATION);
        this.rawData = rawData;
        this.notificationInfo = notificationInfo;
    }

    public NotificationInfo getNotificationInfo() {
        return notificationInfo;
    }
}

/*
 * Stand-in for com.telink.bluetooth.event.NotificationEvent of the vendor BLE-light SDK (old Telink
 * SDK, not served by any registry): a notification of the connected light.
 */
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.OnlineStatusNotificationParser;
import com.telink.util.Event;

public class NotificationEvent extends Event<String> {

    private final byte[] data;

    public NotificationEvent(Object sender, String type, byte[] data) {
        super(sender, type);
        this.data = data;
    }

    /**
     * The online-status records, a List of OnlineStatusNotificationParser.DeviceNotificationInfo.
     */
    public Object parse() {
        return OnlineStatusNotificationParser.parse(data);
    }
}

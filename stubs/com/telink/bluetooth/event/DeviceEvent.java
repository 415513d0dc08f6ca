/*
 * Stand-in for com.telink.bluetooth.event.DeviceEvent of the vendor BLE-light SDK (old Telink SDK,
 * not served by any registry): a light whose status changed (see DeviceInfo.status).
 */
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;

public class DeviceEvent extends Event<String> {

    private final DeviceInfo args;

    public DeviceEvent(Object sender, String type, DeviceInfo args) {
        super(sender, type);
        this.args = args;
    }

    public DeviceInfo getArgs() {
        return args;
    }
}

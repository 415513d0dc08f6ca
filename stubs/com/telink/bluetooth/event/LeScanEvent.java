/*
 * Stand-in for com.telink.bluetooth.event.LeScanEvent of the vendor BLE-light SDK (old Telink SDK,
 * not served by any registry): a light found by a scan.
 */
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.DeviceInfo;
import com.telink.util.Event;

public class LeScanEvent extends Event<String> {

    private final DeviceInfo args;

    public LeScanEvent(Object sender, String type, DeviceInfo args) {
        super(sender, type);
        this.args = args;
    }

    public DeviceInfo getArgs() {
        return args;
    }
}

/*
 * Stand-in for com.telink.sig.mesh.event.ScanEvent of the vendor SIG-mesh SDK (not served by any
 * registry): a scan result, scan timeout or scan failure.
 */
package com.telink.sig.mesh.event;

import com.telink.sig.mesh.ble.AdvertisingDevice;

public class ScanEvent extends Event<String> {

    /**
     * Set for LE_SCAN events only.
     */
    public AdvertisingDevice advertisingDevice;

    public ScanEvent(Object sender, String type) {
        super(sender, type);
    }

    public ScanEvent(Object sender, String type, AdvertisingDevice advertisingDevice) {
        super(sender, type);
        this.advertisingDevice = advertisingDevice;
    }
}

/*
 * Stand-in for com.telink.sig.mesh.event.OtaEvent of the vendor SIG-mesh SDK (not served by any
 * registry): OTA progress, success or failure.
 */
package com.telink.sig.mesh.event;

import com.telink.sig.mesh.model.OtaDeviceInfo;

public class OtaEvent extends Event<String> {

    private final OtaDeviceInfo deviceInfo;

    public OtaEvent(Object sender, String type, OtaDeviceInfo deviceInfo) {
        super(sender, type);
        this.deviceInfo = deviceInfo;
    }

    public OtaDeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}

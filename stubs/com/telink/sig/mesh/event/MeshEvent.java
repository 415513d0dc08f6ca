/*
 * Stand-in for com.telink.sig.mesh.event.MeshEvent of the vendor SIG-mesh SDK (not served by any
 * registry): provisioning, key-bind and connection events.
 */
package com.telink.sig.mesh.event;

import com.telink.sig.mesh.model.DeviceInfo;

public class MeshEvent extends Event<String> {

    private final DeviceInfo deviceInfo;

    public MeshEvent(Object sender, String type, DeviceInfo deviceInfo) {
        super(sender, type);
        this.deviceInfo = deviceInfo;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }
}

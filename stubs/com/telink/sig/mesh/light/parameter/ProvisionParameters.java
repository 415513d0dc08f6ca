/*
 * Stand-in for com.telink.sig.mesh.light.parameter.ProvisionParameters of the vendor SIG-mesh SDK
 * (not served by any registry): the provisioning data and the device to give it to.
 */
package com.telink.sig.mesh.light.parameter;

import com.telink.sig.mesh.ble.UnprovisionedDevice;

public class ProvisionParameters {

    /**
     * 25 bytes, see ProvisionDataGenerator.
     */
    public final byte[] provisionData;
    public final UnprovisionedDevice device;

    private ProvisionParameters(byte[] provisionData, UnprovisionedDevice device) {
        this.provisionData = provisionData;
        this.device = device;
    }

    public static ProvisionParameters getDefault(byte[] provisionData, UnprovisionedDevice device) {
        return new ProvisionParameters(provisionData, device);
    }
}

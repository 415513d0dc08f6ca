/*
 * Stand-in for com.telink.sig.mesh.ble.UnprovisionedDevice of the vendor SIG-mesh SDK (not served
 * by any registry): a scanned device together with the unicast address it is to get.
 */
package com.telink.sig.mesh.ble;

public class UnprovisionedDevice {

    public final AdvertisingDevice advertisingDevice;
    public final int unicastAddress;

    public UnprovisionedDevice(AdvertisingDevice advertisingDevice, int unicastAddress) {
        this.advertisingDevice = advertisingDevice;
        this.unicastAddress = unicastAddress;
    }
}

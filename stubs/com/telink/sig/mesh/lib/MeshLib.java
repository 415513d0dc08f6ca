/*
 * Stand-in for com.telink.sig.mesh.lib.MeshLib of the vendor SIG-mesh SDK (not served by any
 * registry; the real one is native code). It holds the cloud-confirm switch and the app's
 * VendorHelper, which MeshService uses while provisioning.
 */
package com.telink.sig.mesh.lib;

public class MeshLib {

    private volatile boolean gattProCloudEn;
    private volatile VendorHelper vendorHelper;

    /**
     * 1: the provisioning confirmation is computed by the VendorHelper (cloud auth value).
     */
    public void setGattProCloudEn(byte enable) {
        gattProCloudEn = enable != 0;
    }

    public void setVendorHelper(VendorHelper helper) {
        vendorHelper = helper;
    }

    /**
     * The helper when cloud confirmation is switched on, else null.
     */
    public VendorHelper getCloudHelper() {
        return gattProCloudEn ? vendorHelper : null;
    }

    /**
     * Provisioning confirmation through the app (AES-CMAC over random and auth value).
     */
    public interface VendorHelper {

        int setProvCloudParams(byte[] provCloudRandom, byte[] provCloudConfirmKey);

        /**
         * Fills confirmationProvider (16 bytes) for the provisioner's random; returns 1 on success.
         */
        int setProvCloudConfirm(byte[] confirmationProvider, byte[] confirmationKey, byte[] provisionerRandom);

        /**
         * Returns 1 when the device's confirmation matches its random.
         */
        int cloudDevConfirmCheck(byte[] confirmationKey, byte[] deviceRandom, byte[] deviceConfirmation);

        void gattProvisionNetInfoCallback();
    }
}

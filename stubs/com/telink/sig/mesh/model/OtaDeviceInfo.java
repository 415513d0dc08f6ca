/*
 * Stand-in for com.telink.sig.mesh.model.OtaDeviceInfo of the vendor SIG-mesh SDK (not served by
 * any registry): the state of a running OTA.
 */
package com.telink.sig.mesh.model;

import java.io.Serializable;

public class OtaDeviceInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    /**
     * Percent of the image sent, 0 to 100.
     */
    public int progress;

    public OtaDeviceInfo(int progress) {
        this.progress = progress;
    }
}

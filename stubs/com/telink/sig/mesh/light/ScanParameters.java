/*
 * Stand-in for com.telink.sig.mesh.light.ScanParameters of the vendor SIG-mesh SDK (not served by
 * any registry): what MeshService.startScan looks for.
 */
package com.telink.sig.mesh.light;

public class ScanParameters {

    /**
     * true: provisioned nodes (proxy service 0x1828); false: unprovisioned devices (0x1827).
     */
    final boolean provisioned;
    /**
     * Stop at the first device found.
     */
    final boolean single;
    long timeout;
    String[] includeMacs;

    private ScanParameters(boolean provisioned, boolean single) {
        this.provisioned = provisioned;
        this.single = single;
    }

    public static ScanParameters getDefault(boolean provisioned, boolean single) {
        return new ScanParameters(provisioned, single);
    }

    /**
     * Milliseconds; 0 or less scans until stopScan.
     */
    public void setScanTimeout(long timeout) {
        this.timeout = timeout;
    }

    /**
     * Only these MACs are reported; null or empty reports all.
     */
    public void setIncludeMacs(String[] macs) {
        this.includeMacs = macs;
    }
}

/*
 * Stand-in for com.telink.bluetooth.light.LeScanParameters of the vendor BLE-light SDK (old Telink
 * SDK, not served by any registry): which lights LightService.startScan reports.
 */
package com.telink.bluetooth.light;

public class LeScanParameters {

    String meshName;
    String outOfMeshName;
    int timeoutSeconds = 10;
    /**
     * true: stop at the first light found.
     */
    boolean singleScan;

    public static LeScanParameters create() {
        return new LeScanParameters();
    }

    public LeScanParameters setMeshName(String meshName) {
        this.meshName = meshName;
        return this;
    }

    public LeScanParameters setOutOfMeshName(String outOfMeshName) {
        this.outOfMeshName = outOfMeshName;
        return this;
    }

    public LeScanParameters setTimeoutSeconds(int timeoutSeconds) {
        this.timeoutSeconds = timeoutSeconds;
        return this;
    }

    public LeScanParameters setScanMode(boolean singleScan) {
        this.singleScan = singleScan;
        return this;
    }
}

package com.dradafen.iot.manager.scan;

import java.util.List;

/**
 * Results of a Wi-Fi device scan: onSuccess with the devices found so far on every poll, end with
 * the final list when the scan time is over.
 */
public interface ScanResultCallback {

    void onSuccess(List<GTScanResult> scanResults);

    void end(List<GTScanResult> scanResults);
}

package com.dradafen.iot.manager.scan;

import android.content.Context;

/**
 * A device scan; startScan returns 0 when the scan started, a negative code otherwise.
 */
public interface IScanDeviceTask {

    int startScan(Context context, ScanResultCallback callback);

    int startScan(String matchRex, int scanTime, Context context, ScanResultCallback callback);
}

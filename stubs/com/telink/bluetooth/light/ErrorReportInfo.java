/*
 * Stand-in for com.telink.bluetooth.light.ErrorReportInfo of the vendor BLE-light SDK (old Telink
 * SDK, not served by any registry): what went wrong on a connection attempt.
 */
package com.telink.bluetooth.light;

public class ErrorReportInfo {

    public int stateCode;
    public int errorCode;
    public int deviceId;

    public ErrorReportInfo(int stateCode, int errorCode, int deviceId) {
        this.stateCode = stateCode;
        this.errorCode = errorCode;
        this.deviceId = deviceId;
    }
}

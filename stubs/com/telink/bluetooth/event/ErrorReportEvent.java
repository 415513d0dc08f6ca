/*
 * Stand-in for com.telink.bluetooth.event.ErrorReportEvent of the vendor BLE-light SDK (old Telink
 * SDK, not served by any registry).
 */
package com.telink.bluetooth.event;

import com.telink.bluetooth.light.ErrorReportInfo;
import com.telink.util.Event;

public class ErrorReportEvent extends Event<String> {

    private final ErrorReportInfo args;

    public ErrorReportEvent(Object sender, String type, ErrorReportInfo args) {
        super(sender, type);
        this.args = args;
    }

    public ErrorReportInfo getArgs() {
        return args;
    }
}

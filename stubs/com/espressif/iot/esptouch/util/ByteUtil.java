/*
 * Stand-in for com.espressif.iot.esptouch.util.ByteUtil of Espressif's EspTouch library (not served by the
 * registries reached here). Only the member the app calls: a list of values as hex text for log lines.
 */
package com.espressif.iot.esptouch.util;

import java.util.List;

public class ByteUtil {

    /** The values in hex, joined by ", 0x" (the caller writes the first "0x"), e.g. "1001, 0x1002". */
    public static String getListString(List<Integer> values) {
        if (values == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < values.size(); i++) {
            if (i > 0) {
                sb.append(", 0x");
            }
            Integer value = values.get(i);
            sb.append(value == null ? "null" : Integer.toHexString(value).toUpperCase());
        }
        return sb.toString();
    }
}

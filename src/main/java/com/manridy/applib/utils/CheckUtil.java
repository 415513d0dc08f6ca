package com.manridy.applib.utils;

import android.content.Context;
import android.location.LocationManager;

import java.util.regex.Pattern;

/**
 * Input and environment checks.
 */
public class CheckUtil {

    private static final Pattern PHONE_SIMPLE = Pattern.compile("^1\\d{10}$");
    private static final Pattern LETTER_AND_NUM = Pattern.compile("^[A-Za-z0-9]+$");

    /** Left-pads s with '0' up to digit characters: ("1F4", 4) gives "01F4". Longer strings stay as they are. */
    public static String checkStringDigit(String s, int digit) {
        StringBuilder sb = new StringBuilder(s == null ? "" : s);
        while (sb.length() < digit) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    /** True when location is on (the GPS or the network provider), which BLE scans need. */
    public static boolean isGpsEnable(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (lm == null) return false;
        return lm.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }

    /** True when s holds only letters and digits. */
    public static boolean isLetterAndNum(String s) {
        return s != null && LETTER_AND_NUM.matcher(s).matches();
    }

    /** Simple mobile number check: 11 digits starting with 1. */
    public static boolean isPhoneSimple(String s) {
        return s != null && PHONE_SIMPLE.matcher(s).matches();
    }
}

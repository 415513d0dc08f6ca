package com.manridy.applib.utils;

import java.util.Calendar;

/**
 * Helpers for "HH:mm" clock strings and the colon-joined time strings sent to the cloud.
 */
public class TimeUtil {

    /** Two digits for 0..9: 7 gives "07"; other values as they are. */
    public static String zero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /** The current hour (0-23) and minute. */
    public static int[] getNowHMtoInt() {
        Calendar calendar = Calendar.getInstance();
        return new int[]{calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE)};
    }

    /** "08:30" gives {8, 30}. */
    public static int[] getTimeInts(String time) {
        String[] parts = time.split(":");
        int[] ints = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            ints[i] = Integer.parseInt(parts[i].trim());
        }
        return ints;
    }

    /** Joins the values with ":", each at least two digits: {2019, 5, 6, 7, 8} gives "2019:05:06:07:08". */
    public static String getTimeStrings(int[] times) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < times.length; i++) {
            if (i > 0) sb.append(':');
            sb.append(zero(times[i]));
        }
        return sb.toString();
    }

    /** True when the given "HH:mm" time of today is not later than now, i.e. it has already passed. */
    public static boolean isTimeLess(String time) {
        int[] hm = getTimeInts(time);
        int[] now = getNowHMtoInt();
        return hm[0] * 60 + hm[1] <= now[0] * 60 + now[1];
    }
}

package com.dradafen.sdk.common;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class TimeUtil {

    /**
     * Two digits for values below 10: 7 gives "07".
     */
    public static String zero(int value) {
        return value < 10 && value >= 0 ? "0" + value : String.valueOf(value);
    }

    /**
     * True when the given "HH:mm" time of today is not later than now, i.e. it has already passed.
     */
    public static boolean isTimeLess(String time) {
        String[] parts = time.split(":");
        int hour = Integer.parseInt(parts[0].trim());
        int min = Integer.parseInt(parts[1].trim());
        Calendar now = Calendar.getInstance();
        int nowMinutes = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE);
        return hour * 60 + min <= nowMinutes;
    }

    /**
     * Formats a duration in milliseconds as "HH:mm:ss.SSS".
     */
    public static String formatTime(long millis) {
        SimpleDateFormat format = new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis));
    }
}

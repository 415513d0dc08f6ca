package com.manridy.applib.utils;

import android.content.Context;
import android.os.Build;

import java.util.Locale;
import java.util.TimeZone;

/**
 * The user's language and time zone.
 */
public class LanguageUtils {

    /** The default locale as language_COUNTRY, e.g. "zh_CN" (just "en" when no country is set). */
    public static String getLanguage() {
        return format(Locale.getDefault());
    }

    /** The context's locale as language_COUNTRY, e.g. "zh_CN". */
    public static String getLanguage(Context context) {
        return format(getLocale(context));
    }

    /** The default time zone as a GMT offset, e.g. "GMT+08:00". */
    public static String getTimeZone() {
        TimeZone tz = TimeZone.getDefault();
        int offsetMinutes = tz.getOffset(System.currentTimeMillis()) / 60000;
        char sign = offsetMinutes < 0 ? '-' : '+';
        offsetMinutes = Math.abs(offsetMinutes);
        return String.format(Locale.US, "GMT%c%02d:%02d", sign, offsetMinutes / 60, offsetMinutes % 60);
    }

    /** True when the app runs in Chinese. */
    public static boolean isLunarSetting(Context context) {
        return "zh".equalsIgnoreCase(getLocale(context).getLanguage());
    }

    private static Locale getLocale(Context context) {
        if (Build.VERSION.SDK_INT >= 24) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }

    private static String format(Locale locale) {
        String country = locale.getCountry();
        return country.isEmpty() ? locale.getLanguage() : locale.getLanguage() + "_" + country;
    }
}

package com.dradafen.iot.common;

import android.content.Context;
import android.os.Build;

import java.util.Locale;

/**
 * Locale helpers.
 */
public class LocaleUtil {

    private LocaleUtil() {
    }

    /**
     * The locale the system is set to (the first of the configured list).
     */
    public static Locale getSystemLocale(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales().get(0);
        }
        return context.getResources().getConfiguration().locale;
    }
}

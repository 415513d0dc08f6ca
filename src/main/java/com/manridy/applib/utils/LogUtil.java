package com.manridy.applib.utils;

import android.util.Log;

/**
 * Log wrapper with one switch for all levels.
 */
public class LogUtil {

    /** Master switch, set by {@link #initLog(boolean)}. */
    public static boolean LOGV = true;

    public static void initLog(boolean showLog) {
        LOGV = showLog;
    }

    public static void v(String tag, Object msg) {
        if (LOGV) Log.v(tag, String.valueOf(msg));
    }

    /** Verbose log that also needs its own flag, e.g. for the noisy UDP traces. */
    public static void v(String tag, Object msg, boolean show) {
        if (LOGV && show) Log.v(tag, String.valueOf(msg));
    }

    public static void d(String tag, Object msg) {
        if (LOGV) Log.d(tag, String.valueOf(msg));
    }

    public static void i(String tag, Object msg) {
        if (LOGV) Log.i(tag, String.valueOf(msg));
    }

    public static void w(String tag, Object msg) {
        if (LOGV) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, Object msg) {
        if (LOGV) Log.e(tag, String.valueOf(msg));
    }
}

package app.util;

import android.util.Log;

/**
 * The SDK's switchable wrapper around android.util.Log. SmartSdk.init turns every level on or off
 * through the *Enabled flags; the short names (d, i, w, e, v) and the long names (debug, info,
 * warn, error, verbose, log) write at the same levels.
 */
public final class Logger {

    /** Master switch read by callers that log through android.util.Log themselves. */
    public static boolean enabled = true;
    /** Prefix put before every tag. */
    public static String tagPrefix = "";

    public static boolean debugEnabled = true;
    public static boolean infoEnabled = true;
    public static boolean warnEnabled = true;
    public static boolean errorEnabled = true;
    public static boolean verboseEnabled = true;
    /** Package name of the SDK that logs, kept for reference in the log output. */
    public static String packageName = "";

    private Logger() {
    }

    private static String tag(String tag) {
        return tagPrefix + tag;
    }

    private static String text(String msg) {
        return msg == null ? "null" : msg;
    }

    public static void v(String tag, String msg) {
        if (enabled && verboseEnabled) {
            Log.v(tag(tag), text(msg));
        }
    }

    public static void d(String tag, String msg) {
        if (enabled && debugEnabled) {
            Log.d(tag(tag), text(msg));
        }
    }

    public static void i(String tag, String msg) {
        if (enabled && infoEnabled) {
            Log.i(tag(tag), text(msg));
        }
    }

    public static void i(String tag, String msg, Throwable tr) {
        if (enabled && infoEnabled) {
            Log.i(tag(tag), text(msg), tr);
        }
    }

    public static void w(String tag, String msg) {
        if (enabled && warnEnabled) {
            Log.w(tag(tag), text(msg));
        }
    }

    public static void e(String tag, String msg) {
        if (enabled && errorEnabled) {
            Log.e(tag(tag), text(msg));
        }
    }

    public static void verbose(String tag, String msg) {
        v(tag, msg);
    }

    public static void debug(String tag, String msg) {
        d(tag, msg);
    }

    public static void debug(String tag, String msg, Throwable tr) {
        if (enabled && debugEnabled) {
            Log.d(tag(tag), text(msg), tr);
        }
    }

    public static void info(String tag, String msg) {
        i(tag, msg);
    }

    /** Logs only when the caller's own switch is on as well. */
    public static void info(String tag, String msg, boolean logEnabled) {
        if (logEnabled) {
            i(tag, msg);
        }
    }

    public static void warn(String tag, String msg) {
        w(tag, msg);
    }

    public static void error(String tag, String msg) {
        e(tag, msg);
    }

    public static void error(String tag, String msg, Throwable tr) {
        if (enabled && errorEnabled) {
            Log.e(tag(tag), text(msg), tr);
        }
    }

    /** General-purpose message, written at debug level. */
    public static void log(String tag, String msg) {
        d(tag, msg);
    }
}

package com.dradafen.iot.common;

/**
 * Guards against double taps: a second click on the same key within the interval is reported as a
 * fast double click.
 */
public class ButtonFastUtil {

    private static final long DEFAULT_DIFF = 1000;
    private static long lastClickTime = 0;
    private static int lastButtonId = -1;

    private ButtonFastUtil() {
    }

    /**
     * @param buttonId any key for the clicked control, usually its view id
     */
    public static boolean isFastDoubleClick(int buttonId) {
        return isFastDoubleClick(buttonId, DEFAULT_DIFF);
    }

    /**
     * @param diff interval in milliseconds within which a repeated click counts as a double click
     */
    public static synchronized boolean isFastDoubleClick(int buttonId, long diff) {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (lastButtonId == buttonId && lastClickTime > 0 && timeD >= 0 && timeD < diff) {
            return true;
        }
        lastClickTime = time;
        lastButtonId = buttonId;
        return false;
    }
}

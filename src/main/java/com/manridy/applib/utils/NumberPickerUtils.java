package com.manridy.applib.utils;

/**
 * Value lists for number pickers.
 */
public class NumberPickerUtils {

    /** "00", "01", ... up to count - 1, two digits each. */
    public static String[] getString(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = TimeUtil.zero(i);
        }
        return values;
    }

    /** "10", "20", ... up to count * 10. */
    public static String[] getStringStepTen(int count) {
        String[] values = new String[count];
        for (int i = 0; i < count; i++) {
            values[i] = String.valueOf((i + 1) * 10);
        }
        return values;
    }
}

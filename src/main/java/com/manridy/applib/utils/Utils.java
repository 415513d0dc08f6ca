package com.manridy.applib.utils;

import android.content.Context;

public class Utils {

    /** Converts dp to whole pixels, rounded to nearest. */
    public static int dp2px(Context context, int dp) {
        return ScreenUtils.dp2px(context, dp);
    }
}

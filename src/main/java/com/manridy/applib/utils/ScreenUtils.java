package com.manridy.applib.utils;

import android.content.Context;

public class ScreenUtils {

    /** Converts dp to whole pixels, rounded to nearest. */
    public static int dp2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
}

package com.manridy.applib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.StringRes;
import android.widget.Toast;

/**
 * Short toasts. One toast is reused so a new message replaces the one on screen; calls from a
 * background thread are moved to the main thread.
 */
public class ToastUtil {

    private static Toast sToast;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void showToast(Context context, @StringRes int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(final Context context, final String msg) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            show(context, msg);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    show(context, msg);
                }
            });
        }
    }

    private static void show(Context context, String msg) {
        if (sToast != null) {
            sToast.cancel();
        }
        sToast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
        sToast.show();
    }
}

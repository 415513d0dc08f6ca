package com.manridy.applib.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/**
 * Runs work on the main (UI) thread.
 */
public class Platform implements Executor {

    private static final Platform PLATFORM = new Platform();
    private final Handler handler = new Handler(Looper.getMainLooper());

    public static Platform get() {
        return PLATFORM;
    }

    /** Posts the runnable to the main looper. */
    @Override
    public void execute(Runnable runnable) {
        handler.post(runnable);
    }
}

package com.dradafen.iot.manager.timer;

import android.util.SparseArray;

import com.dradafen.iot.App;

/**
 * Runs one countdown per device; each counts down in minutes and posts event 30004 every minute
 * (see TimerRunnable).
 */
public class TimerManager {

    private static TimerManager instance;
    private final SparseArray<TimerRunnable> mTimers = new SparseArray<>();

    private TimerManager() {
    }

    public static synchronized TimerManager getInstance() {
        if (instance == null) {
            instance = new TimerManager();
        }
        return instance;
    }

    /**
     * Starts a countdown of minutes for the device, replacing a running one.
     */
    public synchronized void addTimer(int did, int minutes) {
        stopTimer(did);
        TimerRunnable runnable = new TimerRunnable(did, minutes);
        mTimers.put(did, runnable);
        App.getApp().getThreadPool().execute(runnable);
    }

    public synchronized void stopTimer(int did) {
        TimerRunnable runnable = mTimers.get(did);
        if (runnable != null) {
            runnable.cancel();
            mTimers.remove(did);
        }
    }
}

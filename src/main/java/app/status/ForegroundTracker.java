/*
 * Holds the foreground flag and the started-activity count, written by the
 * ActivityLifecycleListener that the constructor registers on the application. The synchronized
 * getInstance creates at most one tracker, so the callbacks are registered once.
 */
package app.status;

import android.app.Application;

import app.util.Logger;

public class ForegroundTracker {

    // number of currently started activities
    public int activityCount;

    /**
     * Starts true, so the app counts as in front before any lifecycle callback arrives.
     */
    public boolean foreground = true;

    public static ForegroundTracker instance;

    public ForegroundTracker(Application application) {
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleListener(this));
    }

    public synchronized static ForegroundTracker getInstance(Application application) {
        if (instance == null) {
            Logger.debug("GoodTimeSdkInitManager","outInstance==null");
            instance = new ForegroundTracker(application);
        }
        return instance;
    }
}

/*
 * Counts started activities in the shared ForegroundTracker and posts EVENT_APP_IS_ON_FRONT on
 * EventBus when the app enters or leaves the foreground. Entry is detected on resume while
 * foreground is false, exit when the started count drops to zero on stop, and the event's flag
 * carries the new state.
 */
package app.status;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import org.greenrobot.eventbus.EventBus;

import app.util.Logger;
import app.event.EventMessage;

public class ActivityLifecycleListener implements Application.ActivityLifecycleCallbacks {

    public final ForegroundTracker tracker;

    public ActivityLifecycleListener(ForegroundTracker tracker) {
        this.tracker = tracker;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        Logger.debug("CustomLifecycleCallback", "onActivityStarted");
        // Because Android starts the next activity before stopping the previous one, the count
        // stays above zero while switching between activities, so no leave event fires then.
        tracker.activityCount++;

    }

    @Override
    public void onActivityResumed(Activity activity) {
        // The tracker starts with foreground true, so the first resume after launch posts nothing.
        // Only a resume after a stop that reached zero posts true.
        if (!tracker.foreground) {
            tracker.foreground = true;
            Logger.debug("CustomLifecycleCallback", "APP进入前台");
            EventMessage message = new EventMessage(EventMessage.EVENT_APP_IS_ON_FRONT);
            message.flag = true;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        Logger.error("CustomLifecycleCallback", "onActivityPaused");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.debug("CustomLifecycleCallback", "onActivityStopped");
        tracker.activityCount--;
        // Only the transition to exactly zero counts as leaving the foreground.
        if (tracker.activityCount == 0) {
            Logger.debug("CustomLifecycleCallback", "APP退出前台");
            System.currentTimeMillis();
            tracker.foreground = false;
            EventMessage message = new EventMessage(EventMessage.EVENT_APP_IS_ON_FRONT);
            message.flag = false;
            EventBus.getDefault().post(message);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {

    }


}

/*
 * Stand-in for LitePal (org.litepal, the Android SQLite ORM), which no registry serves.
 * Holds the application Context that LitePal works with: set by LitePal.initialize(Context), or
 * by an Application that extends this class.
 */
package org.litepal;

import android.app.Application;
import android.content.Context;

public class LitePalApplication extends Application {

    static Context sContext;

    public LitePalApplication() {
        sContext = this;
    }

    /** The application Context given to LitePal. */
    public static Context getContext() {
        if (sContext == null) {
            throw new IllegalStateException("Application context is null. Call LitePal.initialize(Context) first.");
        }
        return sContext;
    }
}

/*
 * Tells every OnHomeStatusListener in the ListenerManager's listeners map that homeId's data
 * changed, and does nothing if none are registered. The map stores listeners as Object lists,
 * hence the raw cast, and the copy-on-write iteration uses a snapshot taken when the loop starts.
 */
package app.manager;

import com.dradafen.sdk.home.OnHomeStatusListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 家庭状态变更通知者
 */

public class HomeStatusNotifier implements Runnable {

    public final ListenerManager owner;
    public final int homeId;

    public HomeStatusNotifier(ListenerManager listenerManager, int homeId) {
        owner = listenerManager;
        this.homeId = homeId;
    }

    @Override
    public void run() {

        CopyOnWriteArrayList<Object> homeStatusListeners = owner.listeners.get(OnHomeStatusListener.class);
        if (null != homeStatusListeners) {
            for (OnHomeStatusListener statusListener : (CopyOnWriteArrayList<OnHomeStatusListener>) (CopyOnWriteArrayList) homeStatusListeners) {
                statusListener.onHomeDataChanged(homeId);

            }
        }

    }
}

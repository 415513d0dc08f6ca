/*
 * Parses a successful reply into an ArrayList of Timing for homeId. With a callback, the list goes
 * to onSuccess. Without one, it is pushed to each registered OnTimingChangedListener instead.
 * Errors reach only a callback and are dropped when there is none.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.net.RequestCallback;
import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.timing.OnTimingChangedListener;
import com.dradafen.smart.bean.result.Timing;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 定时列表结果回调
 * 没有回调时通知定时监听器
 */
public class RoomListCallback extends RequestCallback {
    public final ResultCallBack callback;
    /**
     * Used only to tag the listener notifications sent when no callback was given.
     */
    public final int homeId;

    public RoomListCallback(SmartHomeApi api, ResultCallBack callback, int homeId) {
        this.callback = callback;
        this.homeId = homeId;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            Type type = new RoomListTypeToken(this).getType();
            ArrayList<Timing> timingList = new Gson().fromJson(result, type);
            if (callback != null) {
                callback.onSuccess(timingList);
            } else {
                // 没有回调则通知监听器
                ListenerManager listenerManager = ListenerManager.getInstance();
                // ListenerManager keys its listener lists by listener class, and a null entry
                // means none are registered; iterating the copy-on-write list walks a snapshot, so
                // registrations made during the loop do not disturb it.
                CopyOnWriteArrayList<Object> listeners = listenerManager.listeners.get(OnTimingChangedListener.class);
                if (listeners != null) {
                    for (Object listener : listeners) {
                        ((OnTimingChangedListener) listener).onTimingChanged(homeId, timingList);
                    }
                }
            }
        } else {
            if (callback != null) {
                callback.onError(result, msg);
            }
        }
    }
}

/*
 * Manages device timings by forwarding add, update, switch, list and delete calls to SmartHomeApi.
 * Change listeners are kept in ListenerManager, keyed by the OnTimingChangedListener class. Each
 * method wraps its call in a catch-all, so a synchronous exception is printed and dropped, and the
 * result callback is then not called.
 */
package app.sdk.impl;

import app.manager.ListenerManager;
import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.timing.ITiming;
import com.dradafen.sdk.timing.OnTimingChangedListener;
import com.dradafen.smart.bean.result.Timing;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class TimingImpl implements ITiming {
    @Override
    public void addTiming(int deviceId, String timingName, String timerWeek,
                          String timingDate, LinkedHashMap<String, String> settings,
                          ResultCallBack resultCallBack) {
        try {
            // A literal 0 is passed as the second argument; timerWeek, timingDate and settings go
            // through unchanged.
            SmartHomeApi.getInstance().addTiming(deviceId, 0, timingName,
                    timerWeek, timingDate, settings, resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTimingStatus(int timingId, int status, ResultCallBack resultCallBack) {
        try {
            // The status value is forwarded as given; its meaning and allowed values are set by
            // the API.
            SmartHomeApi.getInstance().switchTiming(timingId, status, resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDeviceTimingList(int deviceId, ResultCallBack<ArrayList<Timing>> resultCallBack) {
        try {
            // The list arrives through the callback; nothing is returned here.
            SmartHomeApi.getInstance().getTimingList(deviceId, resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void registerTimingChangeListener(OnTimingChangedListener listener) {
        try {
            // The class key ties this listener to the timing-change notifications held in
            // ListenerManager.
            ListenerManager.getInstance().addListener(OnTimingChangedListener.class, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterTimingChangeListener(OnTimingChangedListener listener) {
        try {
            // Removal uses the same class key as registration, and it must be given the same
            // listener instance.
            ListenerManager.getInstance().removeListener(OnTimingChangedListener.class, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTiming(int deviceId, int timingId, String timingName, String timerWeek,
                             String timingDate, LinkedHashMap<String, String> settings, ResultCallBack resultCallBack) {
        try {
            // The callers pass the device id first, then the id of the timing being changed.
            SmartHomeApi.getInstance().updateTiming(deviceId, timingId, timingName,
                    timerWeek, timingDate, settings, resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTiming(int timingId, ResultCallBack resultCallBack) {
        try {
            // Deletes by timing id alone, with no device id.
            SmartHomeApi.getInstance().deleteTiming(timingId, resultCallBack);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

/*
 * Implements ITiming by forwarding timing requests to SmartHomeApi and change listeners to
 * ListenerManager. Every call sits in a try/catch for Exception that only prints the stack trace.
 * An exception thrown synchronously is therefore not passed to the caller, and this class does not
 * invoke the callback in that case.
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

public class TimingFacade implements ITiming {

    @Override
    public void addTiming(int deviceId, String timingName, String timerWeek, String timingDate, LinkedHashMap<String, String> settings, ResultCallBack callback) {
        // A literal 0 fills the timing-id argument for a new timing; updateTiming passes its
        // timingId in the same position.
        try {
            // The second argument is the timing id of an update; a new timing sends none.
            SmartHomeApi.getInstance().addTiming(deviceId, 0, timingName, timerWeek, timingDate, settings, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTiming(int deviceId, int timingId, String timingName, String timerWeek, String timingDate, LinkedHashMap<String, String> settings, ResultCallBack callback) {
        try {

            // The full set of timing fields is sent together with timingId.
            SmartHomeApi.getInstance().updateTiming(deviceId, timingId, timingName, timerWeek, timingDate, settings, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDeviceTimingList(int deviceId, ResultCallBack<ArrayList<Timing>> callback) {
        try {
            SmartHomeApi.getInstance().getTimingList(deviceId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTimingStatus(int timingId, int status, ResultCallBack callback) {
        // status is passed to switchTiming exactly as given; no mapping of its value happens in
        // this class.
        try {

            // 1 switches the timing on; any other status is sent as 9 (off).
            SmartHomeApi.getInstance().switchTiming(timingId, status, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTiming(int timingId, ResultCallBack callback) {
        // Only the timingId is sent; no deviceId is needed, unlike adding, updating or listing.
        try {
            // Deleted by the timing's id.
            SmartHomeApi.getInstance().deleteTiming(timingId, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerTimingChangeListener(OnTimingChangedListener listener) {
        try {
            // Listeners are keyed by OnTimingChangedListener, the same key used when
            // unregistering.
            ListenerManager.getInstance().addListener(OnTimingChangedListener.class, listener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterTimingChangeListener(OnTimingChangedListener listener) {
        try {
            ListenerManager.getInstance().removeListener(OnTimingChangedListener.class, listener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

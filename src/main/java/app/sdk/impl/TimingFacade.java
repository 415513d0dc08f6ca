package app.sdk.impl;

import app.manager.ListenerManager;
import app.net.callback.SmartHomeApi;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.sdk.timing.ITiming;
import com.dradafen.sdk.timing.OnTimingChangedListener;
import com.dradafen.smart.bean.result.Timing;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * ITiming implementation. Exceptions thrown while issuing a request are only printed, and in that
 * case the callback may never be called.
 */
public class TimingFacade implements ITiming {

    @Override
    public void addTiming(int homeId, String sceneName, String deviceIds, String sceneRule, LinkedHashMap<String, String> positiveTask, ResultCallBack callback) {
        try {
            // The second argument is the timing id of an update; a new timing sends none.
            SmartHomeApi.getInstance().addTiming(homeId, 0, sceneName, deviceIds, sceneRule, positiveTask, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTiming(int diyId, int homeId, String sceneName, String deviceIds, String sceneRule, LinkedHashMap<String, String> positiveTask, ResultCallBack callback) {
        try {

            SmartHomeApi.getInstance().updateTiming(diyId, homeId, sceneName, deviceIds, sceneRule, positiveTask, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void getDeviceTimingList(int homeId, ResultCallBack<ArrayList<Timing>> callback) {
        try {
            SmartHomeApi.getInstance().getTimingList(homeId, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void updateTimingStatus(int sceneId, int status, ResultCallBack callback) {
        try {

            // 1 switches the timing on; any other status is sent as 9 (off).
            SmartHomeApi.getInstance().switchTiming(sceneId, status, callback);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void deleteTiming(int id, ResultCallBack callback) {
        try {
            // Deleted by the timing's id.
            SmartHomeApi.getInstance().deleteTiming(id, callback);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerTimingChangeListener(OnTimingChangedListener OnTimingChangedListener) {
        try {
            // The parameter has the same name as the interface, but .class still names the
            // interface type. Listeners are therefore keyed by OnTimingChangedListener, the same
            // key used when unregistering.
            ListenerManager.getInstance().addListener(OnTimingChangedListener.class, OnTimingChangedListener);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void unRegisterTimingChangeListener(OnTimingChangedListener OnTimingChangedListener) {
        try {
            ListenerManager.getInstance().removeListener(OnTimingChangedListener.class, OnTimingChangedListener);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}

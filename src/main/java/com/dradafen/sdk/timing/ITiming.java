/*
 * Declares cloud timing operations for a device (add, update, list, toggle status and delete),
 * each reporting through a ResultCallBack. It also lets callers register listeners that receive a
 * device's new timing list after a change.
 */
package com.dradafen.sdk.timing;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.Timing;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Cloud timings of a device. Obtained through SYSdk.getTimingManagerInstance().
 */
public interface ITiming {

    /**
     * 添加定时
     */
    void addTiming(int deviceId, String name, String startTime, String endTime, LinkedHashMap<String, String> settings, ResultCallBack callBack);

    /**
     * 修改定时
     */
    void updateTiming(int deviceId, int timingId, String timingName, String timerWeek, String timingDate, LinkedHashMap<String, String> settings, ResultCallBack callBack);

    /**
     * 获取设备定时列表
     */
    void getDeviceTimingList(int deviceId, ResultCallBack<ArrayList<Timing>> callBack);

    /**
     * 开关定时
     */
    void updateTimingStatus(int timingId, int status, ResultCallBack callBack);

    /**
     * 删除定时
     */
    void deleteTiming(int timingId, ResultCallBack callBack);

    /**
     * Pair each registration with unRegisterTimingChangeListener so the listener stops receiving
     * onTimingChanged calls.
     */
    void registerTimingChangeListener(OnTimingChangedListener listener);

    void unRegisterTimingChangeListener(OnTimingChangedListener listener);
}

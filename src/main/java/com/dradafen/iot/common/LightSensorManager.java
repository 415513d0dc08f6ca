/*
 * Wraps the system SensorManager in a lazily created singleton that tells a callback whether
 * ambient light is above a fixed threshold. The constructor runs init, which gets the sensor
 * service from the application and records whether the full sensor list has any light sensor.
 * registerSensor then attaches this object to the default light sensor and stores the callback.
 * Each light reading is compared with 20 and passed on as bright or not, and unRegisterSensor
 * detaches the listener and drops the callback.
 */
package com.dradafen.iot.common;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.App;

import java.util.List;

public class LightSensorManager implements SensorEventListener {
    private static final String TAG = "LightSensorManager";
    /**
     * Marked volatile so the double-checked locking in getInstance never hands another thread a
     * partly built object.
     */
    private static volatile LightSensorManager instance = null;
    private SensorManager mSensorManager;

    private List<Sensor> mList;
    /**
     * Set only by init, and only if the full sensor list holds a sensor of light type;
     * registerSensor refuses to register while it is false.
     */
    private boolean mIsContains = false;
    private Boolean isBright;
    //临界值, 用于判断亮度。
    private final Float criticalValue = 20f;

    //构造方法初始化
    private LightSensorManager() {
        init();
    }

    public static LightSensorManager getInstance() {
        if (instance == null) {
            synchronized (LightSensorManager.class) {
                // Checked again inside the lock because another thread may have created the
                // instance between the first check and taking the lock.
                if (instance == null) {
                    instance = new LightSensorManager();
                }
            }
        }
        return instance;
    }

    public void init() {
        mSensorManager = (SensorManager) App.getApp().getSystemService(Context.SENSOR_SERVICE);
        mList = mSensorManager.getSensorList(Sensor.TYPE_ALL);
        for (Sensor s : mList
        ) {
            if (Sensor.TYPE_LIGHT == s.getType()) {
                mIsContains = true;
                break;
            }
        }
    }

    /**
     * 开启传感器监听器。
     *
     * @param onBrightListener 回调监听。
     */
    public void registerSensor(
            final OnBrightListener onBrightListener) {
        if (mSensorManager == null) {
            return;
        }
        Sensor mSensor = mSensorManager.getDefaultSensor(
                Sensor.TYPE_LIGHT);
        // Returns without storing the callback, so on a device with no light sensor the listener
        // is never called.
        if (mSensor == null || !mIsContains) {
            return;
        }

        mSensorManager.registerListener(this, mSensor,
                SensorManager.SENSOR_DELAY_NORMAL);
        this.onBrightListener = onBrightListener;
    }

    private OnBrightListener onBrightListener;

    public interface OnBrightListener {
        void isBright(boolean light);
    }

    /**
     * 取消监听器。
     */
    public void unRegisterSensor() {
        if (mSensorManager == null) {
            return;
        }
        mSensorManager.unregisterListener(this);
        // Cleared so that onSensorChanged's null check drops any reading that still arrives after
        // unregistering.
        onBrightListener = null;
    }

    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
        if (sensorEvent.sensor.getType() == Sensor.TYPE_LIGHT) {
            LogUtil.d(TAG, "" + sensorEvent.values[0]);
            // For example, a reading of 35.5 gives true and a reading of 20.0 gives false.
            isBright = sensorEvent.values[0] > criticalValue;
            if (onBrightListener != null) {
                onBrightListener.isBright(isBright);
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {
    }
}

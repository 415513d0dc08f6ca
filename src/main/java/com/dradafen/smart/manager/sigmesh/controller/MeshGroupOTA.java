/*
 * Updates firmware on a list of mesh devices one at a time, feeding each MAC from a bounded queue
 * into a single MeshOTA. init loads the firmware bytes and the listener and must run before any
 * device is queued. deviceOta and devicesOta add MACs and call startOta, which starts the queue
 * head only while isRun is false. The head stays queued during its update. mSigMeshOTACallBack
 * then polls it, reports it to the listener, clears isRun and calls startOta again, so the queue
 * drains in order.
 */
package com.dradafen.smart.manager.sigmesh.controller;

import app.util.Logger;
import app.sdk.SmartSdk;

import android.util.Log;

import com.dradafen.sdk.sigmesh.callbcak.MeshOTACallBack;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.atomic.AtomicBoolean;

public class MeshGroupOTA {
    public static final String TAG = "MeshGroupOTA";
    /**
     * Set once under the class lock in getInstance; volatile so a thread that sees it non-null
     * also sees the built MeshOTA.
     */
    public static volatile MeshGroupOTA instance;
    /**
     * Holds at most 8 * 16 = 128 MACs. add and addAll throw IllegalStateException once it is full,
     * and a duplicate MAC is kept and updated again.
     */
    public ArrayBlockingQueue<String> mOtaQueue = new ArrayBlockingQueue<>(8 * 16);
    public byte[] mFirmware;
    /**
     * True from the moment startOta hands a MAC to mMeshOTA until a callback finishes it; it keeps
     * a second update from starting.
     */
    public AtomicBoolean isRun = new AtomicBoolean(false);
    public OnGroupOtaListener mOnGroupOtaListener;
    public MeshOTA mMeshOTA;

    public static MeshGroupOTA getInstance() {
        if (instance == null) {
            synchronized (MeshGroupOTA.class) {
                if (instance == null) {
                    instance = new MeshGroupOTA();
                }
            }
        }
        return instance;
    }

    public MeshGroupOTA() {
        mMeshOTA = new MeshOTA();
    }

    public void init(int rawResourceId, OnGroupOtaListener onGroupOtaListener) {
        mOnGroupOtaListener =onGroupOtaListener;
        // available() is taken as the full size, and one read fills the array. On IOException the
        // error is printed and mFirmware keeps its earlier value.
        InputStream inputStream = SmartSdk.getApplication().getResources().openRawResource(rawResourceId);

        try {
            int size = inputStream.available();
            mFirmware = new byte[size];
            inputStream.read(mFirmware);
            inputStream.close();

            Logger.d(TAG, "init() called with: mFirmware" + size);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public void deviceOta(String macAddress) {
        Logger.d(TAG, "deviceOta() called with: mac = [" + macAddress + "]");
        mOtaQueue.add(macAddress);
        startOta();
    }
    public void devicesOta(List<String> macAddress) {
        Log.d(TAG, "devicesOta() called with: macs = [" + macAddress.size() + "]");
        mOtaQueue.addAll(macAddress);
        startOta();
    }

    public MeshOTACallBack mSigMeshOTACallBack = new MeshOTACallBack() {
        @Override
        public void onFail(int errorCode) {
            // The listener must be set: dequeuing, clearing isRun and moving to the next device
            // all happen only inside this check.
            if (mOnGroupOtaListener != null) {
                // poll removes the head that startOta passed on. After close has emptied the queue
                // it returns null, and the listener gets a null MAC.
                String macAddress = mOtaQueue.poll();
                mOnGroupOtaListener.onFail(macAddress);
                isRun.set(false);
                Log.d(TAG, "onFail() called with: code = [" + errorCode + "]");
                startOta();
            }
        }

        @Override
        public void onProgress(int progress) {
            if (mOnGroupOtaListener != null) {
                // peek() only looks at the head, so the device keeps its place there until onSuccess
                // or onFail polls it.
                String macAddress = mOtaQueue.peek();
                Log.d(TAG, "onProgress() called with: progress = [" + progress + "]");
                mOnGroupOtaListener.onProgress(macAddress, progress);
            }
        }

        @Override
        public void onSuccess() {
            if (mOnGroupOtaListener != null) {
                String macAddress = mOtaQueue.poll();
                mOnGroupOtaListener.onSuccess(macAddress);
                isRun.set(false);
                Log.d(TAG, "onSuccess() called");
                startOta();
            }
        }
    };

    private synchronized void startOta() {
        Log.d(TAG, "startOta() called isRun = [" + isRun.get() + "]");
        if (!isRun.get()) {
            String mac = null;
            try {
                // element throws NoSuchElementException on an empty queue; it is caught, mac stays
                // null and nothing starts.
                mac = mOtaQueue.element();
                Log.d(TAG, "startOta() called element = [" + mac + "]");
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (mac != null) {
                // isRun is set before startOTA because a failure thrown inside it calls onFail at
                // once, which clears isRun and starts the next MAC.
                isRun.set(true);
                mMeshOTA.startOTA(mac, mFirmware, mSigMeshOTACallBack);
            }
        }
    }


    public void close() {
        Log.d(TAG, "close() called");
        // Only drops the waiting MACs; an update already running goes on and still reports through
        // the callback.
        mOtaQueue.clear();
    }

    public interface OnGroupOtaListener {
        void onFail(String macAddress);

        void onProgress(String macAddress, int progress);

        void onSuccess(String macAddress);
    }
}

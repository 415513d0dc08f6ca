/*
 * Counts down once a minute on its own thread: after each sleep it decrements exCount under the
 * lock and posts a VIEW_REFRESH_TIMER event carrying did, stopping at zero or once cancel() zeroes
 * the count.
 */
package com.dradafen.iot.manager.timer;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.common.EventMsgObjFactory;
import com.dradafen.iot.common.EventMsgObject;

import org.greenrobot.eventbus.EventBus;

class TimerRunnable implements Runnable {


    private static final String TAG = "TimerRunnable";
    volatile int exCount;
    int did;

    public TimerRunnable(int did,int exCount) {
        this.exCount = exCount;
        this.did = did;
    }

    public void run() {
        LogUtil.d(TAG, Thread.currentThread().getName() + "正在执行。。。");
        while (exCount>0) {
            try {
                Thread.sleep(1000*60);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Rechecking under the lock stops a loop that was cancelled mid-sleep before it posts
            // again.
            synchronized (this) {
                if (exCount <= 0) {
                    break;
                }
                exCount--;
            }
            EventBus.getDefault().post(EventMsgObjFactory.createEventMsgObj(EventMsgObject.VIEW_REFRESH_TIMER).append(did));
        }
    }

    public void cancel() {
        synchronized (this) {
            exCount = 0;
        }
    }
}

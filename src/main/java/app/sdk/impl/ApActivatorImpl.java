/*
 * Wraps an ApConfigTask so a device can be activated through the SDK interface. createActivator
 * builds the task, startActivate checks it and wires it up, and stopActivate hands shutdown to the
 * task. Starting registers three UDP observers on the shared UdpManager, then launches a Wi-Fi
 * scan thread and the task's timeout timer, all stored in fields of that one task. createActivator
 * must run before either other method.
 */
package app.sdk.impl;

import android.os.Handler;
import android.os.Looper;

import app.activate.WifiScanThread;
import app.activate.ap.ApConfigTask;
import app.activate.ap.ScanInfoObserver;
import app.activate.ap.SetPwdResultObserver;
import app.activate.ap.SetRouterInfoObserver;
import app.broadcast.UdpManager;

import com.dradafen.sdk.activate.ActivateParameters;
import com.dradafen.sdk.activate.ap.IApActivateListener;
import com.dradafen.sdk.activate.ap.IApActivator;

public class ApActivatorImpl implements IApActivator {
    /**
     * Replaced on each createActivator call, so a later call drops the earlier task from this
     * wrapper.
     */
    public ApConfigTask configTask;

    @Override
    public void createActivator(ActivateParameters parameter, IApActivateListener listener) {
        configTask = new ApConfigTask(parameter, listener);
    }

    @Override
    public void startActivate() {
        // The checks run in a fixed order (missing listener, wrong thread, already started), and
        // each one throws before any state changes.
        if (configTask.activateListener == null) {
            throw new IllegalStateException("SYApConfigTask \u6ca1\u6709\u8bbe\u7f6e\u56de\u8c03\uff0c\u65e0\u6cd5\u8fd0\u884c");
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("SYApConfigTask \u4efb\u52a1\u9700\u8981\u4e3b\u7ebf\u7a0b\u542f\u52a8");
        }
        if (configTask.started.get()) {
            throw new IllegalStateException("SYApConfigTask \u4efb\u52a1\u5df2\u7ecf\u542f\u52a8\u8fc7\uff0c\u4e0d\u80fd\u91cd\u65b0\u542f\u52a8");
        }
        // The flag is set before the wiring, so a second call throws even if the wiring below
        // fails.
        configTask.started.set(true);
        configTask.deviceScanCallback = new ScanInfoObserver(configTask);
        configTask.setPwdCallback = new SetPwdResultObserver(configTask);
        configTask.routerInfoCallback = new SetRouterInfoObserver(configTask);
        // The observers are registered before the scan thread starts, so UDP replies it triggers
        // can reach them.
        UdpManager.getInstance().addObserver(configTask.setPwdCallback);
        UdpManager.getInstance().addObserver(configTask.deviceScanCallback);
        UdpManager.getInstance().addObserver(configTask.routerInfoCallback);
        // new Handler() binds to the calling thread's looper, which the check above guarantees is
        // the main one.
        configTask.wifiScanThread = new WifiScanThread(configTask.wifiSsid, configTask.wifiPwd, new Handler());
        configTask.wifiScanThread.start();
        configTask.timeoutTimer.start();
    }


    @Override
    public void stopActivate() {
        configTask.stop();
    }


}

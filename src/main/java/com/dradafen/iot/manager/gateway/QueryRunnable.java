package com.dradafen.iot.manager.gateway;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.manager.SendManager;

public class QueryRunnable implements Runnable {
    private int mainDid;
    private int runCount = 0;//循环次数
    private volatile boolean stopped = false;
    private int runMax = 12;
    private static final String TAG = QueryRunnable.class.getSimpleName();
    public QueryRunnable(int mainDid) {
        this.mainDid = mainDid;
    }

    @Override
    public void run() {
        LogUtil.d(TAG,Thread.currentThread().getName()+"正在执行。。。");
        runCount = 0;
        // Up to 12 queries, one every 5 s, which is about 60 s and matches the scan timer.
        while (!stopped && runCount<runMax){
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                e.printStackTrace();
                Thread.currentThread().interrupt();
                break;
            }
            SendManager.getInstance().gatewayQueryBle(mainDid,null);
            runCount++;
        }
    }

    public void stopQuery(){
        // Pushing the count past the maximum ends the loop at the next check. A query may still be
        // sent after the current sleep. Calling this before run() starts also takes effect, as the
        // stopped flag is not reset.
        runCount = runMax+1;
        stopped = true;
    }
}

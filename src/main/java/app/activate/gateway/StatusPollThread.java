/*
 * Every 5 seconds, sends a raw status request for the key to the gateway, up to maxCount times.
 * Another thread ends it early by raising the volatile progress above maxCount.
 */
package app.activate.gateway;

import app.manager.SendManager;

public class StatusPollThread implements Runnable {
    public volatile int progress = 0;
    // 最多轮询12次，每次间隔5秒
    public int maxCount = 12;
    public int mainId;
    public String deviceKey;

    public StatusPollThread(int deviceId, String deviceKey) {
        mainId = deviceId;
        this.deviceKey = deviceKey;
    }

    @Override
    public void run() {
        for (progress = 0; progress < maxCount; progress++) {
            try {//睡眠5秒
                Thread.sleep(5000L);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            // Rechecked after the sleep so that a stop requested during the wait sends nothing
            // more.
            if (progress < maxCount) {
                SendManager.getInstance().sendRaw(mainId, deviceKey, null);
            }
        }
    }
}

package app.mqtt;

import app.util.Logger;
import app.util.TextBuilder;

/**
 * Tracks exponential backoff for MQTT reconnects through one shared instance; reset restarts the
 * sequence.
 */
public class RetryCounter {

    public static final RetryCounter INSTANCE = new RetryCounter();

    public long retryTime = -1L;

    public void reset() {
        retryTime = -1L;
        Logger.i("MQRetryCounter", "重置 close RetryTime 为: " + retryTime);
    }

    /**
     * 根据等待的次数返回等待时间(毫秒)
     */
    public long getRetryTime() {
        Logger.i("MQRetryCounter", TextBuilder.of("getRetryTime() called").append(" retryTime=").append(retryTime).toString());
        // Successive calls return 0, 750, 1500, 3000, 6000, 12000, 24000, then 48000 on every
        // later call, because the stored value stops doubling once it exceeds 30000.
        if (retryTime > 30000) {
            return retryTime;
        }
        if (retryTime == -1) {
            retryTime = 0L;
        } else if (retryTime == 0) {
            retryTime = 1500L;
        } else {
            retryTime <<= 1L;
        }
        return (retryTime >> 1L);
    }


}

/*
 * Represents one device found in a scan as a java.util.concurrent Delayed element that expires one
 * minute after it is created. Expiry and ordering use System.nanoTime stamps, while equality uses
 * only deviceId. Two items for the same device are therefore equal even when their expiry times
 * differ.
 */
package app.broadcast;

import android.support.annotation.NonNull;

import com.dradafen.smart.bean.request.DeviceScanInfo;

import java.text.SimpleDateFormat;
import java.util.concurrent.Delayed;
import java.util.concurrent.TimeUnit;

public class ScanDelayItem implements Delayed {
    public static SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS");

    public int deviceId;

    /**
     * 延迟过期的时间[纳秒]
     */
    public long removeTime;

    /**
     * 最后一次接收到
     */
    public long lastReceiveTime;
    public DeviceScanInfo scanInfo;


    @Override
    public int compareTo(@NonNull Delayed other) {
        // Orders by removeTime, earliest first; a Delayed that is not a ScanDelayItem, or one that
        // expires earlier, makes this item compare greater.
        if (other == this) { // compare zero ONLY if same object
            return 0;
        }
        if (other instanceof ScanDelayItem) {
            ScanDelayItem next = (ScanDelayItem) other;
            if (removeTime <= next.removeTime) {
                return (removeTime == next.removeTime) ? 0 : -1;
            }
        }
        return 1;
    }

    public ScanDelayItem(int did, DeviceScanInfo scanInfo) {
        this.deviceId = did;
        this.scanInfo = scanInfo;
        this.lastReceiveTime = System.nanoTime();
        // 1 * 60 * 1000 ms is 60,000,000,000 ns, so expiry falls one minute after construction.
        this.removeTime = lastReceiveTime + TimeUnit.NANOSECONDS.convert(1 * 60L * 1000L, TimeUnit.MILLISECONDS);
    }


    /**
     * 来自延期
     */
    @Override
    public long getDelay(@NonNull TimeUnit unit) {
        //到期时间 (过期时间)
        //过期的时长
        long diff = removeTime - System.nanoTime();
//        这里是时间单位转换
        return unit.convert(diff, TimeUnit.NANOSECONDS);
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Equality, like hashCode, ignores the timestamps and scanInfo.
        if (o == null || ScanDelayItem.class != o.getClass()) return false;

        ScanDelayItem that = (ScanDelayItem) o;

        return deviceId == that.deviceId;
    }

    @Override
    public int hashCode() {
        return deviceId;
    }



    @Override
    public String toString() {
        // The nanoTime stamps are shown as wall-clock text by adding their offset from now to
        // currentTimeMillis.
        return "UDPDelayModel{" +
                ", did=" + deviceId +
                ", lastReceiverTime=" + lastReceiveTime +
                ", lastReceiverTime=" + dateFormat.format(System.currentTimeMillis() + TimeUnit.NANOSECONDS.toMillis(lastReceiveTime - System.nanoTime())) +
                ", removeTime=" + removeTime +
                ", removeTime=" + dateFormat.format(System.currentTimeMillis() + TimeUnit.NANOSECONDS.toMillis(removeTime - System.nanoTime())) +
                '}';
    }
}

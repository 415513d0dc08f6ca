/*
 * Sorts devices in ascending order of createTime. If either argument is null the pair is reported
 * as equal, so nulls do not throw during a sort.
 */
package device.manager;

import com.dradafen.iot.data.model.DeviceModel;

import java.util.Comparator;

public class DeviceCreateTimeComparator implements Comparator {
    @Override
    public int compare(Object lhs, Object rhs) {
        DeviceModel xmDevice1 = (DeviceModel) lhs;
        DeviceModel xmDevice2 = (DeviceModel) rhs;
        if (xmDevice1 == null || xmDevice2 == null) {
            return 0;
        }
        // Long.compare returns a negative, zero or positive number rather than a subtraction, so
        // large createTime values cannot overflow.
        return Long.compare(xmDevice1.getCreateTime(), xmDevice2.getCreateTime());
    }

    public DeviceCreateTimeComparator(DeviceDataManager manager) {
    }
}

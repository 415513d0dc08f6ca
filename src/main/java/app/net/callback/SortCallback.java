/*
 * Applies a confirmed reorder to the local cache. Each SortData entry writes its sortNum onto a
 * device or a group and saves it through that item's manager. onSuccess with no payload follows,
 * and on failure data and errorMsg go to onError.
 */
package app.net.callback;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.request.SortData;
import com.dradafen.iot.data.model.DeviceModel;
import com.dradafen.smart.manager.model.GroupModel;

import device.manager.DeviceDataManager;
import app.broadcast.GroupDataManager;
import app.net.RequestCallback;

import java.util.List;

public class SortCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final List<SortData> sortDataList;

    public SortCallback(SmartHomeApi smartHomeApi, List sortDataList, ResultCallBack callback) {
        super();
        this.sortDataList = sortDataList;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable == null) {
            for (SortData sortData : this.sortDataList) {
                // Type 1 means a device id and type 2 a group id; entries of any other type, or
                // with ids not found locally, are skipped. For example, entries (1, 4, 2) and (3,
                // 9, 0) update device 4 to sortNum 2 and ignore the second entry.
                if (sortData.getType() == 1) {
                    DeviceDataManager deviceDataManager = DeviceDataManager.getInstance();
                    DeviceModel device = deviceDataManager.getDeviceById(sortData.getId());
                    if (device != null) {
                        device.setSortNum(sortData.getSortNum());
                        // Setting the field alone changes only this object, so updateDevice is
                        // called to hand the change to the manager.
                        deviceDataManager.updateDevice(device);
                    }
                } else if (sortData.getType() == 2) {
                    GroupDataManager groupDataManager = GroupDataManager.getInstance();
                    GroupModel group = groupDataManager.getGroupById(sortData.getId());
                    if (group != null) {
                        group.setSortNum(sortData.getSortNum());
                        groupDataManager.updateGroup(group);
                    }
                }
            }
            this.callback.onSuccess(null);
            return;
        }
        this.callback.onError(data, errorMsg);
    }
}

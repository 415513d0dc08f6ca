/*
 * Handles the server's answer to a batch device delete. Devices that are mesh devices must also
 * leave the mesh through the SDK before their local records go, and MeshDeleteCallback finishes
 * that step. Non-mesh batches are removed locally at once.
 */
package app.net.callback;

import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.data.model.DeviceModel;

import device.manager.DeviceDataManager;
import app.net.RequestCallback;

import java.util.ArrayList;
import java.util.List;

public class DeleteDeviceListCallback extends RequestCallback {
    public final ResultCallBack callback;
    public final List<Integer> deviceIds;

    public DeleteDeviceListCallback(SmartHomeApi smartHomeApi, List deviceIds, ResultCallBack callback) {
        super();
        this.deviceIds = deviceIds;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable throwable, String data, String errorMsg) {
        if (throwable == null) {
            List<Integer> meshDids = new ArrayList<>();
            for (Integer deviceId : this.deviceIds) {
                DeviceModel model = DeviceDataManager.getInstance().getDeviceById(deviceId.intValue());
                // Only devices found locally and marked mesh contribute, by their getLocaDid
                // value. For example, ids [5, 7], where only 7 is mesh with local did 3, give
                // meshDids [3].
                if (model != null && model.isMeshDevice()) {
                    meshDids.add(Integer.valueOf(model.getLocaDid()));
                }
            }
            if (meshDids.size() > 0) {
                // When any mesh device is present, all ids in the batch, mesh or not, are removed
                // locally only once the SDK reports success.
                SYSdk.getSigMeshInstance().deleteDeviceList(meshDids, new MeshDeleteCallback(this));
            } else {
                DeviceDataManager.getInstance().removeDevices(this.deviceIds);
            }
            // onSuccess fires here even while the mesh delete is pending, so a later mesh failure
            // reaches the same callback's onError after it.
            this.callback.onSuccess(null);
            return;
        }
        this.callback.onError(data, errorMsg);
    }
}

package app.net.callback;

import app.manager.ListenerManager;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.net.RequestCallback;
import app.sdk.SmartSdk;
import device.manager.DeviceDataManager;

import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.RoomModel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A room was created in a home together with its devices. The reply carries the new room id
 * (as the plain add-room reply does); the room is cached, the devices are moved into it, and then
 * the caller and the room listeners hear of it.
 */
public class UpdateRoomAndDevicesCallback extends RequestCallback {
    public final int homeId;
    public final String roomName;
    public final String roomIcon;
    public final List<Integer> deviceIds;
    public final ResultCallBack callback;

    public UpdateRoomAndDevicesCallback(SmartHomeApi api, int homeId, String roomName, String roomIcon, List<Integer> deviceIds, ResultCallBack callback) {
        this.homeId = homeId;
        this.roomName = roomName;
        this.roomIcon = roomIcon;
        this.deviceIds = deviceIds;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error != null) {
            callback.onError(data, msg);
            return;
        }
        int roomId;
        try {
            roomId = Integer.parseInt(data == null ? "" : data.trim());
        } catch (NumberFormatException e) {
            // No id in the reply: the room list is fetched again by the caller's next load.
            callback.onSuccess(null);
            ListenerManager.getInstance().onRoomDeviceListChanged();
            return;
        }
        HomeDataManager.getInstance().updateRoomCount(homeId, 1);
        RoomModel room = new RoomModel();
        room.setUserId(SmartSdk.getInstance().getUserId());
        room.setHomeId(homeId);
        room.setRoomId(roomId);
        room.setRoomName(roomName);
        room.setRoomIcon(roomIcon);
        room.setCreateTime(System.currentTimeMillis());
        room.setRoomType(2);
        RoomDataManager.getInstance().saveRoom(room);
        if (deviceIds != null && !deviceIds.isEmpty()) {
            Map<Integer, List<Integer>> assignment = new HashMap<>();
            assignment.put(roomId, deviceIds);
            DeviceDataManager.getInstance().assignRooms(assignment);
        }
        callback.onSuccess(room);
        ListenerManager.getInstance().onRoomAdded(roomId);
        ListenerManager.getInstance().onRoomDeviceListChanged();
    }
}

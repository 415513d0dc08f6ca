/*
 * Handles the reply to a batch room deletion. On success the home's room count drops by the number
 * of ids, and for each id the room's devices go to the default room and the room leaves the cache.
 * Listeners get the whole id array in one event. Failures just forward result and msg.
 */
package app.net.callback;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;

public class RemoveRoomsCallback extends RequestCallback {
    public final int homeId;
    public final int[] roomIds;
    public final ResultCallBack callback;

    public RemoveRoomsCallback(SmartHomeApi api, int homeId, int[] roomIds, ResultCallBack callback) {
        this.homeId = homeId;
        this.roomIds = roomIds;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // 更新家庭房间数
            HomeDataManager.getInstance().updateRoomCount(homeId, -roomIds.length);

            // 获取默认房间ID
            int defaultRoomId = RoomDataManager.getInstance().getDefaultRoomIdForHome(homeId);

            // 移动设备到默认房间（通过 DeviceDataManager）
            for (int roomId : roomIds) {
                // The default room id is read once before the loop, so ids {3, 5} with default
                // room 1 send both rooms' devices to room 1.
                DeviceDataManager.getInstance().moveDevicesToRoom(homeId, roomId, defaultRoomId);

                // 从 DataManager 删除房间
                RoomDataManager.getInstance().removeRoomById(roomId);
            }

            // The count was lowered by roomIds.length, so an id listed twice is subtracted twice.
            callback.onSuccess(null);
            ListenerManager.getInstance().onRoomListRemoved(roomIds);
        } else {
            callback.onError(result, msg);
        }
    }
}

/*
 * After the server deletes a room, mirrors the change locally. It lowers the home's room count by
 * one and moves the room's devices to the home's default room. It then drops the room from the
 * cache, answers the caller and notifies listeners. Errors only forward result and msg.
 */
package app.net.callback;

import app.manager.ListenerManager;
import device.manager.DeviceDataManager;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;

public class RemoveRoomCallback extends RequestCallback {
    public final int homeId;
    public final int roomId;
    public final ResultCallBack callback;

    public RemoveRoomCallback(SmartHomeApi api, int homeId, int roomId, ResultCallBack callback) {
        this.homeId = homeId;
        this.roomId = roomId;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // 更新家庭房间数
            HomeDataManager.getInstance().updateRoomCount(homeId, -1);

            // 获取默认房间ID
            int defaultRoomId = RoomDataManager.getInstance().getDefaultRoomIdForHome(homeId);
            
            // 移动设备到默认房间（通过 DeviceDataManager）
            DeviceDataManager.getInstance().moveDevicesToRoom(homeId, roomId, defaultRoomId);

            // 从 DataManager 删除房间
            RoomDataManager.getInstance().removeRoomById(roomId);

            // The caller is answered only after all three cache updates, so code run from
            // onSuccess already sees the cache without this room.
            callback.onSuccess(null);
            ListenerManager.getInstance().onRoomRemoved(roomId);
        } else {
            callback.onError(result, msg);
        }
    }
}

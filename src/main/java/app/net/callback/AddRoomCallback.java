/*
 * Handles the server reply to a room-creation request. On success it raises the home's room count
 * by one and builds a RoomModel from the returned id and the cached user id. It then caches the
 * room, hands it to the caller and finally tells listeners. On failure it passes result and msg
 * straight to onError. Listeners fire only after the room is cached and the caller has been
 * answered.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.manager.HomeDataManager;
import app.manager.RoomDataManager;
import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.RoomModel;
import app.util.CacheStore;

public class AddRoomCallback extends RequestCallback {
    public final String roomName;
    public final String roomIcon;
    public final ResultCallBack callback;
    public final int homeId;

    public AddRoomCallback(SmartHomeApi api, int homeId, String roomName, String roomIcon, ResultCallBack callback) {
        this.homeId = homeId;
        this.roomName = roomName;
        this.roomIcon = roomIcon;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            // 更新 DataManager 中家庭的房间数
            HomeDataManager.getInstance().updateRoomCount(homeId, 1);

            // The success body is the new room id as a decimal string, so "42" gives roomId 42; a
            // non-numeric body makes parseInt throw NumberFormatException.
            int roomId = Integer.parseInt(result);
            // Falls back to uid 0 when nothing is cached under this key; the cast expects the
            // stored value to be an Integer.
            int uid = (Integer) CacheStore.get(CacheStore.context, "data_user_uid", 0);

            RoomModel room = new RoomModel();
            room.setUserId(uid);
            room.setHomeId(homeId);
            room.setRoomId(roomId);
            room.setRoomName(roomName);
            room.setRoomIcon(roomIcon);
            room.setCreateTime(System.currentTimeMillis());
            room.setRoomType(2);

            // 缓存到 DataManager
            RoomDataManager.getInstance().saveRoom(room);

            // 回调结果
            callback.onSuccess(room);

            // 通知监听器
            ListenerManager.getInstance().onRoomAdded(roomId);
        } else {
            callback.onError(result, msg);
        }
    }
}

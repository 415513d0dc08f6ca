/*
 * After the server accepts a room rename or icon change, writes the new name and icon into the
 * cached RoomModel. It then answers the caller with a null payload and notifies room-info
 * listeners. Errors forward result and msg.
 */
package app.net.callback;

import app.manager.ListenerManager;
import app.manager.RoomDataManager;
import app.net.RequestCallback;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.manager.model.RoomModel;

public class RoomInfoUpdateCallback extends RequestCallback {
    public final String roomIcon;
    public final String roomName;
    public final int roomId;
    public final ResultCallBack callback;

    public RoomInfoUpdateCallback(SmartHomeApi api, int roomId, String roomName, String roomIcon, ResultCallBack callback) {
        this.roomId = roomId;
        this.roomName = roomName;
        this.roomIcon = roomIcon;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            RoomModel room = RoomDataManager.getInstance().getRoomById(roomId);
            // A room absent from the cache is left alone, yet success and the listener event still
            // go out, because the server side has already changed.
            if (room != null) {
                room.setRoomName(roomName);
                room.setRoomIcon(roomIcon);
            }
            callback.onSuccess(null);
            ListenerManager.getInstance().onRoomInfoChanged(roomId);
        } else {
            callback.onError(result, msg);
        }
    }
}

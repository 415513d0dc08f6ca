package app.net.callback;

import app.manager.ListenerManager;
import app.manager.RoomDataManager;
import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

import java.util.Map;

/**
 * Applies the new room order (room id as text -> sort number) to the cache once the server
 * accepted it.
 */
public class SortMapCallback extends RequestCallback {
    public final Map<String, Integer> sortMap;
    public final ResultCallBack callback;

    public SortMapCallback(SmartHomeApi api, Map<String, Integer> sortMap, ResultCallBack callback) {
        this.sortMap = sortMap;
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String data, String msg) {
        if (error == null) {
            RoomDataManager.getInstance().updateSortNums(sortMap);
            callback.onSuccess(null);
            ListenerManager.getInstance().onRoomSortChanged();
        } else {
            callback.onError(data, msg);
        }
    }
}

/*
 * Gson type token for List<RoomInfo>, needed because the element type is erased at runtime.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.RoomInfo;

import java.util.List;

public class RoomInfoListTypeToken extends TypeToken<List<RoomInfo>> {
    public RoomInfoListTypeToken(RoomInfoListCallback callback) {
    }
}

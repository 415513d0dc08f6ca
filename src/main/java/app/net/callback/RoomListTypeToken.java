/*
 * Gson type token for ArrayList<Timing>, keeping the element type that erasure would drop.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.Timing;

import java.util.ArrayList;

public class RoomListTypeToken extends TypeToken<ArrayList<Timing>> {
    public RoomListTypeToken(RoomListCallback callback) {
    }
}

/*
 * Captures List<WisdomImplement> as a full generic type, so Gson can fill the list with
 * WisdomImplement objects.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.WisdomImplement;

import java.util.List;

public class WisdomImplementListTypeToken extends TypeToken<List<WisdomImplement>> {
    public WisdomImplementListTypeToken(WisdomImplementListCallback owner) {}
}

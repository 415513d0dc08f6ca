/*
 * Captures List<WisdomModel> as a full generic type, so Gson builds WisdomModel entries.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.WisdomModel;

import java.util.List;

public class WisdomListTypeToken extends TypeToken<List<WisdomModel>> {
    public WisdomListTypeToken(WisdomListCallback owner) {}
}

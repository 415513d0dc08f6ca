/*
 * Carries the generic type HomeInfoResult for Gson; the HomeListCallback argument is not kept.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.HomeInfoResult;

public class HomeInfoResultToken extends TypeToken<HomeInfoResult> {
    public HomeInfoResultToken(HomeListCallback homeListCallback) {
    }
}

/*
 * Fixes the HomeInfo type for Gson when HomeAddedCallback parses a new home.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.HomeInfo;

public class HomeInfoTypeToken extends TypeToken<HomeInfo> {
    public HomeInfoTypeToken(HomeAddedCallback owner) {}
}

/*
 * Fixes the HomeInfo type for Gson when HomeUpdateCallback parses home details.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.HomeInfo;

public class HomeDetailTypeToken extends TypeToken<HomeInfo> {
    public HomeDetailTypeToken(HomeUpdateCallback owner) {}
}

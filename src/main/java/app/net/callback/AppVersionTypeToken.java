/*
 * Fixes the generic type AppVersionInfo for Gson through getType(); the constructor keeps nothing.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.AppVersionInfo;

public class AppVersionTypeToken extends TypeToken<AppVersionInfo> {
    public AppVersionTypeToken(AppVersionCallback owner) {}
}

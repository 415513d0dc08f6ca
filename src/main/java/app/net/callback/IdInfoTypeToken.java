/*
 * Fixes the IdInfo type for Gson when HomeRemoveCallback parses its reply.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.IdInfo;

public class IdInfoTypeToken extends TypeToken<IdInfo> {
    public IdInfoTypeToken(HomeRemoveCallback owner) {}
}

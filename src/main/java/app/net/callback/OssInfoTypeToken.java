/*
 * Fixes the OssInfo type for Gson when OssInfoCallback parses its reply.
 */
package app.net.callback;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.OssInfo;

public class OssInfoTypeToken extends TypeToken<OssInfo> {
    public OssInfoTypeToken(OssInfoCallback owner) {}
}

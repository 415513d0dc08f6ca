/*
 * Gson TypeToken subclass giving the OssInfo type for reading the cached token JSON.
 */
package app.oss;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.OssInfo;

public class OssInfoTypeToken extends TypeToken<OssInfo> {
    public OssInfoTypeToken(OssManager manager) {
    }
}

package app.manager;

import com.google.gson.reflect.TypeToken;
import com.dradafen.smart.bean.result.ResourceResult;

/**
 * 将JSON字符串反序列化为实体对象
 */
public class ResourceTypeToken extends TypeToken<ResourceResult> {
    /**
     * Construct the type token
     */
    public ResourceTypeToken(ResourceManager resourceManager) {
    }
}

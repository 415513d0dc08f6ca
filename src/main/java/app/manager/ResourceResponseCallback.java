/*
 * Handles the server-list request. On success it turns the result back into JSON, caches it under
 * the key ResourceManager's constructor reads, parses it into manager.resources and passes that
 * list to the caller; errors are forwarded unchanged.
 */
package app.manager;

import app.util.CacheStore;

import com.google.gson.Gson;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.result.ResourceResult;
import com.dradafen.iot.common.CacheKeys;

/**
 * 资源管理器回调
 */
public class ResourceResponseCallback implements ResultCallBack {
    public final ResourceManager manager;
    public final ResultCallBack callback;

    @Override
    public void onSuccess(Object o) {
        ResourceResult resourceResult = (ResourceResult) o;
        // A null result, or an exception while caching or parsing, means the caller's callback is
        // never called.
        if (resourceResult != null) {
            try {
                String json = new Gson().toJson(resourceResult);
                CacheStore.put("server_request_key", CacheKeys.getServerResourceCacheKey(), json);
                manager.parseResourceResponse(json);
                if (null != callback) {
                    callback.onSuccess(manager.resources);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public ResourceResponseCallback(ResourceManager manager, ResultCallBack callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public void onError(String errorCode, String error) {
        if (null != callback) {
            callback.onError(errorCode, error);
        }
    }
}

/*
 * Listener handed to OssManager.ensureValidToken by ResourceProvider.initOssToken: success is only
 * logged, and errors produce no action.
 */
package app.sdk.impl;

import app.util.Logger;
import app.oss.OssManager;

public class OssTokenCallback implements OssManager.OssTokenListener {
    public OssTokenCallback(ResourceProvider resourceProvider) {
    }

    @Override
    public void onSuccess() {
        Logger.log("OSSManager", "initOssToken onSuccess() called");
    }

    @Override
    public void onError(String code, String error) {
    }
}

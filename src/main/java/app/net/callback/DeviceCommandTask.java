/*
 * Links an image upload back to its task. Given an uploaded object key, it sends that key to
 * uploadHeadImage and routes the reply through UserInfoChangeCallback.
 */
package app.net.callback;

import app.oss.UploadListenerHolder;

public class DeviceCommandTask implements UploadListenerHolder.Listener {

    public final ImageUploadTask uploadTask;

    public DeviceCommandTask(ImageUploadTask uploadTask) {
        this.uploadTask = uploadTask;
    }

    @Override
    public void sendCommand(String key) {
        SmartHomeApi.getInstance().uploadHeadImage(key, new UserInfoChangeCallback(this));
    }
}

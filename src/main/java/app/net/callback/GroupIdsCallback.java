/*
 * Reads the two group ids from a success reply and passes them to the caller as an int array,
 * local id first.
 */
package app.net.callback;

import app.net.RequestCallback;

import com.dradafen.sdk.common.ResultCallBack;

import org.json.JSONException;
import org.json.JSONObject;

public class GroupIdsCallback extends RequestCallback {

    public final ResultCallBack callback;

    public GroupIdsCallback(SmartHomeApi api, ResultCallBack callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Throwable error, String result, String msg) {
        if (error == null) {
            try {
                // Example: {"groupLocalId":3,"groupId":42} gives [3, 42]. A missing or non-numeric
                // key throws JSONException, which is only printed, so the callback then hears
                // nothing.
                JSONObject object = new JSONObject(result);
                int groupLocalId = object.getInt("groupLocalId");
                int groupId = object.getInt("groupId");
                callback.onSuccess(new int[]{groupLocalId, groupId});
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            callback.onError(result, msg);
        }
    }
}

/*
 * Handles timeout messages on a Looper, where msg.what is the tokenId of a pending callback. While
 * retries remain, it stamps a fresh msgSeqId into the stored command and resends it. Otherwise it
 * reports ERROR_102, removes the pending entry, and drops the device's TCP link when the request
 * was sent explicitly on channel 2. Messages for tokens no longer pending are ignored.
 */
package app.parse;

import app.util.JsonUtils;
import app.manager.SendManager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.dradafen.smart.manager.tcp.TcpManager;

import org.json.JSONException;
import org.json.JSONObject;

public class ResendHandler extends Handler {

    public final ParseManager parseManager;
    public ResendHandler(ParseManager parseManager, Looper looper) {
        super(looper);
        this.parseManager = parseManager;
    }


    /**
     * 指令超时：还有重试次数则更新msgSeqId后重发，否则回调超时错误
     *
     * @param msg
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (parseManager.pendingCallbacks.containsKey(msg.what)) {
            ParseManager.RequestCallback callback = parseManager.pendingCallbacks.get(msg.what);
            if (callback != null) {
                // Starting from resultCode 2, the first two timeouts resend (resend brings it to
                // 1, then 0) and the third reports the error.
                if (callback.resultCode > 0) {
                    String cmd = callback.requestTag;
                    if (cmd != null) {
                        JSONObject object = JsonUtils.toObject(cmd);
                        JSONObject header = JsonUtils.wrap("header", object);

                        try {
                            // A new sequence id makes the retry a distinct message rather than a
                            // copy of the one that timed out.
                            header.put("msgSeqId", CommandUtils.nextSeq());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        // Strips every backslash from the serialized text, including the escapes
                        // org.json adds.
                        cmd = object.toString().replace("\\", "");
                    } else {
                        cmd = "";
                    }
                    callback.requestTag = cmd;
                    // The resend goes through sendCmd again, so the throttle applies and dispatch
                    // registers the callback again under the tokenId in the unchanged header.
                    SendManager.getInstance().resend(callback);
                } else {
                    callback.onResult(null, com.dradafen.sdk.common.Error.ERROR_102.getCode());
                    parseManager.pendingCallbacks.remove(msg.what);
                    // cmdParameter keeps the channel the caller set, so a TCP route picked
                    // automatically (channel 0) does not remove the link.
                    if (callback.cmdParameter.getChannel() == 2) {//tcp通道超时，移除该设备的tcp连接
                        TcpManager.getInstance().removeTcp(callback.cmdParameter.getDestId());
                    }
                }
            }
        }
    }

}

package app.activate;

import android.os.Handler;
import android.os.HandlerThread;

import app.broadcast.UdpHeader;
import app.sdk.HostSettings;
import app.sdk.SmartSdk;
import app.util.JsonUtils;
import app.util.Logger;

import com.dradafen.smart.bean.MqttInfo;
import com.google.gson.Gson;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Sends the "set password" frame to the found device every 500 ms for 5 s: the device id, the
 * user id and a fresh random 16-character password, plus the user's MQTT broker info when there
 * is one. The device answers with command 2 (SetPwdResult).
 */
public class DevicePwdTask extends HandlerThread {
    private static final String TAG = "DevicePwdTask";
    private static final long SEND_TIME_MS = 5 * 1000;
    private static final long SEND_SPACE_MS = 500;

    public final String deviceId;
    public final String deviceIp;
    public final Handler handler;
    public final Gson gson;
    public final MqttInfo mqttInfo;
    public final String password;
    public AtomicBoolean running = new AtomicBoolean(false);

    public DevicePwdTask(String deviceId, String deviceIp, Handler handler, Gson gson, MqttInfo mqttInfo) {
        super("DevicePwdTask");
        this.deviceId = deviceId;
        this.deviceIp = deviceIp;
        this.handler = handler;
        this.gson = gson;
        this.mqttInfo = mqttInfo;
        this.password = JsonUtils.randomString(16);
        // Set here, so a second scan reply seen before the thread runs does not start another task.
        running.set(true);
    }

    @Override
    protected void onLooperPrepared() {
        Logger.info(TAG, "set password start deviceId=[" + deviceId + "] ip=[" + deviceIp + "]");
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                cancel();
            }
        }, SEND_TIME_MS);
        byte[] frame = UdpHeader.frame(UdpHeader.UNICAST, UdpHeader.CMD_SET_DEVICE_PWD, requestBody());
        while (running.get()) {
            UdpSender.send(deviceIp, HostSettings.deviceUdpPort, frame);
            if (!UdpSender.pause(SEND_SPACE_MS)) {
                break;
            }
        }
        Logger.info(TAG, "set password end");
    }

    private String requestBody() {
        JSONObject body = new JSONObject();
        try {
            JSONObject securityInfo = new JSONObject();
            securityInfo.put("deviceId", deviceId);
            securityInfo.put("userId", String.valueOf(SmartSdk.getInstance().getUserId()));
            securityInfo.put("password", password);
            body.put("securityInfo", securityInfo);
            if (mqttInfo != null) {
                body.put("mqttInfo", new JSONObject((gson != null ? gson : JsonUtils.gson).toJson(mqttInfo)));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }

    /** Stops sending; the frames already sent may still be answered. */
    public void cancel() {
        running.set(false);
        interrupt();
        quit();
    }

    public String getDevicePwd() {
        return password;
    }

    public String getPassword() {
        return password;
    }
}

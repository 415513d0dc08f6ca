package app.activate;

import android.os.Handler;
import android.os.HandlerThread;
import android.text.TextUtils;

import app.broadcast.UdpHeader;
import app.sdk.HostSettings;
import app.util.Logger;

import com.dradafen.iot.manager.syconfig.model.QRInfo;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Broadcasts the "get device info" frame every 500 ms, after a 6 s start delay, until stopped, so
 * that the device being provisioned answers with its scan info. Mode 1 (scan by SSID) asks for the
 * device whose AP SSID is given; modes 2-4 (manual, QR code, manual AP) ask for the first product
 * of the QR list; without either, every unbound device is asked.
 */
public class ScanThread extends HandlerThread {
    private static final String TAG = "ScanThread";
    private static final long START_DELAY_MS = 6 * 1000;
    private static final long SEND_SPACE_MS = 500;

    public final String deviceSsid;
    public final int mode;
    public final String productList;
    public Handler handler;
    public AtomicBoolean running = new AtomicBoolean(false);

    public ScanThread(String deviceSsid, Handler handler, int mode, String productList) {
        super("ScanThread" + deviceSsid);
        this.deviceSsid = deviceSsid;
        this.handler = handler;
        this.mode = mode;
        this.productList = productList;
    }

    @Override
    protected void onLooperPrepared() {
        running.set(true);
        Logger.info(TAG, "scan start ssid=[" + deviceSsid + "] mode=[" + mode + "] products=[" + productList + "]");
        if (!UdpSender.pause(START_DELAY_MS)) {
            running.set(false);
        }
        byte[] frame = UdpHeader.frame(UdpHeader.BROADCAST, UdpHeader.CMD_GET_DEVICE_INFO, requestBody());
        while (running.get()) {
            UdpSender.send(HostSettings.broadcastHost, HostSettings.deviceUdpPort, frame);
            if (!UdpSender.pause(SEND_SPACE_MS)) {
                break;
            }
        }
        running.set(false);
        Logger.info(TAG, "scan end");
    }

    /** {"target":"all"} | {"target":"specificSsidBind","reqInfo":{ssid}} | {"target":"specificQrCodeBind","reqInfo":{vendor,type,subtype,sn}} */
    private String requestBody() {
        JSONObject body = new JSONObject();
        try {
            if (mode == DeviceActivator.MODE_1 && !TextUtils.isEmpty(deviceSsid)) {
                JSONObject reqInfo = new JSONObject();
                reqInfo.put("ssid", deviceSsid);
                body.put("target", "specificSsidBind");
                body.put("reqInfo", reqInfo);
            } else if (mode >= DeviceActivator.MODE_2 && mode <= DeviceActivator.MODE_4 && !TextUtils.isEmpty(productList)) {
                QRInfo qrInfo = QRInfo.toQRInfo(productList.split(",")[0]);
                JSONObject reqInfo = new JSONObject();
                reqInfo.put("vendor", qrInfo.getM());
                reqInfo.put("type", qrInfo.getTYPE());
                reqInfo.put("subtype", qrInfo.getSUBTYPE());
                String sn = qrInfo.getSN();
                reqInfo.put("sn", TextUtils.isEmpty(sn) || "null".equalsIgnoreCase(sn.trim()) ? "0000000000000" : sn);
                body.put("target", "specificQrCodeBind");
                body.put("reqInfo", reqInfo);
            } else {
                body.put("target", "all");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return body.toString();
    }
}

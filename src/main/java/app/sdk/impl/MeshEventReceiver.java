/*
 * Broadcast receiver that routes mesh intents to a SigMeshManager by their action. Scan, mesh,
 * command, setting, status-response and online-status intents are handed over whole. Service
 * create and destroy are signalled without the intent, and OTA intents are first turned into an
 * OtaEvent. Actions not listed fall through the switch and are ignored.
 */
package app.sdk.impl;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.telink.sig.mesh.event.OtaEvent;
import com.telink.sig.mesh.model.OtaDeviceInfo;

public class MeshEventReceiver extends BroadcastReceiver {
    public final SigMeshManager meshManager;

    public MeshEventReceiver(SigMeshManager meshManager) {
        this.meshManager = meshManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A switch on a null String throws NullPointerException, so intents without an action are
        // dropped here.
        if (intent.getAction() == null) {
            return;
        }
        switch (intent.getAction()) {
            case "com.telink.sig.mesh.ACTION_SCAN_EVENT":
                meshManager.onScanEvent(intent);
                break;
            case "com.telink.sig.mesh.ACTION_MESH_EVENT":
                meshManager.onMeshEvent(intent);
                break;
            case "com.telink.sig.mesh.ACTION_COMMAND_EVENT":
                meshManager.onCommandEvent(intent);
                break;
            case "com.telink.sig.mesh.ACTION_SETTING_EVENT":
                meshManager.onSettingEvent(intent);
                break;
            case "com.telink.sig.mesh.ACTION_STATUS_RESPONSE":
                meshManager.onNotificationEvent(intent);
                break;
            case "ACTION_SERVICE_CREATE":
                meshManager.onServiceCreated();
                break;
            case "ACTION_SERVICE_DESTROY":
                meshManager.onServiceDestroyed();
                break;
            case "com.telink.sig.mesh.ACTION_OTA":
                // The OTA event type and device info come from the intent's extras and are wrapped
                // with this receiver as the event source before dispatchMeshEvent. Missing extras
                // yield null values, and a device-info extra of another type fails the cast.
                String type = intent.getStringExtra("com.telink.sig.mesh.EXTRA_EVENT_TYPE");
                OtaDeviceInfo deviceInfo = (OtaDeviceInfo) intent.getSerializableExtra("com.telink.sig.mesh.EXTRA_DEVICE_INFO");
                OtaEvent otaEvent = new OtaEvent(this, type, deviceInfo);
                meshManager.dispatchMeshEvent(otaEvent);
                break;
            case "com.telink.sig.mesh.ACTION_ONLINE_STATUS":
                meshManager.onOnlineStatusNotify(intent);
                break;
        }
    }
}

/*
 * Part of the device simulator (see Devices): a gateway adding a BLE device near it, as the
 * commands of the app's gateway activation go (app.activate.gateway):
 *
 *   devices.gatewayBle.addNearby(gatewayDid, pid, mac)   a BLE device that is not set up yet, near the gateway
 *   scanBle {vendor, type, subtype, mac}      the gateway starts scanning for a device of that product type
 *                                             and subtype (pid digits 6-8, 8-12) and MAC (left out or empty: any)
 *   pollBle                                   body.scanStatus 1 while it scans, then 0 with
 *                                             ble [{did, pid, mac, localId, addr}] of the device found
 *                                             (the cloud gives it a device id) or an empty list
 *   setBlePassword {deviceId, userId, password}  binds it: the cloud lists it behind the gateway in the
 *                                             gateway's home (just after the reply {code, token, deviceId,
 *                                             userId}), it leaves the nearby list and is played as a device
 *                                             reached through the gateway
 *
 * A scan finds a device after SCAN_MILLIS. The cloud side is set by the cloud stand-in (setCloud).
 */
package standin.device;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GatewayBle {

    static final long SCAN_MILLIS = 3000;

    /** What the cloud does when a gateway adds a BLE device. */
    public interface Cloud {
        /** A new device id for a device found by a gateway. */
        int newDeviceId();

        /** Binds the device behind the gateway, in the gateway's home, for user uid. */
        void bind(int gatewayDid, int did, String pid, String mac, int uid);
    }

    private final Devices host;
    /** {gateway did, pid, mac} of the devices near a gateway. */
    private final List<String[]> nearby = new ArrayList<>();
    /** Per gateway: its scan (mac wanted, start time) and the device it found. */
    private final Map<Integer, Scan> scans = new HashMap<>();
    private volatile Cloud cloud;
    private int nextLocalId = 1;

    private static final class Scan {
        String mac;
        String type;
        long start;
        String[] found;
        int did;
        int localId;
    }

    GatewayBle(Devices host) {
        this.host = host;
    }

    public void setCloud(Cloud cloud) {
        this.cloud = cloud;
    }

    /** A BLE device of the product that is not set up yet, in range of the gateway. */
    public synchronized void addNearby(int gatewayDid, String pid, String mac) {
        nearby.add(new String[]{String.valueOf(gatewayDid), pid, mac.replace(":", "").toUpperCase()});
    }

    /** Plays scanBle / pollBle / setBlePassword on the gateway; null when the action is not one of them. */
    synchronized JsonObject handle(SimDevice gateway, String action, JsonObject body) {
        switch (action) {
            case "scanBle": {
                Scan scan = new Scan();
                scan.mac = text(body, "mac").toUpperCase();
                scan.type = text(body, "type") + text(body, "subtype");
                scan.start = System.currentTimeMillis();
                scans.put(gateway.did, scan);
                return SimDevice.obj("code", 1);
            }
            case "pollBle":
                return poll(gateway);
            case "setBlePassword":
                return bind(gateway, body);
            default:
                return null;
        }
    }

    private JsonObject poll(SimDevice gateway) {
        Scan scan = scans.get(gateway.did);
        if (scan == null) {
            return SimDevice.obj("code", 1, "scanStatus", 0, "ble", new JsonArray());
        }
        if (System.currentTimeMillis() - scan.start < SCAN_MILLIS) {
            return SimDevice.obj("code", 1, "scanStatus", 1);
        }
        JsonArray ble = new JsonArray();
        if (scan.found == null) {
            for (String[] device : nearby) {
                if (device[0].equals(String.valueOf(gateway.did)) && (scan.mac.isEmpty() || scan.mac.equals(device[2]))
                        && (scan.type.isEmpty() || device[1].startsWith(scan.type, 6))) {
                    scan.found = device;
                    scan.did = cloud.newDeviceId();
                    scan.localId = nextLocalId++;
                    break;
                }
            }
        }
        if (scan.found != null) {
            ble.add(SimDevice.obj("did", String.valueOf(scan.did), "pid", scan.found[1], "mac", scan.found[2],
                    "localId", String.valueOf(scan.localId), "addr", String.valueOf(scan.localId)));
        }
        return SimDevice.obj("code", 1, "scanStatus", 0, "ble", ble);
    }

    private static String text(JsonObject body, String key) {
        return body.has(key) && !body.get(key).isJsonNull() ? body.get(key).getAsString() : "";
    }

    private JsonObject bind(SimDevice gateway, JsonObject body) {
        Scan scan = scans.get(gateway.did);
        String did = body.has("deviceId") ? body.get("deviceId").getAsString() : "";
        if (scan == null || scan.found == null || !did.equals(String.valueOf(scan.did))) {
            return SimDevice.obj("code", 0);
        }
        scans.remove(gateway.did);
        nearby.remove(scan.found);
        // the gateway answers the app first, then reports the new device to the cloud
        host.loop.schedule(() -> {
            cloud.bind(gateway.did, scan.did, scan.found[1], scan.found[2], gateway.uid);
            host.plug(scan.did, scan.found[1], gateway.hid, gateway.uid, scan.found[2]).setGateway(gateway.did);
        }, 300, java.util.concurrent.TimeUnit.MILLISECONDS);
        return SimDevice.obj("code", 1, "token", Long.toHexString(Double.doubleToLongBits(Math.random())),
                "deviceId", did, "userId", String.valueOf(gateway.uid));
    }
}

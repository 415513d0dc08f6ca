/*
 * Stand-in for the cloud of this app: devices (add, rename, delete, logs, usage, sub-devices,
 * daily list, firmware report, mesh provisioning data), OTA, the product catalogue and groups.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.cloud.CloudState.Device;
import standin.cloud.CloudState.Fail;
import standin.cloud.CloudState.Firmware;
import standin.cloud.CloudState.Group;
import standin.cloud.CloudState.Home;
import standin.cloud.CloudState.MeshSlot;
import standin.cloud.CloudState.Product;
import standin.cloud.CloudState.Room;
import standin.cloud.CloudState.User;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class DevicePaths {

    private static final int LOG_PAGE = 20;

    private DevicePaths() {
    }

    static void register(CloudServer s, final CloudState st) {
        // ---------------------------------------------------------------- devices
        CloudServer.Handler addList = r -> {
            JsonArray ok = new JsonArray();
            JsonArray failed = new JsonArray();
            for (JsonElement e : Json.arrAt(r.o(), "addDeviceDTOList")) {
                JsonObject dto = e.getAsJsonObject();
                try {
                    Device d = addDevice(st, r.user, dto, Json.num(dto, "did", 0));
                    ok.add(d.did);
                    // a Wi-Fi device just set up by the app joins the simulator as a bound device
                    standin.device.SimDevice sim = s.simulator == null ? null : s.simulator.unconfigured.bind(d.did, d.hid, r.user.id);
                    if (sim != null) {
                        d.attrs.putAll(sim.attrs());
                    }
                } catch (Fail f) {
                    failed.add(Json.obj("did", Json.num(dto, "did", 0), "reason", f.getMessage()));
                }
            }
            return Json.obj("successAddList", ok, "errorAddList", failed);
        };
        s.on("u-app/auth/sy/v1/device/user/add/deviceList.do", addList);
        s.on("u-app/auth/device/user/add/deviceList.do", addList);

        // legacy add: the reply maps each MAC to its device id
        s.on("u-app/auth/device/user/add/list.do", r -> {
            JsonObject reply = new JsonObject();
            for (JsonElement e : Json.arrAt(r.o(), "addDeviceDTOList")) {
                JsonObject dto = e.getAsJsonObject().deepCopy();
                dto.addProperty("hId", r.num("id", 0));
                dto.addProperty("roomId", r.num("roomId", 0));
                dto.addProperty("classification", r.num("classification", 0));
                dto.addProperty("deviceWifiSSID", r.str("deviceWifiSSID", ""));
                if (!dto.has("deviceName")) {
                    dto.addProperty("deviceName", Json.str(dto, "name", ""));
                }
                Device known = byMac(st, mac(Json.str(dto, "deviceAddress", "")));
                Device d = addDevice(st, r.user, dto, known == null ? 0 : known.did);
                reply.addProperty(Json.str(dto, "deviceAddress", ""), d.did);
            }
            return reply;
        });

        s.on("u-app/auth/device/user/get/list.do", r -> {
            JsonArray list = new JsonArray();
            for (Device d : st.devicesOf(st.home(r.user, r.num("id")).hid)) {
                list.add(st.deviceData(d, r.user));
            }
            return list;
        });

        s.on("u-app/auth/device/user/update.do", r -> {
            Device d = st.device(r.user, r.num("id"));
            if (r.str("remarkes") != null) {
                d.name = r.str("remarkes");
            }
            if (r.str("deviceIcon") != null) {
                d.icon = r.str("deviceIcon");
            }
            st.refresh(d.hid, "device", d.did);
            return null;
        });

        CloudServer.Handler delete = r -> {
            deleteDevice(s, st, r.user, r.num("id"));
            return null;
        };
        s.on("u-app/auth/sy/v1/device/user/delete.do", delete);
        s.on("u-app/auth/device/user/delete.do", delete);

        s.on("u-app/auth/sy/v1/device/user/deleteList.do", r -> {
            for (int did : Json.ints(r.o(), "devices")) {
                deleteDevice(s, st, r.user, did);
            }
            return null;
        });

        s.on("u-app/auth/device/user/get/deviceLog/list.do", r -> {
            Device d = st.device(r.user, r.num("deviceId"));
            int page = Math.max(1, r.num("pageNum", 1));
            JsonArray list = new JsonArray();
            for (int i = (page - 1) * LOG_PAGE; i < Math.min(d.log.size(), page * LOG_PAGE); i++) {
                list.add(Json.obj("createTime", d.log.get(i)[0], "statusInfo", d.log.get(i)[1]));
            }
            return Json.obj("deviceLogList", list, "totalPageNum", (d.log.size() + LOG_PAGE - 1) / LOG_PAGE);
        });

        s.on("u-app/auth/device/user/device/getBluetoothDeviceForDevice.do", r -> {
            Device gateway = st.device(r.user, r.num("deviceId"));
            JsonArray list = new JsonArray();
            for (Device d : st.devices.values()) {
                if (d.mainDeviceId == gateway.did && d.did != gateway.did) {
                    list.add(st.deviceInfo(d));
                }
            }
            return Json.obj("deviceInfoList", list);
        });

        s.on("u-app/auth/device/user/device/getSwitchData.do", r -> {
            Device d = st.device(r.user, r.num("deviceId"));
            long on = d.useMillis + (d.onSince == 0 ? 0 : System.currentTimeMillis() - d.onSince);
            return Json.obj("useNum", d.useNum, "useTime", on / 1000);
        });

        s.on("u-app/auth/device/user/add/CommonlyUsedDevice.do", r -> {
            List<Integer> ids = Json.ints(r.o(), Json.has(r.o(), "didList") ? "didList" : "deviceIds");
            for (int did : ids) {
                st.device(r.user, did);
            }
            r.user.daily.clear();
            r.user.daily.addAll(ids);
            return null;
        });

        s.on("u-app/auth/sy/v1/device/user/update/deviceFirmware.do", r -> {
            Device d = st.device(r.user, r.num("deviceId"));
            d.version = r.str("firmwareVersion", d.version);
            return null;
        });

        s.on("u-app/auth/sy/v1/device/user/device/getAligenieTriple.do", r -> {
            Home h = st.currentHome(r.user);
            JsonArray list = new JsonArray();
            for (String part : r.str("deviceAddress", "").split(",")) {
                String mac = mac(part);
                if (mac.isEmpty()) {
                    continue;
                }
                MeshSlot slot = st.meshSlots.get(mac);
                if (slot == null || slot.hid != h.hid) {
                    slot = new MeshSlot();
                    slot.mac = mac;
                    slot.hid = h.hid;
                    Device known = byMac(st, mac);
                    slot.did = known != null ? known.did : st.newDeviceId();
                    slot.locaDid = h.nextUnicast;
                    h.nextUnicast += 4;
                    String[] triple = st.meshTriples.get(mac);
                    Product p = triple == null ? meshProduct(st) : meshProduct(st, triple[0]);
                    slot.pid = p == null ? "" : p.pid;
                    slot.aliPid = triple != null ? triple[0] : p == null || p.aliPids.isEmpty() ? st.digits(5) : p.aliPids.split(",")[0];
                    StringBuilder auth = new StringBuilder();
                    String hex = triple != null ? triple[1] : st.hex(16);
                    for (int i = 0; i < hex.length(); i += 2) {
                        auth.append(i == 0 ? "" : " ").append(hex, i, i + 2);
                    }
                    slot.authValue = auth.toString();
                    st.meshSlots.put(mac, slot);
                }
                // no cpsData: the cloud holds no composition data of the device, the app reads it on key binding
                list.add(Json.obj("deviceAddress", mac, "did", slot.did, "pid", slot.pid, "locaDid", slot.locaDid,
                        "aligenieAuthValue", slot.authValue, "aligenieProductId", slot.aliPid));
            }
            return Json.obj("deviceInfoList", list);
        });

        // ---------------------------------------------------------------- OTA
        s.on("u-app/auth/device/user/get/device/upgradeDetails", r -> {
            Device d = st.device(r.user, r.num("did"));
            Firmware f = st.firmware.get(d.pid);
            boolean newer = f != null && newer(f.version, d.version);
            return Json.obj("deviceStatus", d.status, "versionInfo", newer ? f.version : d.version,
                    "updateContent", newer ? f.content : "", "isUpdate", newer ? "true" : "false",
                    "downloadUrl", newer ? st.baseUrl + "firmware/" + d.pid + "/" + f.version : "", "upgradeStatus", 0);
        });

        s.on("u-app/auth/device/upgrade/device", r -> {
            Device d = st.device(r.user, r.num("did"));
            Firmware f = st.firmware.get(d.pid);
            if (f != null && newer(f.version, d.version) && d.status == 1) {
                // the device fetches the file and logs in again; its login's version gives the result
                d.upgrading = f.version;
                st.send("d/" + d.did, "upgrade", Json.obj("version", f.version,
                        "downloadUrl", st.baseUrl + "firmware/" + d.pid + "/" + f.version));
            } else {
                st.send("h/" + d.hid, "notify", Json.obj("type", "upgrade", "value", "0", "id", String.valueOf(d.did)));
            }
            return null;
        });

        // ---------------------------------------------------------------- products
        CloudServer.Handler productList = r -> catalogue(st);
        s.on("u-app/auth/sy/v1/product/user/query/simpleProductList.do", productList);
        s.on("u-app/auth/product/user/get/productList.do", productList);

        s.on("u-app/auth/sy/v1/product/user/query/productInfo.do", r -> {
            String id = r.str("productShowId", "");
            for (Product p : st.products) {
                if (p.showId.equals(id) || p.pid.equalsIgnoreCase(id)) {
                    return product(p);
                }
            }
            throw new Fail(CloudState.NOT_FOUND, "no such product");
        });

        // ---------------------------------------------------------------- groups
        String g = "u-group/auth/sy/v1/group/";
        s.on(g + "add/info.do", r -> {
            List<Integer> dids = Json.ints(r.o(), "dids");
            Home h = dids.isEmpty() ? st.currentHome(r.user) : st.homes.get(st.device(r.user, dids.get(0)).hid);
            st.adminHome(r.user, h.hid);
            Group group = new Group();
            group.hid = h.hid;
            for (int did : dids) {
                addToGroup(st, r.user, group, did);
            }
            group.id = st.newGroupId();
            st.meshOrWifi(group, h);
            group.editUserId = r.user.id;
            group.name = r.str("groupName", "");
            group.pid = r.str("groupPid", "");
            group.icon = r.str("groupIcon", "");
            group.createTime = System.currentTimeMillis();
            group.sortNum = st.groups.size();
            st.groups.put(group.id, group);
            st.refreshGroup(group, 1);
            return st.group(group);
        });

        s.on(g + "update/info.do", r -> {
            Group group = st.group(r.user, Json.has(r.o(), "groupId") ? r.num("groupId") : r.num("id"));
            st.adminHome(r.user, group.hid);
            String name = r.str("groupName", r.str("name"));
            if (name != null && !name.isEmpty()) {
                group.name = name;
            }
            for (int did : Json.ints(r.o(), "addDids")) {
                addToGroup(st, r.user, group, did);
            }
            for (int did : Json.ints(r.o(), "deleteDids")) {
                group.dids.remove(Integer.valueOf(did));
            }
            if (Json.has(r.o(), "dids")) {
                group.dids.clear();
                for (int did : Json.ints(r.o(), "dids")) {
                    addToGroup(st, r.user, group, did);
                }
            }
            group.editUserId = r.user.id;
            st.refreshGroup(group, 2);
            return st.group(group);
        });

        s.on(g + "delete/info.do", r -> {
            deleteGroup(st, r.user, r.num("groupId"));
            return null;
        });

        s.on(g + "delete/groupList.do", r -> {
            for (int id : Json.ints(r.o(), "groupIdList")) {
                deleteGroup(st, r.user, id);
            }
            return null;
        });

        s.on(g + "sync/groupDevice.do", r -> {
            Group group = st.group(r.user, r.num("groupId"));
            for (JsonElement e : Json.arrAt(r.o(), "syncGroupDeviceList")) {
                JsonObject item = e.getAsJsonObject();
                int did = Json.num(item, "did", 0);
                int status = Json.num(item, "groupDeviceStatus", 1);
                if (status == 2) {
                    group.dids.remove(Integer.valueOf(did));
                } else if (status == 1 && !group.dids.contains(did) && st.devices.containsKey(did)) {
                    addToGroup(st, r.user, group, did);
                }
            }
            st.refreshGroup(group, 2);
            return null;
        });

        s.on(g + "get/bleGroupLocalId.do", r -> {
            if (Json.has(r.o(), "groupId")) {
                Group group = st.group(r.user, r.num("groupId"));
                return Json.obj("groupLocalId", group.localId, "groupId", group.id);
            }
            Home h = st.currentHome(r.user);
            return Json.obj("groupLocalId", h.nextGroupLocal++, "groupId", 0);
        });
    }

    /** Binds (or re-binds) one device from an addDeviceDTOList entry. */
    static Device addDevice(CloudState st, User u, JsonObject dto, int did) {
        String mac = mac(Json.str(dto, "deviceAddress", ""));
        MeshSlot slot = mac.isEmpty() ? null : st.meshSlots.get(mac);
        if (did == 0 && slot != null) {
            did = slot.did;
        }
        Device d = did == 0 ? null : st.devices.get(did);
        if (d != null) {
            Home bound = st.homes.get(d.hid);
            if (bound != null && !st.isMember(u, bound)) {
                throw new Fail(CloudState.BOUND_ELSEWHERE, "device " + did + " is bound to another account");
            }
        }
        int hid = Json.num(dto, "hId", Json.num(dto, "hid", 0));
        Home h = hid > 0 ? st.home(u, hid) : st.currentHome(u);
        if (d == null) {
            d = new Device();
            d.did = did == 0 ? st.newDeviceId() : did;
            st.reserveDeviceId(d.did);
            d.bindTime = System.currentTimeMillis();
            d.status = 1;
            d.loginTime = d.bindTime;
            st.devices.put(d.did, d);
        }
        d.hid = h.hid;
        d.ownerId = u.id;
        Room room = st.rooms.get(Json.num(dto, "roomId", 0));
        d.roomId = room != null && room.hid == h.hid ? room.id : st.defaultRoom(h.hid).id;
        d.pid = Json.str(dto, "pid", d.pid == null ? "" : d.pid);
        String name = Json.str(dto, "deviceName", "");
        d.name = !name.isEmpty() ? name : d.name != null ? d.name : productName(st, d.pid);
        d.mac = mac.isEmpty() ? d.mac : mac;
        d.version = Json.str(dto, "deviceVersion", d.version);
        d.token = Json.str(dto, "deviceToken", d.token);
        d.password = Json.str(dto, "devicePasswd", d.password);
        d.ssid = Json.str(dto, "deviceWifiSSID", d.ssid);
        d.classification = Json.num(dto, "classification", d.classification);
        d.mainDeviceId = Json.num(dto, "mainDeviceId", d.mainDeviceId);
        d.locaDid = Json.num(dto, "locaDid", slot != null ? slot.locaDid : d.locaDid);
        if (slot != null) {
            d.aliPid = slot.aliPid;
            st.meshSlots.remove(mac);
        }
        st.refresh(h.hid, "device", d.did);
        return d;
    }

    private static void deleteDevice(CloudServer s, CloudState st, User u, int did) {
        Device d = st.device(u, did);
        Home h = st.homes.get(d.hid);
        if (h == null || !st.isMember(u, h)) {
            st.shares.remove(st.shareOf(d, u).nudId);
            return;
        }
        st.adminHome(u, d.hid);
        st.removeDevice(d);
        if (s.simulator != null) {
            s.simulator.unplug(d.did);
        }
        st.refresh(d.hid, "device", d.did);
    }

    private static void addToGroup(CloudState st, User u, Group group, int did) {
        Device d = st.device(u, did);
        if (d.hid != group.hid) {
            throw new Fail(CloudState.BAD_REQUEST, "device " + did + " is not in the group's home");
        }
        if (!group.dids.contains(did)) {
            group.dids.add(did);
        }
    }

    private static void deleteGroup(CloudState st, User u, int groupId) {
        Group group = st.group(u, groupId);
        st.adminHome(u, group.hid);
        st.groups.remove(group.id);
        st.timings.values().removeIf(t -> t.group && t.did == group.id);
        st.refreshGroup(group, 3);
    }

    private static Device byMac(CloudState st, String mac) {
        if (mac.isEmpty()) {
            return null;
        }
        for (Device d : st.devices.values()) {
            if (mac.equals(d.mac)) {
                return d;
            }
        }
        return null;
    }

    /** MAC as the app looks it up: upper case, no colons. */
    static String mac(String text) {
        return text == null ? "" : text.replace(":", "").replace("-", "").trim().toUpperCase();
    }

    private static Product meshProduct(CloudState st) {
        for (Product p : st.products) {
            if ("ble".equals(p.connectionMode)) {
                return p;
            }
        }
        return null;
    }

    /** The BLE product whose AliGenie product ids hold aliPid, else the first BLE product. */
    private static Product meshProduct(CloudState st, String aliPid) {
        for (Product p : st.products) {
            if ("ble".equals(p.connectionMode) && java.util.Arrays.asList(p.aliPids.split(",")).contains(aliPid)) {
                return p;
            }
        }
        return meshProduct(st);
    }

    private static String productName(CloudState st, String pid) {
        for (Product p : st.products) {
            if (p.pid.equalsIgnoreCase(pid)) {
                return p.name;
            }
        }
        return "Device";
    }

    /** "1.2.10" is newer than "1.2.9"; versions may carry letters (T1.02.M10.B005). */
    static boolean newer(String offered, String current) {
        String[] a = offered.replaceAll("[^0-9]+", ".").replaceAll("^\\.|\\.$", "").split("\\.");
        String[] b = (current == null ? "" : current).replaceAll("[^0-9]+", ".").replaceAll("^\\.|\\.$", "").split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            long x = i < a.length && !a[i].isEmpty() ? Long.parseLong(a[i]) : 0;
            long y = i < b.length && !b[i].isEmpty() ? Long.parseLong(b[i]) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }

    private static JsonObject product(Product p) {
        return Json.obj("pid", p.pid, "pidList", p.pid.substring(0, 12), "productShowId", p.showId, "productShowName", p.name,
                "productIcon", "", "aligenieProductIdList", p.aliPids, "connectionMode", p.connectionMode,
                "configureUrls", "", "apConfigureUrls", "", "configureHelpContent", p.help, "normalConfirmContent", "",
                "compatibleConfirmContent", "", "productConfigureContent", p.guide, "factoryResetContent", p.reset,
                "apName", "wifi".equals(p.connectionMode) ? "NVC_" + p.pid.substring(6, 8) + "_" + p.pid.substring(8, 12) : "",
                "productConfigureImage", "", "showProduct", true, "updateNum", 1, "subList", new JsonArray());
    }

    /** The 3-level catalogue: category, series, product. */
    private static JsonObject catalogue(CloudState st) {
        Map<String, Map<String, JsonArray>> tree = new LinkedHashMap<>();
        for (Product p : st.products) {
            tree.computeIfAbsent(p.category, k -> new LinkedHashMap<>())
                    .computeIfAbsent(p.series, k -> new JsonArray()).add(product(p));
        }
        List<JsonObject> categories = new ArrayList<>();
        for (Map.Entry<String, Map<String, JsonArray>> c : tree.entrySet()) {
            JsonArray series = new JsonArray();
            for (Map.Entry<String, JsonArray> e : c.getValue().entrySet()) {
                series.add(Json.obj("productShowName", e.getKey(), "showProduct", true, "updateNum", 1, "subList", e.getValue()));
            }
            categories.add(Json.obj("productShowName", c.getKey(), "showProduct", true, "subList", series));
        }
        return Json.obj("updateNum", 1, "dataList", Json.arr(categories), "productList", Json.arr(categories));
    }
}

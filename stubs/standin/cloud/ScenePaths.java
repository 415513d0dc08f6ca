/*
 * Stand-in for the cloud of this app: scenes/automations ("wisdom") and the timings of devices
 * and groups.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.cloud.CloudState.Device;
import standin.cloud.CloudState.Fail;
import standin.cloud.CloudState.Group;
import standin.cloud.CloudState.Home;
import standin.cloud.CloudState.Room;
import standin.cloud.CloudState.Timing;
import standin.cloud.CloudState.User;
import standin.cloud.CloudState.Wisdom;

final class ScenePaths {

    private ScenePaths() {
    }

    static void register(CloudServer s, final CloudState st) {
        // ---------------------------------------------------------------- wisdom
        s.on("u-wisdom/auth/wisdom/user/get/list.do", r -> {
            Home h = st.currentHome(r.user);
            JsonObject q = r.o();
            JsonArray list = new JsonArray();
            for (Wisdom w : st.wisdoms.values()) {
                JsonObject info = Json.objAt(w.model, "wisdom");
                if (w.hid != h.hid
                        || Json.has(q, "wisdomId") && w.wid != Json.lng(q, "wisdomId", 0)
                        || Json.num(q, "supportHomePage", 0) == 1 && Json.num(info, "supportHomePage", 0) != 1
                        || Json.has(q, "wisdomType") && Json.num(info, "wisdomType", 0) != Json.num(q, "wisdomType", 0)
                        || Json.has(q, "deviceId") && !uses(w, Json.num(q, "deviceId", 0))) {
                    continue;
                }
                list.add(out(st, w));
            }
            return list;
        });

        CloudServer.Handler add = r -> add(st, r.user, r.o());
        s.on("u-wisdom/auth/sy/v1/wisdom/user/add.do", add);
        s.on("u-wisdom/auth/wisdom/user/add.do", add);

        CloudServer.Handler update = r -> {
            JsonObject model = normalize(r.o());
            JsonObject info = model.getAsJsonObject("wisdom");
            long wid = Json.has(info, "wid") ? Json.lng(info, "wid", 0) : r.o().has("wisdomId") ? r.lng("wisdomId") : r.lng("wid");
            Wisdom w = wisdom(st, r.user, wid);
            JsonObject old = w.model.getAsJsonObject("wisdom");
            // the cloud keeps these: the app's model always carries 0 for the switch and the status
            for (String key : new String[]{"wid", "userId", "hid", "createTime", "onoff", "wisdomStatus"}) {
                info.add(key, old.get(key));
            }
            for (java.util.Map.Entry<String, JsonElement> e : old.entrySet()) {
                if (!info.has(e.getKey())) {
                    info.add(e.getKey(), e.getValue());
                }
            }
            if (!Json.has(model, "sort")) {
                model.add("sort", w.model.get("sort"));
            }
            w.model = model;
            st.refresh(w.hid, "wisdom", w.wid);
            return out(st, w);
        };
        s.on("u-wisdom/auth/sy/v1/wisdom/user/update/info.do", update);
        s.on("u-wisdom/auth/wisdom/user/update/info.do", update);

        s.on("u-wisdom/auth/wisdom/user/update/wisdomName.do", r -> {
            Wisdom w = wisdom(st, r.user, r.lng("wid"));
            JsonObject info = w.model.getAsJsonObject("wisdom");
            info.addProperty("wisdomName", r.str("wisdomName", ""));
            if (Json.has(r.o(), "supportHomePage")) {
                info.addProperty("supportHomePage", r.num("supportHomePage"));
            }
            st.refresh(w.hid, "wisdom", w.wid);
            return null;
        });

        s.on("u-wisdom/auth/wisdom/user/on/off.do", r -> {
            Wisdom w = wisdom(st, r.user, r.lng("id"));
            w.model.getAsJsonObject("wisdom").addProperty("onoff", r.num("status") == 1 ? 1 : 0);
            st.refresh(w.hid, "wisdom", w.wid);
            return null;
        });

        s.on("u-wisdom/auth/wisdom/user/delete.do", r -> {
            Wisdom w = wisdom(st, r.user, r.lng("id"));
            st.wisdoms.remove(w.wid);
            st.refresh(w.hid, "wisdom", w.wid);
            return null;
        });

        // the devices of a group the scene switches, each with the scene's action for the group
        s.on("u-wisdom-v2/auth/sy/wisdom/user/group/list.do", r -> {
            Wisdom w = wisdom(st, r.user, r.lng("wid"));
            Group g = st.group(r.user, r.num("groupId"));
            JsonObject action = null;
            int index = 0;
            for (JsonElement e : Json.arrAt(w.model, "wisdomImplements")) {
                index++;
                JsonObject impl = e.getAsJsonObject();
                if (Json.num(impl, "implementType", 0) == 1 && Json.num(impl, "id", 0) == g.id) {
                    action = impl;
                    break;
                }
            }
            JsonArray list = new JsonArray();
            for (int did : g.dids) {
                Device d = st.devices.get(did);
                if (d == null) {
                    continue;
                }
                Room room = st.rooms.get(d.roomId);
                list.add(Json.obj("id", did, "wid", w.wid, "wiid", index, "wdid", did, "gid", g.id, "deviceId", did,
                        "deviceName", d.name, "roomName", room == null ? "" : room.name, "pid", d.pid,
                        "userId", w.uid, "implementType", 2,
                        "implementName", action == null ? "" : Json.str(action, "implementName", ""),
                        "implementValue", action == null ? "" : Json.str(action, "implementValue", ""),
                        "implementStatus", 1, "implementDeviceStatus", d.status,
                        "createTime", Json.lng(w.model.getAsJsonObject("wisdom"), "createTime", 0), "triggers", new JsonArray()));
            }
            return list;
        });

        // ---------------------------------------------------------------- timings
        // a timing's id names a device, or a group when a group's clock sets it (ids of devices and
        // groups never meet)
        s.on("u-timing/auth/timing/user/query/list.do", r -> {
            Timing target = target(st, r.user, r.num("id"));
            JsonArray list = new JsonArray();
            for (Timing t : st.timings.values()) {
                if (t.did == target.did && t.group == target.group) {
                    list.add(Json.obj("dtid", t.id, "dtName", t.name, "dtMode", t.mode, "dtDays", t.days,
                            "startInfo", t.startInfo, "endInfo", t.endInfo, "createTime", t.createTime,
                            "userId", t.uid, "deviceId", t.did, "dtStatus", t.status));
                }
            }
            return list;
        });

        s.on("u-timing/auth/timing/user/add.do", r -> {
            Timing t = target(st, r.user, r.num("id"));
            t.id = st.newTimingId();
            t.uid = r.user.id;
            t.createTime = System.currentTimeMillis();
            fill(t, r.o());
            st.timings.put(t.id, t);
            st.refresh(t.hid, "timing", t.did);
            return null;
        });

        s.on("u-timing/auth/timing/user/update.do", r -> {
            Timing t = timing(st, r.user, Json.has(r.o(), "dtId") ? r.num("dtId") : r.num("dtid"));
            fill(t, r.o());
            st.refresh(t.hid, "timing", t.did);
            return null;
        });

        s.on("u-timing/auth/timing/user/on/off.do", r -> {
            Timing t = timing(st, r.user, r.num("id"));
            t.status = r.num("status") == 1 ? 1 : 9;
            st.refresh(t.hid, "timing", t.did);
            return null;
        });

        s.on("u-timing/auth/timing/user/delete.do", r -> {
            Timing t = timing(st, r.user, r.num("id"));
            st.timings.remove(t.id);
            st.refresh(t.hid, "timing", t.did);
            return null;
        });
    }

    /**
     * The timing engine: every switched-on timing due at that time sends its start trigger as a
     * control command to its device (d/) or group (g/). A one-off timing (days 0000000) is due at
     * its date and time; a weekly one at its time on its days, read as the app's repeat screen
     * writes them (the first character Monday, then the last one Tuesday, back to Sunday).
     */
    static void runTimings(CloudState st, java.time.LocalDateTime at) {
        for (Timing t : st.timings.values()) {
            JsonObject start = Json.parseObj(t.startInfo);
            JsonObject time = start == null ? null : Json.objAt(start, "time");
            if (t.status != 1 || time == null || st.publisher == null
                    || Json.num(time, "hour", -1) != at.getHour() || Json.num(time, "min", -1) != at.getMinute()) {
                continue;
            }
            int day = at.getDayOfWeek().getValue();
            boolean due = "0000000".equals(t.days)
                    ? !Json.has(time, "year") || Json.num(time, "year", 0) == at.getYear()
                    && Json.num(time, "month", 0) == at.getMonthValue() && Json.num(time, "date", 0) == at.getDayOfMonth()
                    : t.days.charAt(day == 1 ? 0 : 8 - day) == '1';
            JsonObject trigger = Json.objAt(start, "trigger");
            if (!due || trigger == null || trigger.size() == 0) {
                continue;
            }
            String dest = (t.group ? "g/" : "d/") + t.did;
            JsonObject cmd = Json.obj("header", st.header("t/" + t.id, dest, "control"),
                    "body", Json.obj("parmMaps", trigger), "append", new JsonObject());
            st.publisher.publish(dest, cmd.toString());
        }
    }

    /** Stores a new scene (SDK or legacy body) in the home it names, else the user's current home. */
    static JsonObject add(CloudState st, User user, JsonObject body) {
        JsonObject model = normalize(body);
        JsonObject info = model.getAsJsonObject("wisdom");
        Home h = Json.has(info, "hid") && Json.num(info, "hid", 0) > 0
                ? st.home(user, Json.num(info, "hid", 0)) : st.currentHome(user);
        Wisdom w = new Wisdom();
        w.wid = st.newWisdomId();
        w.uid = user.id;
        w.hid = h.hid;
        info.addProperty("wid", w.wid);
        info.addProperty("userId", user.id);
        info.addProperty("hid", h.hid);
        info.addProperty("createTime", System.currentTimeMillis());
        // a new scene is valid (status 1) and switched on, whatever the app's model carries
        info.addProperty("wisdomStatus", 1);
        info.addProperty("onoff", 1);
        setDefault(info, "supportHomePage", 0);
        setDefault(info, "wisdomType", 1);
        setDefault(info, "andOr", 1);
        if (!Json.has(model, "sort")) {
            model.addProperty("sort", st.wisdoms.size());
        }
        w.model = model;
        st.wisdoms.put(w.wid, w);
        st.refresh(h.hid, "wisdom", w.wid);
        return out(st, w);
    }

    private static Wisdom wisdom(CloudState st, User u, long wid) {
        Wisdom w = st.wisdoms.get(wid);
        if (w == null) {
            throw new Fail(CloudState.NOT_FOUND, "scene not found");
        }
        st.home(u, w.hid);
        return w;
    }

    private static Timing timing(CloudState st, User u, int id) {
        Timing t = st.timings.get(id);
        if (t == null) {
            throw new Fail(CloudState.NOT_FOUND, "timing not found");
        }
        if (t.group) {
            st.group(u, t.did);
        } else {
            st.device(u, t.did);
        }
        return t;
    }

    /** A new timing for the user's device of that id, else for the user's group of that id. */
    private static Timing target(CloudState st, User u, int id) {
        Timing t = new Timing();
        t.did = id;
        t.group = !st.devices.containsKey(id) && st.groups.containsKey(id);
        t.hid = t.group ? st.group(u, id).hid : st.device(u, id).hid;
        return t;
    }

    private static void fill(Timing t, JsonObject o) {
        t.name = Json.str(o, "dtName", t.name == null ? "" : t.name);
        t.mode = Json.str(o, "dtMode", t.mode == null ? "" : t.mode);
        if (Json.has(o, "dtDays")) {
            JsonElement days = o.get("dtDays");
            String text = days.getAsString();
            if (days.getAsJsonPrimitive().isNumber() || text.length() > 7 || !text.matches("[01]+")) {
                text = Integer.toBinaryString((int) Json.lng(o, "dtDays", 0) & 0x7F);
            }
            t.days = String.format("%7s", text).replace(' ', '0');
        } else if (t.days == null) {
            t.days = "0000000";
        }
        JsonObject start = Json.objOrText(o, "startInfo");
        JsonObject end = Json.objOrText(o, "endInfo");
        if (start != null) {
            t.startInfo = start.toString();
        } else if (t.startInfo == null) {
            t.startInfo = "{}";
        }
        if (end != null) {
            t.endInfo = end.toString();
        } else if (t.endInfo == null) {
            t.endInfo = "{}";
        }
    }

    /** The SDK sends a WisdomModel {wisdom, wisdomConditions, wisdomImplements, sort}; the legacy
     * screens send {id: hid, name, type, andOrRun, wisdomConditionDTOList, wisdomImplementDTOList}. */
    private static JsonObject normalize(JsonObject body) {
        JsonObject model = body.deepCopy();
        if (!Json.has(model, "wisdom")) {
            JsonObject info = new JsonObject();
            if (Json.has(body, "id")) {
                info.add("hid", body.get("id"));
            }
            if (Json.has(body, "wisdomId")) {
                info.add("wid", body.get("wisdomId"));
            }
            if (Json.has(body, "name")) {
                info.add("wisdomName", body.get("name"));
            }
            if (Json.has(body, "type")) {
                info.add("wisdomType", body.get("type"));
            }
            if (Json.has(body, "andOrRun")) {
                info.add("andOr", body.get("andOrRun"));
            }
            model = new JsonObject();
            model.add("wisdom", info);
            model.add("wisdomConditions", Json.arrAt(body, "wisdomConditionDTOList"));
            model.add("wisdomImplements", Json.arrAt(body, "wisdomImplementDTOList"));
        }
        if (!Json.has(model, "wisdomConditions")) {
            model.add("wisdomConditions", new JsonArray());
        }
        if (!Json.has(model, "wisdomImplements")) {
            model.add("wisdomImplements", new JsonArray());
        }
        return model;
    }

    private static void setDefault(JsonObject o, String key, int value) {
        if (!Json.has(o, key)) {
            o.addProperty(key, value);
        }
    }

    private static boolean uses(Wisdom w, int did) {
        for (String list : new String[]{"wisdomConditions", "wisdomImplements"}) {
            for (JsonElement e : Json.arrAt(w.model, list)) {
                JsonObject item = e.getAsJsonObject();
                String type = list.equals("wisdomConditions") ? "conditionType" : "implementType";
                if (Json.num(item, "id", 0) == did && Json.num(item, type, 2) != 1) {
                    return true;
                }
            }
        }
        return false;
    }

    /** The stored scene with the current names, pids and states of the devices it uses. */
    private static JsonObject out(CloudState st, Wisdom w) {
        JsonObject model = w.model.deepCopy();
        for (String list : new String[]{"wisdomConditions", "wisdomImplements"}) {
            boolean conditions = list.equals("wisdomConditions");
            for (JsonElement e : Json.arrAt(model, list)) {
                JsonObject item = e.getAsJsonObject();
                item.addProperty("wid", w.wid);
                int type = Json.num(item, conditions ? "conditionType" : "implementType", 0);
                int id = Json.num(item, "id", 0);
                if (!conditions && type == 1) {
                    Group g = st.groups.get(id);
                    if (g != null) {
                        item.addProperty("gid", g.id);
                        item.addProperty("pid", g.pid);
                        item.addProperty("deviceName", g.name);
                    }
                    continue;
                }
                Device d = type == 2 || type == 4 ? st.devices.get(id) : null;
                if (d == null) {
                    continue;
                }
                Room room = st.rooms.get(d.roomId);
                item.addProperty("deviceId", d.did);
                item.addProperty("pid", d.pid);
                item.addProperty("deviceName", d.name);
                item.addProperty("roomName", room == null ? "" : room.name);
                item.addProperty(conditions ? "conditionStatus" : "implementDeviceStatus", d.status);
            }
        }
        return model;
    }
}

/*
 * Stand-in for the cloud of this app: the in-memory state (users, sessions, homes with rooms and
 * members, devices, groups, timings, scenes, messages, feedback, shares, stored objects), the JSON
 * shapes the app reads, and the MQTT notices the cloud sends when that state changes. Callers hold
 * the lock of this object while they use it.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.telink.sig.mesh.light.FakeMeshNetwork;
import com.telink.sig.mesh.model.NodeInfo;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class CloudState {

    /** Reply codes (hRA). "1" is success; 10100, 10111 (wrong code) and 10112 are codes the app acts on. */
    static final String BAD_REQUEST = "10001";
    static final String TOKEN_EXPIRED = "10100";
    static final String ACCOUNT_EXISTS = "10101";
    static final String BAD_CODE = "10111";
    static final String NO_ACCOUNT = "10110";
    static final String BAD_PASSWORD = "10112";
    static final String NOT_FOUND = "10200";
    static final String NO_RIGHT = "10201";
    static final String BOUND_ELSEWHERE = "10202";

    /** A reply with an error code; the message goes out as hRD. */
    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** Where the cloud's MQTT messages go (the broker stand-in, or nowhere). */
    public interface Publisher {
        void publish(String topic, String payload);
    }

    static final class User {
        int id;
        String account;
        String password;
        String name;
        String iconUrl = "";
        long createTime;
        int currentHid;
        int ignoreMessages;
        final Set<Integer> daily = new HashSet<>();
    }

    static final class Session {
        String token;
        int uid;
        String clientId;
    }

    static final class Member {
        int uid;
        int userType;       // 0 owner, 1 admin, 9 member
        String name;
        int status;         // 0 invited, 1 accepted
    }

    static final class Home {
        int hid;
        int ownerId;
        String name;
        String location;
        long createDate;
        int nextGroupLocal = 0xC001;
        int nextUnicast = 0x0002;
        String netKey;
        String appKey;
        String meshUuid;
        final Map<Integer, Member> members = new LinkedHashMap<>();
    }

    static final class Room {
        int id;
        int hid;
        int type;           // 1 the default room, 2 a room the user made
        int sortNum;
        String name;
        String icon;
        long createTime;
    }

    static final class Device {
        int did;
        int hid;
        int roomId;
        int ownerId;
        int locaDid;
        int mainDeviceId;
        int classification;
        int status = 9;     // 1 online, 9 offline
        int sortNum;
        String pid;
        String name;
        String mac = "";
        String version = "";
        /** The firmware version an update handed to the device is to bring, null when none runs. */
        String upgrading;
        String token = "";
        String password = "";
        String ssid = "";
        String icon = "";
        String aliPid = "";
        String deviceKey;
        long bindTime;
        long loginTime;
        final LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
        final List<String[]> log = new ArrayList<>();
        int useNum;
        long onSince;
        long useMillis;
    }

    static final class Group {
        int id;
        int localId;
        int hid;
        int editUserId;
        int type = 1;
        int sortNum;
        int status = 1;
        String name;
        String pid;
        String icon = "";
        long createTime;
        final LinkedHashMap<String, String> attrs = new LinkedHashMap<>();
        final List<Integer> dids = new ArrayList<>();
    }

    static final class Timing {
        int id;
        int did;            // the device's id, or the group's when group is set
        boolean group;
        int hid;
        int uid;
        int status = 1;     // 1 on, 9 off
        String name;
        String mode;
        String days;
        String startInfo;
        String endInfo;
        long createTime;
    }

    static final class Wisdom {
        long wid;
        int uid;
        int hid;
        JsonObject model;
    }

    static final class Message {
        int id;
        int uid;
        int type;           // 1 home invitation, 2 notice
        int dealStatus;     // 0 open, 1 agreed, 2 refused
        int hid;
        String title;
        String content;
        long time;
        boolean read;
    }

    static final class Feedback {
        int id;
        int uid;
        int status;
        String content;
        String contact;
        String reply = "";
        long time;
    }

    static final class Share {
        int nudId;
        int did;
        int fromUid;
        int toUid;
        long time;
    }

    /** A mesh device the cloud has handed an id and a unicast address to, before it is added. */
    static final class MeshSlot {
        String mac;
        int did;
        int locaDid;
        int hid;
        String pid;
        String aliPid;
        String authValue;
    }

    static final class Firmware {
        String pid;
        String version;
        String content;
        byte[] data;
    }

    static final class Product {
        String category;
        String series;
        String pid;
        String showId;
        String name;
        String connectionMode;
        String aliPids;
        /** Set-up texts of the product pages: help (HTML), the reset guide, the compatible-mode reset. */
        String help;
        String guide;
        String reset;
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, Session> sessions = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    final Map<Integer, Home> homes = new LinkedHashMap<>();
    final Map<Integer, Room> rooms = new LinkedHashMap<>();
    final Map<Integer, Device> devices = new LinkedHashMap<>();
    final Map<Integer, Group> groups = new LinkedHashMap<>();
    final Map<Integer, Timing> timings = new LinkedHashMap<>();
    final Map<Long, Wisdom> wisdoms = new LinkedHashMap<>();
    final Map<Integer, Message> messages = new LinkedHashMap<>();
    final Map<Integer, Feedback> feedback = new LinkedHashMap<>();
    final Map<Integer, Share> shares = new LinkedHashMap<>();
    final Map<String, MeshSlot> meshSlots = new HashMap<>();
    /** Factory triples of BLE-mesh devices by MAC (upper case, no colons): {AliGenie product id, auth value}. */
    final Map<String, String[]> meshTriples = new HashMap<>();
    final Map<String, Firmware> firmware = new HashMap<>();
    final Map<String, byte[]> objects = new HashMap<>();
    final List<Product> products = new ArrayList<>();

    String appVersion = "1.0.0";
    String appUpdateContent = "";
    String baseUrl = "";
    String mqttHost = "127.0.0.1";
    int mqttPort;
    Publisher publisher;

    private int nextUser = 10001;
    private int nextHome = 2001;
    private int nextRoom = 3001;
    private int nextDevice = 5001;
    private int nextGroup = 6001;
    private int nextTiming = 7001;
    private long nextWisdom = 8001;
    private int nextMessage = 9001;
    private int nextFeedback = 1;
    private int nextShare = 1;
    private int seq = 1;
    private final SecureRandom random = new SecureRandom();

    CloudState() {
        product("Lighting", "Ceiling lights", "00010104000101", "1001", "Top light", "wifi", "");
        product("Lighting", "Ceiling lights", "00010204000101", "1002", "Mesh top light", "ble", "20001");
        product("Lighting", "Strip lights", "00010109000101", "1003", "Strip light", "wifi", "");
        product("Lighting", "Down lights", "00010404001201", "1004", "Gateway down light", "ble", "");
        product("Electrical", "Sockets", "00010101000101", "1101", "Socket", "wifi", "");
        product("Electrical", "Curtains", "00010105000101", "1102", "Curtain", "wifi", "");
        product("Audio", "Music", "0001070D000101", "1201", "Background music", "wifi", "");
    }

    private void product(String category, String series, String pid, String showId, String name, String mode, String aliPids) {
        Product p = new Product();
        p.category = category;
        p.series = series;
        p.pid = pid;
        p.showId = showId;
        p.name = name;
        p.connectionMode = mode;
        p.aliPids = aliPids;
        p.guide = "Power on the " + name + " and switch it off and on three times until its light blinks fast.";
        p.reset = "Switch the " + name + " off and on five times until its light blinks slowly.";
        p.help = "<h3>" + name + " set-up help</h3><p>If the light does not blink, hold the switch for ten seconds."
                + " Use a 2.4 GHz router network.</p>";
        products.add(p);
    }

    // ------------------------------------------------------------------ ids and random values

    int newDeviceId() {
        while (devices.containsKey(nextDevice) || groups.containsKey(nextDevice)) {
            nextDevice++;
        }
        return nextDevice++;
    }

    void reserveDeviceId(int did) {
        if (did >= nextDevice) {
            nextDevice = did + 1;
        }
    }

    int newRoomId() {
        return nextRoom++;
    }

    int newGroupId() {
        // a timing's id names a device or a group, so the two never share an id
        while (groups.containsKey(nextGroup) || devices.containsKey(nextGroup)) {
            nextGroup++;
        }
        return nextGroup++;
    }

    int newTimingId() {
        return nextTiming++;
    }

    long newWisdomId() {
        return nextWisdom++;
    }

    int newFeedbackId() {
        return nextFeedback++;
    }

    int newShareId() {
        return nextShare++;
    }

    String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02X", x & 0xFF));
        }
        return sb.toString();
    }

    String digits(int count) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < count; i++) {
            sb.append(random.nextInt(10));
        }
        return sb.toString();
    }

    int randomInt() {
        return random.nextInt(Integer.MAX_VALUE);
    }

    static String time(long ms) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(ms));
    }

    // ------------------------------------------------------------------ users and homes

    User userByAccount(String account) {
        for (User u : users.values()) {
            if (u.account.equalsIgnoreCase(account)) {
                return u;
            }
        }
        return null;
    }

    /** A new account with its default home, as the cloud makes on registration. */
    User createUser(String account, String password) {
        if (account == null || account.isEmpty() || password == null || password.isEmpty()) {
            throw new Fail(BAD_REQUEST, "account and password are needed");
        }
        if (userByAccount(account) != null) {
            throw new Fail(ACCOUNT_EXISTS, "account already registered");
        }
        User u = new User();
        u.id = nextUser++;
        u.account = account;
        u.password = password;
        u.name = account;
        u.createTime = System.currentTimeMillis();
        users.put(u.id, u);
        Home home = createHome(u, "My home", "", new ArrayList<String[]>());
        u.currentHid = home.hid;
        return u;
    }

    /** A home owned by owner with the default room (type 1) and the given rooms {name, icon}. */
    Home createHome(User owner, String name, String location, List<String[]> roomList) {
        Home h = new Home();
        h.hid = nextHome++;
        h.ownerId = owner.id;
        h.name = name;
        h.location = location == null ? "" : location;
        h.createDate = System.currentTimeMillis();
        h.netKey = hex(16);
        h.appKey = hex(16);
        h.meshUuid = hex(16);
        Member m = new Member();
        m.uid = owner.id;
        m.userType = 0;
        m.name = owner.name;
        m.status = 1;
        h.members.put(owner.id, m);
        homes.put(h.hid, h);
        addRoom(h, "Default room", "", 1);
        for (String[] r : roomList) {
            addRoom(h, r[0], r[1], 2);
        }
        return h;
    }

    Room addRoom(Home h, String name, String icon, int type) {
        Room r = new Room();
        r.id = newRoomId();
        r.hid = h.hid;
        r.type = type;
        r.name = name == null ? "" : name;
        r.icon = icon == null ? "" : icon;
        r.createTime = System.currentTimeMillis();
        r.sortNum = roomsOf(h.hid).size();
        rooms.put(r.id, r);
        return r;
    }

    List<Home> homesOf(User u) {
        List<Home> list = new ArrayList<>();
        for (Home h : homes.values()) {
            Member m = h.members.get(u.id);
            if (m != null && m.status == 1) {
                list.add(h);
            }
        }
        return list;
    }

    /** The user's current home; falls back to the first home when the stored one is gone. */
    Home currentHome(User u) {
        Home h = homes.get(u.currentHid);
        if (h != null && isMember(u, h)) {
            return h;
        }
        List<Home> list = homesOf(u);
        if (list.isEmpty()) {
            throw new Fail(NOT_FOUND, "no home");
        }
        u.currentHid = list.get(0).hid;
        return list.get(0);
    }

    boolean isMember(User u, Home h) {
        Member m = h.members.get(u.id);
        return m != null && m.status == 1;
    }

    Home home(User u, int hid) {
        Home h = homes.get(hid);
        if (h == null) {
            throw new Fail(NOT_FOUND, "home not found");
        }
        if (!isMember(u, h)) {
            throw new Fail(NO_RIGHT, "not a member of this home");
        }
        return h;
    }

    /** A home the user may change: owner (0) or admin (1). */
    Home adminHome(User u, int hid) {
        Home h = home(u, hid);
        if (h.members.get(u.id).userType == 9) {
            throw new Fail(NO_RIGHT, "only an admin may do this");
        }
        return h;
    }

    List<Room> roomsOf(int hid) {
        List<Room> list = new ArrayList<>();
        for (Room r : rooms.values()) {
            if (r.hid == hid) {
                list.add(r);
            }
        }
        list.sort((a, b) -> a.type != b.type ? a.type - b.type : a.sortNum != b.sortNum ? a.sortNum - b.sortNum : a.id - b.id);
        return list;
    }

    Room defaultRoom(int hid) {
        for (Room r : roomsOf(hid)) {
            if (r.type == 1) {
                return r;
            }
        }
        return null;
    }

    Room room(User u, int roomId) {
        Room r = rooms.get(roomId);
        if (r == null) {
            throw new Fail(NOT_FOUND, "room not found");
        }
        home(u, r.hid);
        return r;
    }

    /** Removes a home and all it holds. */
    void removeHome(Home h) {
        for (Device d : devicesOf(h.hid)) {
            removeDevice(d);
        }
        for (Group g : new ArrayList<>(groups.values())) {
            if (g.hid == h.hid) {
                groups.remove(g.id);
                timings.values().removeIf(t -> t.group && t.did == g.id);
            }
        }
        rooms.values().removeIf(r -> r.hid == h.hid);
        wisdoms.values().removeIf(w -> w.hid == h.hid);
        homes.remove(h.hid);
    }

    // ------------------------------------------------------------------ devices and groups

    List<Device> devicesOf(int hid) {
        List<Device> list = new ArrayList<>();
        for (Device d : devices.values()) {
            if (d.hid == hid) {
                list.add(d);
            }
        }
        list.sort((a, b) -> a.sortNum != b.sortNum ? a.sortNum - b.sortNum : a.did - b.did);
        return list;
    }

    Share shareOf(Device d, User u) {
        for (Share s : shares.values()) {
            if (s.did == d.did && s.toUid == u.id) {
                return s;
            }
        }
        return null;
    }

    /** A device of one of the user's homes, or one shared with the user. */
    Device device(User u, int did) {
        Device d = devices.get(did);
        if (d == null) {
            throw new Fail(NOT_FOUND, "device not found");
        }
        Home h = homes.get(d.hid);
        if ((h == null || !isMember(u, h)) && shareOf(d, u) == null) {
            throw new Fail(NO_RIGHT, "not your device");
        }
        return d;
    }

    /** Unbinds a device with its sub-devices, timings, shares and group memberships. */
    void removeDevice(Device d) {
        for (Device child : new ArrayList<>(devices.values())) {
            if (child.mainDeviceId == d.did && child.did != d.did) {
                removeDevice(child);
            }
        }
        devices.remove(d.did);
        timings.values().removeIf(t -> !t.group && t.did == d.did);
        shares.values().removeIf(s -> s.did == d.did);
        for (Group g : groups.values()) {
            g.dids.remove(Integer.valueOf(d.did));
        }
        for (User u : users.values()) {
            u.daily.remove(d.did);
        }
    }

    /**
     * A group of BLE-mesh devices (its first member has a mesh address) is of type 1 and gets a
     * group address of the home; a Wi-Fi group is of type 0 with no address.
     */
    void meshOrWifi(Group g, Home h) {
        Device first = g.dids.isEmpty() ? null : devices.get(g.dids.get(0));
        boolean mesh = first != null && first.locaDid != 0 && first.mainDeviceId == 0;
        g.type = mesh ? 1 : 0;
        g.localId = mesh ? h.nextGroupLocal++ : 0;
    }

    Group group(User u, int groupId) {
        Group g = groups.get(groupId);
        if (g == null) {
            throw new Fail(NOT_FOUND, "group not found");
        }
        home(u, g.hid);
        return g;
    }

    // ------------------------------------------------------------------ JSON shapes the app reads

    JsonObject roomInfo(Room r) {
        int count = 0;
        for (Device d : devices.values()) {
            if (d.roomId == r.id) {
                count++;
            }
        }
        return Json.obj("roomId", r.id, "roomName", r.name, "roomIcon", r.icon, "roomType", r.type,
                "sortNum", r.sortNum, "homeId", r.hid, "hid", r.hid, "createTime", r.createTime, "deviceCount", count);
    }

    JsonObject deviceInfo(Device d) {
        return Json.obj("aligenieProductId", d.aliPid, "classification", d.classification, "createTime", d.bindTime,
                "deviceAddress", d.mac, "deviceId", d.did, "deviceName", d.name, "deviceStatus", d.status,
                "deviceWifiSSID", d.ssid, "hid", d.hid, "latelyLoginTime", d.loginTime, "locaDid", d.locaDid,
                "mainDeviceId", d.mainDeviceId, "productId", d.pid, "statusInfo", statusInfo(d), "userId", d.ownerId,
                "versionInfo", d.version);
    }

    String statusInfo(Device d) {
        return Json.obj("attrMaps", Json.tree(d.attrs)).toString();
    }

    /** DeviceData as the viewer sees it: relationType/role 1 for the home's devices, 2 when shared. */
    JsonObject deviceData(Device d, User viewer) {
        Home h = homes.get(d.hid);
        boolean own = h != null && isMember(viewer, h);
        Share share = own ? null : shareOf(d, viewer);
        int role = own && h.members.get(viewer.id).userType != 9 ? 1 : 2;
        return Json.obj("binDingTime", d.bindTime, "daily", viewer.daily.contains(d.did) ? 1 : 0, "deviceIcon", d.icon,
                "nudStatus", 1, "relationType", own ? 1 : 2, "remarks", d.name, "role", role,
                "roomId", own ? d.roomId : 0, "shareInfoId", share == null ? 0 : share.nudId, "sortNum", d.sortNum,
                "deviceInfo", deviceInfo(d));
    }

    JsonObject group(Group g) {
        JsonArray list = new JsonArray();
        for (int did : g.dids) {
            list.add(Json.obj("did", did));
        }
        return Json.obj("groupId", g.id, "groupLocalId", g.localId, "groupName", g.name, "groupType", g.type,
                "groupPid", g.pid, "groupIcon", g.icon, "deviceNum", g.dids.size(), "createTime", g.createTime,
                "editUserId", g.editUserId, "homeId", g.hid, "groupInfoStatus", g.status, "sortNum", g.sortNum,
                "groupDeviceList", list, "groupCmdStatus", Json.tree(g.attrs).toString());
    }

    JsonObject member(Member m) {
        User u = users.get(m.uid);
        return Json.obj("userId", m.uid, "userType", m.userType, "memberName", m.name,
                "memberAccount", u == null ? "" : u.account, "iconUrl", u == null ? "" : u.iconUrl, "status", m.status);
    }

    /** HomeInfo with rooms, devices (the viewer's shared devices go into the current home), groups and members. */
    JsonObject homeInfo(Home h, User viewer) {
        boolean current = currentHome(viewer).hid == h.hid;
        JsonArray roomList = new JsonArray();
        for (Room r : roomsOf(h.hid)) {
            roomList.add(roomInfo(r));
        }
        JsonArray deviceList = new JsonArray();
        for (Device d : devicesOf(h.hid)) {
            deviceList.add(deviceData(d, viewer));
        }
        if (current) {
            for (Share s : shares.values()) {
                Device d = devices.get(s.did);
                if (s.toUid == viewer.id && d != null && d.hid != h.hid) {
                    deviceList.add(deviceData(d, viewer));
                }
            }
        }
        JsonArray groupList = new JsonArray();
        for (Group g : groups.values()) {
            if (g.hid == h.hid) {
                groupList.add(group(g));
            }
        }
        JsonArray memberList = new JsonArray();
        for (Member m : h.members.values()) {
            memberList.add(member(m));
        }
        Member me = h.members.get(viewer.id);
        return Json.obj("hid", h.hid, "userId", h.ownerId, "homeName", h.name, "homeLocation", h.location,
                "roomCount", roomList.size(), "deviceCount", deviceList.size(), "status", 1,
                "homeCurrent", current ? 1 : 0, "createDate", h.createDate, "userType", me == null ? 9 : me.userType,
                "roomInfoList", roomList, "deviceInfoList", deviceList, "groupList", groupList, "memberList", memberList);
    }

    /** The SIG-mesh network of a home in the mesh configuration database JSON form. */
    JsonObject meshStorage(Home h) {
        String ts = String.format("%X", System.currentTimeMillis() / 1000);
        JsonArray nodes = new JsonArray();
        nodes.add(Json.obj("UUID", h.meshUuid, "unicastAddress", "0001", "deviceKey", h.netKey, "security", "secure",
                "netKeys", Json.arr(singleIndex()), "configComplete", true, "name", "provisioner",
                "elements", new JsonArray(), "appKeys", Json.arr(singleIndex()), "excluded", false));
        for (Device d : devicesOf(h.hid)) {
            if (d.locaDid <= 0) {
                continue;
            }
            if (d.deviceKey == null) {
                d.deviceKey = hex(16);
            }
            NodeInfo.CompositionData cps = NodeInfo.CompositionData.from(FakeMeshNetwork.Node.compositionData(
                    meshTriples.containsKey(d.mac) ? FakeMeshNetwork.CID_ALI : FakeMeshNetwork.CID_OWN));
            nodes.add(Json.obj("UUID", hex(16), "unicastAddress", String.format("%04X", d.locaDid), "deviceKey", d.deviceKey,
                    "macAddress", btAddress(d.mac), "security", "secure", "netKeys", Json.arr(singleIndex()), "configComplete", true,
                    "name", d.name, "cid", String.format("%04X", cps.cid), "pid", String.format("%04X", cps.pid),
                    "vid", String.format("%04X", cps.vid), "crpl", String.format("%04X", cps.crpl), "features", Json.obj(
                            "relay", feature(cps, 1), "proxy", feature(cps, 2), "friend", feature(cps, 4), "lowPower", feature(cps, 8)),
                    "elements", elements(cps), "appKeys", Json.arr(singleIndex()), "excluded", false));
        }
        JsonArray groupList = new JsonArray();
        for (Group g : groups.values()) {
            if (g.hid == h.hid && g.localId != 0) {
                groupList.add(Json.obj("name", g.name, "address", String.format("%04X", g.localId), "parentAddress", "0000"));
            }
        }
        JsonObject provisioner = Json.obj("provisionerName", "standin", "UUID", h.meshUuid,
                "allocatedUnicastRange", Json.arr(java.util.Collections.singletonList(Json.obj("lowAddress", "0001", "highAddress", "00FF"))),
                "allocatedGroupRange", Json.arr(java.util.Collections.singletonList(Json.obj("lowAddress", "C000", "highAddress", "C0FF"))),
                "allocatedSceneRange", Json.arr(java.util.Collections.singletonList(Json.obj("firstScene", "0001", "lastScene", "000F"))));
        return Json.obj("$schema", "http://json-schema.org/draft-04/schema#", "version", "1.0", "meshUUID", h.meshUuid,
                "meshName", h.hid + "-mesh", "timestamp", ts, "ivIndex", "00000000",
                "netKeys", Json.arr(java.util.Collections.singletonList(Json.obj("name", "netkey", "index", 0, "phase", 0,
                        "key", h.netKey, "minSecurity", "secure", "timestamp", ts))),
                "appKeys", Json.arr(java.util.Collections.singletonList(Json.obj("name", "appkey", "index", 0, "boundNetKey", 0, "key", h.appKey))),
                "provisioners", Json.arr(java.util.Collections.singletonList(provisioner)),
                "nodes", nodes, "groups", groupList, "scenes", new JsonArray());
    }

    /** A feature bit of the composition data as the configuration database writes it: 1 on, 2 not supported. */
    private static int feature(NodeInfo.CompositionData cps, int bit) {
        return (cps.features & bit) != 0 ? 1 : 2;
    }

    /**
     * The elements of the composition data with their models as the configuration database lists
     * them ("CCCCMMMM" for a vendor model), the app key bound to all but the foundation models.
     */
    private static JsonArray elements(NodeInfo.CompositionData cps) {
        List<Integer> boundKey = java.util.Collections.singletonList(0);
        JsonArray elements = new JsonArray();
        for (int e = 0; e < cps.elements.size(); e++) {
            NodeInfo.Element element = cps.elements.get(e);
            JsonArray models = new JsonArray();
            for (int id : element.sigModels) {
                models.add(Json.obj("modelId", String.format("%04X", id), "bind", Json.arr(id > 0x0003 ? boundKey : new ArrayList<>())));
            }
            for (int id : element.vendorModels) {
                models.add(Json.obj("modelId", String.format("%04X%04X", id & 0xFFFF, id >>> 16), "bind", Json.arr(boundKey)));
            }
            elements.add(Json.obj("index", e, "location", String.format("%04X", element.location), "models", models));
        }
        return elements;
    }

    /** A MAC as the mesh library writes Bluetooth addresses: "AABBCCDDEEFF" gives "AA:BB:CC:DD:EE:FF". */
    static String btAddress(String mac) {
        String m = mac == null ? "" : mac.replace(":", "");
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i + 2 <= m.length(); i += 2) {
            sb.append(i == 0 ? "" : ":").append(m, i, i + 2);
        }
        return sb.toString();
    }

    private List<JsonObject> singleIndex() {
        List<JsonObject> list = new ArrayList<>();
        list.add(Json.obj("index", 0));
        return list;
    }

    // ------------------------------------------------------------------ MQTT notices

    JsonObject header(String sourceId, String destId, String actionType) {
        return Json.obj("timestamp", String.valueOf(System.currentTimeMillis()), "sourceId", sourceId, "destId", destId,
                "actionType", actionType, "version", "0.0.1", "transferType", 0, "packetType", 0, "encryptType", 0,
                "tokenId", randomInt(), "msgSeqId", seq++);
    }

    void send(String topic, String actionType, JsonObject body) {
        if (publisher == null) {
            return;
        }
        JsonObject msg = Json.obj("header", header("s/0", topic, actionType), "body", body, "append", new JsonObject());
        publisher.publish(topic, msg.toString());
    }

    /** notify refresh (value = home, room, device, group, wisdom, timing) to everybody in the home. */
    void refresh(int hid, String value, Object id) {
        send("h/" + hid, "notify", Json.obj("type", "refresh", "value", value, "id", String.valueOf(id)));
    }

    /** notify refresh group: cmdType 1 added, 2 changed (both carry the group as JSON text), 3 removed. */
    void refreshGroup(Group g, int cmdType) {
        JsonObject body = Json.obj("type", "refresh", "value", "group", "id", String.valueOf(g.id), "cmdType", cmdType);
        if (cmdType == 1 || cmdType == 2) {
            body.addProperty("obj", group(g).toString());
        }
        send("h/" + g.hid, "notify", body);
    }

    void refreshUser(int uid, String value, Object id) {
        send("u/" + uid, "notify", Json.obj("type", "refresh", "value", value, "id", String.valueOf(id)));
    }

    /** Adds a message for the user and sends the messageNotice (isCheck 1 = an unread message waits). */
    Message postMessage(int uid, int type, int hid, String title, String content) {
        Message m = new Message();
        m.id = nextMessage++;
        m.uid = uid;
        m.type = type;
        m.hid = hid;
        m.title = title;
        m.content = content;
        m.time = System.currentTimeMillis();
        messages.put(m.id, m);
        send("u/" + uid, "messageNotice", Json.obj("isCheck", 1, "msgType", type, "messageId", m.id,
                "title", title, "content", content));
        return m;
    }

    // ------------------------------------------------------------------ what devices publish

    /** Tracks device state from what devices publish, and runs scenes the app triggers. */
    void onBrokerMessage(String topic, String payload) {
        JsonObject msg = Json.parseObj(payload.replace("\\", ""));
        if (msg == null) {
            msg = Json.parseObj(payload);
        }
        JsonObject header = msg == null ? null : Json.objAt(msg, "header");
        if (header == null) {
            return;
        }
        String action = Json.str(header, "actionType", "");
        JsonObject body = Json.objAt(msg, "body");
        if ("event".equals(action) && topic.startsWith("w/")) {
            runScene(topic.substring(2));
            return;
        }
        String source = Json.str(header, "sourceId", "");
        if (!source.startsWith("d/")) {
            return;
        }
        Device d;
        try {
            d = devices.get(Integer.parseInt(source.substring(2).split(",")[0].trim()));
        } catch (NumberFormatException e) {
            return;
        }
        if (d == null) {
            return;
        }
        long now = System.currentTimeMillis();
        if ("login".equals(action)) {
            d.status = 1;
            d.loginTime = now;
            if (Json.has(body, "swVer")) {
                d.version = Json.str(body, "swVer");
            }
            if (d.upgrading != null) {
                send("h/" + d.hid, "notify", Json.obj("type", "upgrade", "value", d.upgrading.equals(d.version) ? "1" : "0",
                        "id", String.valueOf(d.did)));
                d.upgrading = null;
            }
            for (int child : Json.ints(body, "bleDids")) {
                Device c = devices.get(child);
                if (c != null) {
                    c.status = 1;
                    c.loginTime = now;
                }
            }
        } else if ("disconn".equals(action)) {
            d.status = 9;
        } else if ("inform".equals(action) || "get".equals(action)) {
            JsonObject attrMaps = Json.objAt(body, "attrMaps");
            if (attrMaps == null) {
                return;
            }
            d.status = 1;
            for (Map.Entry<String, JsonElement> e : attrMaps.entrySet()) {
                String value = e.getValue().isJsonPrimitive() ? e.getValue().getAsString() : e.getValue().toString();
                if (e.getKey().startsWith("onoff") || "status".equals(e.getKey())) {
                    trackUse(d, value, now);
                }
                d.attrs.put(e.getKey(), value);
            }
            if ("inform".equals(action)) {
                d.log.add(0, new String[]{time(now), Json.obj("attrMaps", attrMaps).toString()});
            }
        }
    }

    private void trackUse(Device d, String value, long now) {
        boolean on = "1".equals(value);
        if (on && d.onSince == 0) {
            d.useNum++;
            d.onSince = now;
        } else if (!on && d.onSince != 0) {
            d.useMillis += now - d.onSince;
            d.onSince = 0;
        }
    }

    /** The scene engine: sends each action of the scene to its device (d/) or group (g/). */
    void runScene(String widText) {
        Wisdom w;
        try {
            w = wisdoms.get(Long.parseLong(widText.trim()));
        } catch (NumberFormatException e) {
            return;
        }
        if (w == null || publisher == null) {
            return;
        }
        for (JsonElement e : Json.arrAt(w.model, "wisdomImplements")) {
            if (!e.isJsonObject()) {
                continue;
            }
            JsonObject impl = e.getAsJsonObject();
            JsonObject parm = Json.objOrText(impl, "implementValue");
            if (parm == null && Json.has(impl, "implementName")) {
                // the app's actions: one control key (implementName) and its value
                parm = Json.obj(Json.str(impl, "implementName"), Json.str(impl, "implementValue", ""));
            }
            if (parm == null) {
                continue;
            }
            String dest = (Json.num(impl, "implementType", 2) == 1 ? "g/" : "d/") + Json.num(impl, "id", 0);
            JsonObject cmd = Json.obj("header", header("w/" + w.wid, dest, "control"),
                    "body", Json.obj("parmMaps", parm), "append", new JsonObject());
            publisher.publish(dest, cmd.toString());
        }
    }

    /** Drops the stored sessions of a user (log out everywhere). */
    void dropSessions(int uid) {
        Iterator<Session> it = sessions.values().iterator();
        while (it.hasNext()) {
            if (it.next().uid == uid) {
                it.remove();
            }
        }
    }
}

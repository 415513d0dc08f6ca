/*
 * Stand-in for the cloud of this app: homes (list, add, details, rename, delete, switch, mesh
 * network), rooms, home members and invitations, device shares and the device/group order.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import standin.cloud.CloudState.Device;
import standin.cloud.CloudState.Fail;
import standin.cloud.CloudState.Group;
import standin.cloud.CloudState.Home;
import standin.cloud.CloudState.Member;
import standin.cloud.CloudState.Message;
import standin.cloud.CloudState.Room;
import standin.cloud.CloudState.Share;
import standin.cloud.CloudState.User;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

final class HomePaths {

    private HomePaths() {
    }

    static void register(CloudServer s, final CloudState st) {
        // ---------------------------------------------------------------- homes
        CloudServer.Handler homeList = r -> {
            if (st.homesOf(r.user).isEmpty()) {
                r.user.currentHid = st.createHome(r.user, "My home", "", new ArrayList<String[]>()).hid;
            }
            st.currentHome(r.user);
            JsonArray list = new JsonArray();
            for (Home h : st.homesOf(r.user)) {
                list.add(st.homeInfo(h, r.user));
            }
            return Json.obj("homeInfoList", list);
        };
        s.on("u-app/auth/sy/v1/home/user/get/homeList.do", homeList);
        s.on("u-app/auth/home/user/get/list.do", homeList);

        s.on("u-app/auth/home/user/add/home.do", r -> {
            String name = r.str("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Fail(CloudState.BAD_REQUEST, "name is needed");
            }
            List<String[]> roomList = new ArrayList<>();
            for (JsonElement e : Json.arrAt(r.o(), "room")) {
                if (e.isJsonObject()) {
                    roomList.add(new String[]{Json.str(e.getAsJsonObject(), "roomName", ""), Json.str(e.getAsJsonObject(), "roomIcon", "")});
                }
            }
            Home h = st.createHome(r.user, name, r.str("homeLocation", ""), roomList);
            st.refreshUser(r.user.id, "home", h.hid);
            return st.homeInfo(h, r.user);
        });

        s.on("u-app/auth/home/user/get/homeDetails", r -> st.homeInfo(st.home(r.user, r.num("hid")), r.user));

        s.on("u-app/auth/home/user/update/home.do", r -> {
            Home h = st.adminHome(r.user, r.num("hid"));
            if (r.str("name") != null) {
                h.name = r.str("name");
            }
            if (r.str("homeLocation") != null) {
                h.location = r.str("homeLocation");
            }
            st.refresh(h.hid, "home", h.hid);
            return null;
        });

        // the owner deletes the home, any other member leaves it; the reply names the home to
        // switch to (0 = stay). As in the app, the last home can be neither deleted nor left.
        s.on("u-app/auth/home/user/delete/home.do", r -> {
            Home h = st.home(r.user, r.num("hid"));
            if (st.homesOf(r.user).size() == 1) {
                throw new Fail(CloudState.NO_RIGHT, "the last home cannot be deleted");
            }
            boolean wasCurrent = st.currentHome(r.user).hid == h.hid;
            st.refresh(h.hid, "home", h.hid);
            if (h.members.get(r.user.id).userType == 0) {
                st.removeHome(h);
            } else {
                h.members.remove(r.user.id);
            }
            int next = wasCurrent ? st.homesOf(r.user).get(0).hid : 0;
            if (next != 0) {
                r.user.currentHid = next;
            }
            return Json.obj("id", next);
        });

        // the app calls this to leave for another home ("quitHome" in the SDK)
        s.on("u-app/auth/home/user/switch/home.do", r -> {
            r.user.currentHid = st.home(r.user, r.num("hid")).hid;
            return null;
        });

        s.on("u-app/auth/sy/v1/home/user/get/mesh.do", r -> st.meshStorage(st.currentHome(r.user)));

        s.on("u-app/auth/sy/v1/home/user/deviceGroup/sort.do", r -> {
            int hid = 0;
            for (JsonElement e : Json.arrAt(r.o(), "sortList")) {
                JsonObject item = e.getAsJsonObject();
                int id = Json.num(item, "id", 0);
                int sortNum = Json.num(item, "sortNum", 0);
                if (Json.num(item, "type", 1) == 2) {
                    Group g = st.group(r.user, id);
                    g.sortNum = sortNum;
                    hid = g.hid;
                } else {
                    Device d = st.device(r.user, id);
                    d.sortNum = sortNum;
                    hid = d.hid;
                }
            }
            if (hid != 0) {
                st.refresh(hid, "home", hid);
            }
            return null;
        });

        // ---------------------------------------------------------------- rooms
        s.on("u-app/auth/room/user/get/list.do", r -> {
            JsonArray list = new JsonArray();
            for (Room room : st.roomsOf(st.home(r.user, r.num("id")).hid)) {
                list.add(st.roomInfo(room));
            }
            return list;
        });

        s.on("u-app/auth/room/user/add.do", r -> {
            Home h = st.adminHome(r.user, r.num("id"));
            Room room = st.addRoom(h, r.str("name", ""), r.str("roomIcon", ""), 2);
            st.refresh(h.hid, "room", room.id);
            return room.id;
        });

        CloudServer.Handler updateRoom = r -> {
            Room room = st.room(r.user, r.num("id"));
            st.adminHome(r.user, room.hid);
            if (r.str("name") != null) {
                room.name = r.str("name");
            }
            if (r.str("roomIcon") != null) {
                room.icon = r.str("roomIcon");
            }
            for (int did : Json.ints(r.o(), "deviceIds")) {
                moveDevice(st, r.user, did, room);
            }
            st.refresh(room.hid, "room", room.id);
            return null;
        };
        s.on("u-app/auth/room/user/update.do", updateRoom);

        // a new room of the home "id" with its devices; the reply is the bare room id, as for add.do
        s.on("u-app/auth/sy/v1/room/user/addRoomAndDevice.do", r -> {
            Home h = st.adminHome(r.user, r.num("id"));
            Room room = st.addRoom(h, r.str("name", ""), r.str("roomIcon", ""), 2);
            for (int did : Json.ints(r.o(), "deviceIds")) {
                moveDevice(st, r.user, did, room);
            }
            st.refresh(h.hid, "room", room.id);
            return room.id;
        });

        s.on("u-app/auth/room/user/delete.do", r -> {
            deleteRoom(st, r.user, r.num("id"));
            return null;
        });

        s.on("u-app/auth/room/user/batchDelete.do", r -> {
            for (int id : Json.ints(r.o(), "roomIds")) {
                deleteRoom(st, r.user, id);
            }
            return null;
        });

        s.on("u-app/auth/room/user/add/device.do", r -> {
            JsonArray items = r.g.isJsonArray() ? r.a() : Json.arrAt(r.o(), "list");
            for (JsonElement e : items) {
                JsonObject item = e.getAsJsonObject();
                Room room = st.room(r.user, Json.num(item, "id", 0));
                for (int did : Json.ints(item, "deviceIds")) {
                    moveDevice(st, r.user, did, room);
                }
                st.refresh(room.hid, "room", room.id);
            }
            return null;
        });

        s.on("u-app/auth/room/user/update/roomSort.do", r -> {
            JsonObject sortMap = Json.objAt(r.o(), "sortMap");
            if (sortMap == null) {
                throw new Fail(CloudState.BAD_REQUEST, "missing sortMap");
            }
            int hid = 0;
            for (Map.Entry<String, JsonElement> e : sortMap.entrySet()) {
                // the app also sends "0" (the all-devices tab, no room of the cloud) first
                if (Integer.parseInt(e.getKey().trim()) == 0) {
                    continue;
                }
                Room room = st.room(r.user, Integer.parseInt(e.getKey().trim()));
                room.sortNum = e.getValue().getAsInt();
                hid = room.hid;
            }
            if (hid != 0) {
                st.refresh(hid, "home", hid);
            }
            return null;
        });

        // ---------------------------------------------------------------- members
        s.on("u-app/auth/homeShare/user/addHomeShareMember.do", r -> {
            Home h = st.adminHome(r.user, r.num("hid"));
            User invitee = st.userByAccount(r.str("memberAccount", ""));
            if (invitee == null) {
                throw new Fail(CloudState.NO_ACCOUNT, "account does not exist");
            }
            if (h.members.containsKey(invitee.id)) {
                throw new Fail(CloudState.ACCOUNT_EXISTS, "already a member of this home");
            }
            Member m = new Member();
            m.uid = invitee.id;
            m.userType = r.num("userType", 9) == 1 ? 1 : 9;
            m.name = r.str("memberName", invitee.name);
            m.status = 0;
            h.members.put(invitee.id, m);
            st.postMessage(invitee.id, 1, h.hid, "Home invitation", r.user.name + " invites you to the home " + h.name);
            st.refresh(h.hid, "home", h.hid);
            return null;
        });

        s.on("u-app/auth/homeShare/user/update/homeMember.do", r -> {
            Home h = st.adminHome(r.user, r.num("hid"));
            Member m = member(h, r.num("userId"));
            if (r.str("memberName") != null) {
                m.name = r.str("memberName");
            }
            if (m.userType != 0 && Json.has(r.o(), "userType")) {
                m.userType = r.num("userType") == 1 ? 1 : 9;
            }
            st.refresh(h.hid, "home", h.hid);
            return null;
        });

        s.on("u-app/auth/homeShare/user/delete/homeMember.do", r -> {
            int uid = r.num("userId");
            Home h = uid == r.user.id ? st.home(r.user, r.num("hid")) : st.adminHome(r.user, r.num("hid"));
            Member m = member(h, uid);
            if (m.userType == 0) {
                throw new Fail(CloudState.NO_RIGHT, "the owner cannot be removed");
            }
            h.members.remove(uid);
            st.refresh(h.hid, "home", h.hid);
            st.refreshUser(uid, "home", h.hid);
            return null;
        });

        s.on("u-app/auth/homeShare/user/get/homeMemberDetails", r -> st.member(member(st.home(r.user, r.num("hid")), r.num("userId"))));

        s.on("u-app/auth/homeShare/user/acceptInvitations.do", r -> {
            Home h = st.homes.get(r.num("hid"));
            Member m = h == null ? null : h.members.get(r.user.id);
            if (m == null || m.status != 0) {
                throw new Fail(CloudState.NOT_FOUND, "no open invitation to this home");
            }
            boolean agree = r.num("hRelationStatus") == 1;
            if (agree) {
                m.status = 1;
            } else {
                h.members.remove(r.user.id);
            }
            for (Message msg : st.messages.values()) {
                if (msg.uid == r.user.id && msg.type == 1 && msg.hid == h.hid && msg.dealStatus == 0) {
                    msg.dealStatus = agree ? 1 : 2;
                }
            }
            st.refresh(h.hid, "home", h.hid);
            return null;
        });

        // ---------------------------------------------------------------- device shares
        s.on("u-app/auth/deviceShare/add/userAddDeviceShare.do", r -> {
            Device d = st.device(r.user, r.num("deviceId"));
            st.adminHome(r.user, d.hid);
            User to = st.userByAccount(r.str("userInfo", ""));
            if (to == null) {
                throw new Fail(CloudState.NO_ACCOUNT, "account does not exist");
            }
            Home h = st.homes.get(d.hid);
            if (st.isMember(to, h) || st.shareOf(d, to) != null) {
                throw new Fail(CloudState.ACCOUNT_EXISTS, "this user already has the device");
            }
            Share share = new Share();
            share.nudId = st.newShareId();
            share.did = d.did;
            share.fromUid = r.user.id;
            share.toUid = to.id;
            share.time = System.currentTimeMillis();
            st.shares.put(share.nudId, share);
            st.postMessage(to.id, 2, 0, "Device shared", r.user.name + " shared the device " + d.name + " with you");
            st.refreshUser(to.id, "device", d.did);
            return null;
        });

        s.on("u-app/auth/deviceShare/get/userShareList.do", r -> {
            Device d = st.device(r.user, r.num("deviceId"));
            JsonArray list = new JsonArray();
            for (Share share : st.shares.values()) {
                if (share.did == d.did) {
                    User to = st.users.get(share.toUid);
                    list.add(Json.obj("nudId", share.nudId, "userId", share.toUid, "deviceId", d.did,
                            "userName", to == null ? "" : to.name, "userAccount", to == null ? "" : to.account,
                            "iconUrl", to == null ? "" : to.iconUrl, "createTime", share.time));
                }
            }
            return Json.obj("shareList", list);
        });

        s.on("u-app/auth/deviceShare/delete/userDeleteDeviceShare.do", r -> {
            Share share = st.shares.get(r.num("nudId"));
            if (share == null || share.toUid != r.num("userId", share.toUid)) {
                throw new Fail(CloudState.NOT_FOUND, "share not found");
            }
            Device d = st.devices.get(share.did);
            if (share.toUid != r.user.id) {
                st.adminHome(r.user, d.hid);
            }
            st.shares.remove(share.nudId);
            st.refreshUser(share.toUid, "device", share.did);
            return null;
        });

        s.on("u-app/auth/deviceShare/get/homeShareDeviceList.do", r -> {
            Home h = st.home(r.user, r.num("hid"));
            JsonArray list = new JsonArray();
            for (Device d : st.devicesOf(h.hid)) {
                int count = 0;
                for (Share share : st.shares.values()) {
                    if (share.did == d.did) {
                        count++;
                    }
                }
                if (count > 0) {
                    Room room = st.rooms.get(d.roomId);
                    list.add(Json.obj("deviceId", d.did, "deviceName", d.name, "deviceIcon", d.icon, "productId", d.pid,
                            "roomName", room == null ? "" : room.name, "deviceShareNumber", count));
                }
            }
            return Json.obj("deviceList", list);
        });
    }

    private static Member member(Home h, int uid) {
        Member m = h.members.get(uid);
        if (m == null) {
            throw new Fail(CloudState.NOT_FOUND, "no such member");
        }
        return m;
    }

    private static void moveDevice(CloudState st, User u, int did, Room room) {
        Device d = st.device(u, did);
        if (d.hid != room.hid) {
            throw new Fail(CloudState.BAD_REQUEST, "device " + did + " is not in the room's home");
        }
        d.roomId = room.id;
    }

    private static void deleteRoom(CloudState st, User u, int roomId) {
        Room room = st.room(u, roomId);
        st.adminHome(u, room.hid);
        if (room.type == 1) {
            throw new Fail(CloudState.NO_RIGHT, "the default room cannot be deleted");
        }
        Room fallback = st.defaultRoom(room.hid);
        for (Device d : st.devices.values()) {
            if (d.roomId == room.id) {
                d.roomId = fallback == null ? 0 : fallback.id;
            }
        }
        st.rooms.remove(room.id);
        st.refresh(room.hid, "room", room.id);
    }
}

/*
 * Stand-in for the cloud of this app: account paths (service regions, verification code, register,
 * login with the kick-out of another client, password, name, avatar, OSS token, log out) and the
 * user's messages, feedback, help pages and app version.
 */
package standin.cloud;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import standin.cloud.CloudState.Fail;
import standin.cloud.CloudState.Feedback;
import standin.cloud.CloudState.Message;
import standin.cloud.CloudState.Session;
import standin.cloud.CloudState.User;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

final class AccountPaths {

    private static final String[][] QUESTIONS = {
            {"How do I add a device?", "<p>Open the home page, tap + and follow the steps for your device.</p>"},
            {"The device is offline", "<p>Check that the device has power and that the router works.</p>"},
            {"How do I share a device?", "<p>Open the device settings and choose Share.</p>"},
    };

    /** Third-party service topics (helpList); their answers are questions numbered from 101. */
    private static final String[][] SERVICES = {
            {"Voice assistant", "<p>Link your account in the voice assistant's app, then say the device's name.</p>"},
            {"Smart speaker", "<p>Add this app as a skill of the speaker and log in with your account.</p>"},
    };

    private AccountPaths() {
    }

    static void register(CloudServer s, final CloudState st) {
        // every region is served by this same stand-in
        s.open("u-app/auth/serviceResources/user/get/list.do", r -> Json.obj("resourcesList", Json.arr(Arrays.asList(
                Json.obj("srId", "86", "httpAddress", st.baseUrl, "serviceRegionCode", "86", "serviceRegionName", "China",
                        "serviceRegionEnglishName", "China", "serviceRegionAbbreviations", "CN"),
                Json.obj("srId", "852", "httpAddress", st.baseUrl, "serviceRegionCode", "852", "serviceRegionName", "Hong Kong",
                        "serviceRegionEnglishName", "Hong Kong", "serviceRegionAbbreviations", "HK")))));

        s.open("u-app/auth/user/get/checkCode.do", r -> {
            String account = r.str("account");
            if (account == null || account.isEmpty()) {
                throw new Fail(CloudState.BAD_REQUEST, "account is needed");
            }
            String code = st.digits(6);
            st.codes.put(account, code);
            // The code is only printed to this process's standard output and kept in codes until
            // register or resetPasswd uses it. Nothing is sent to the account, so whoever runs the
            // test reads the code from the console.
            System.out.println("[standin cloud] verification code for " + account + ": " + code);
            return null;
        });

        CloudServer.Handler register = r -> {
            checkCode(st, r.str("account"), r.str("checkCode"));
            st.createUser(r.str("account"), r.str("password"));
            st.codes.remove(r.str("account"));
            return null;
        };
        s.open("u-app/auth/sy/v1/user/register.do", register);
        s.open("u-app/auth/user/register.do", register);

        s.open("u-app/auth/user/update/resetPasswd.do", r -> {
            User u = st.userByAccount(r.str("account", ""));
            if (u == null) {
                throw new Fail(CloudState.NO_ACCOUNT, "account does not exist");
            }
            checkCode(st, u.account, r.str("checkCode"));
            requirePassword(r.str("password"));
            u.password = r.str("password");
            st.codes.remove(u.account);
            st.dropSessions(u.id);
            return null;
        });

        CloudServer.Handler login = r -> {
            User u = st.userByAccount(r.str("account", ""));
            if (u == null) {
                throw new Fail(CloudState.NO_ACCOUNT, "account does not exist");
            }
            if (!u.password.equals(r.str("password"))) {
                throw new Fail(CloudState.BAD_PASSWORD, "wrong password");
            }
            String clientId = r.str("clientId", "");
            Iterator<Session> it = st.sessions.values().iterator();
            List<String> kicked = new ArrayList<>();
            while (it.hasNext()) {
                Session old = it.next();
                if (old.uid == u.id) {
                    if (!clientId.equals(old.clientId)) {
                        kicked.add(old.token);
                    }
                    it.remove();
                }
            }
            for (String token : kicked) {
                st.send("u/" + token, "diffLogin", Json.obj("userId", u.id, "clientId", clientId));
            }
            Session session = new Session();
            session.token = st.hex(16);
            session.uid = u.id;
            session.clientId = clientId;
            st.sessions.put(session.token, session);
            return userModel(st, u, session);
        };
        s.open("u-app/auth/sy/v1/user/login.do", login);
        s.open("u-app/auth/user/login.do", login);

        s.on("u-app/auth/user/login/out.do", r -> {
            st.sessions.remove(r.session.token);
            return null;
        });

        s.on("u-app/auth/user/update/passwd.do", r -> {
            if (!r.user.password.equals(r.str("oldPassword"))) {
                throw new Fail(CloudState.BAD_PASSWORD, "wrong old password");
            }
            requirePassword(r.str("newPassword"));
            r.user.password = r.str("newPassword");
            return null;
        });

        s.on("u-app/auth/user/update/info.do", r -> {
            String name = r.str("name");
            if (name == null || name.trim().isEmpty()) {
                throw new Fail(CloudState.BAD_REQUEST, "name is needed");
            }
            r.user.name = name;
            return null;
        });

        s.on("u-app/auth/user/upload/head/image.do", r -> {
            String key = r.str("objectKey");
            byte[] file = r.files.get("userIcon");
            if (file != null) {
                key = "user/image/" + System.currentTimeMillis();
                st.objects.put(key, file);
            }
            if (key == null || key.isEmpty()) {
                throw new Fail(CloudState.BAD_REQUEST, "objectKey is needed");
            }
            r.user.iconUrl = st.baseUrl + CloudServer.BUCKET + "/" + key;
            return Json.obj("iconUrl", r.user.iconUrl);
        });

        // The keys and token are random hex and not real OSS credentials. endPoint is this
        // server's base URL without its trailing slash, so uploads made with this token go to this
        // server's own bucket.
        s.on("u-app/auth/user/get/aliOssToken", r -> Json.obj("accessKeyId", "STS." + st.hex(8), "secretKeyId", st.hex(16),
                "securityToken", st.hex(32), "endPoint", st.baseUrl.substring(0, st.baseUrl.length() - 1),
                "bucketName", CloudServer.BUCKET, "overtime", System.currentTimeMillis() + 3600_000L));

        s.on("u-app/auth/v1/appVersion/get/list.do", r -> Json.obj("versionNum", st.appVersion, "updateContent", st.appUpdateContent));

        // ---------------------------------------------------------------- messages
        s.on("u-app/auth/message/get/userGetMessageList.do", r -> {
            List<Integer> types = Json.ints(r.o(), "msgType");
            List<Message> mine = new ArrayList<>();
            for (Message m : st.messages.values()) {
                if (m.uid == r.user.id && (types.isEmpty() || types.contains(m.type))) {
                    mine.add(0, m);
                }
            }
            // pages count from 0, as the message centre asks for them
            int size = Math.max(1, r.num("pageSize", 20));
            int page = Math.max(0, r.num("pageNum", 0));
            JsonArray list = new JsonArray();
            for (int i = page * size; i < Math.min(mine.size(), (page + 1) * size); i++) {
                Message m = mine.get(i);
                list.add(Json.obj("messageId", m.id, "msgType", m.type, "dealStatus", m.dealStatus, "hid", m.hid,
                        "title", m.title, "content", m.content, "createTime", m.time, "isRead", m.read ? 1 : 0, "img", ""));
                m.read = true;
            }
            return Json.obj("messageList", list, "totalPage", (mine.size() + size - 1) / size);
        });

        s.on("u-app/auth/message/get/userGetMessageInfos.do", r -> {
            int unread = 0;
            for (Message m : st.messages.values()) {
                if (m.uid == r.user.id && !m.read) {
                    unread++;
                }
            }
            return Json.obj("unReadMessageNum", unread, "messageIgnoreStatus", r.user.ignoreMessages);
        });

        s.on("u-app/auth/message/set/userSetIgnoreMessage.do", r -> {
            r.user.ignoreMessages = r.num("status");
            return null;
        });

        s.on("u-app/auth/message/delete/userBatchDeleteMessage.do", r -> {
            List<Integer> ids = Json.ints(r.o(), "msgIds");
            boolean all = ids.isEmpty() && r.num("deleteType", 1) == 2;
            st.messages.values().removeIf(m -> m.uid == r.user.id && (all || ids.contains(m.id)));
            return null;
        });

        // ---------------------------------------------------------------- feedback and help
        s.on("u-feedback/auth/feedback/add/feedback.do", r -> {
            String content = r.str("feedbackContent");
            if (content == null || content.trim().isEmpty()) {
                throw new Fail(CloudState.BAD_REQUEST, "feedbackContent is needed");
            }
            Feedback f = new Feedback();
            f.id = st.newFeedbackId();
            f.uid = r.user.id;
            f.content = content;
            f.contact = r.str("contactWay", "");
            f.time = System.currentTimeMillis();
            st.feedback.put(f.id, f);
            return null;
        });

        s.on("u-feedback/auth/feedback/user/feedback/list.do", r -> {
            JsonArray list = new JsonArray();
            for (Feedback f : st.feedback.values()) {
                if (f.uid == r.user.id) {
                    list.add(Json.obj("feedbackId", f.id, "createTime", f.time, "feedbackStatus", f.status,
                            "feedbackContent", f.content, "systemReply", f.reply));
                }
            }
            return Json.obj("feedbackDataList", list);
        });

        s.on("u-feedback/auth/help/list/topQuestionList.do", r -> {
            JsonArray list = new JsonArray();
            int max = r.num("questionNum", QUESTIONS.length);
            for (int i = 0; i < QUESTIONS.length && i < max; i++) {
                list.add(Json.obj("questionId", i + 1, "questionTitle", QUESTIONS[i][0], "questionName", QUESTIONS[i][0]));
            }
            return Json.obj("dataList", list);
        });

        s.on("u-feedback/auth/help/detail/questionDetail.do", r -> {
            int id = r.num("questionId");
            String[] q = id >= 1 && id <= QUESTIONS.length ? QUESTIONS[id - 1]
                    : id >= 101 && id < 101 + SERVICES.length ? SERVICES[id - 101] : null;
            if (q == null) {
                throw new Fail(CloudState.NOT_FOUND, "no such question");
            }
            return Json.obj("questionId", id, "questionTitle", q[0], "questionDetail", q[1]);
        });

        s.on("u-feedback/auth/help/list/helpList.do", r -> {
            JsonArray list = new JsonArray();
            for (int i = 0; i < SERVICES.length; i++) {
                list.add(Json.obj("questionId", 101 + i, "title", SERVICES[i][0]));
            }
            return Json.obj("dataList", list);
        });
    }

    static JsonObject userModel(CloudState st, User u, Session session) {
        return Json.obj("userId", u.id, "loginToken", session.token, "email", u.account.contains("@") ? u.account : "",
                "userName", u.name, "iconUrl", u.iconUrl, "url", u.iconUrl, "cellIphone", u.account,
                "hasCreateHome", st.homesOf(u).isEmpty() ? 0 : 1, "createTime", u.createTime,
                "mqttAddress", st.mqttHost, "mqttPort", String.valueOf(st.mqttPort),
                "mqttUsername", "standin", "mqttPassword", "standin");
    }

    private static void checkCode(CloudState st, String account, String code) {
        String issued = account == null ? null : st.codes.get(account);
        if (issued == null || !issued.equals(code)) {
            throw new Fail(CloudState.BAD_CODE, "wrong verification code");
        }
    }

    private static void requirePassword(String password) {
        if (password == null || password.isEmpty()) {
            throw new Fail(CloudState.BAD_REQUEST, "password is needed");
        }
    }
}

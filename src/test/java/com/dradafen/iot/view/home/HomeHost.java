package com.dradafen.iot.view.home;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.sdk.SmartSdk;

import java.io.IOException;
import java.time.Duration;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/**
 * Tests of homes, rooms and members: a fresh account per test, logged in through the login
 * screen, and the cloud stand-in reached directly for what another phone of the user (or another
 * user) did before, and to read what the app left there.
 */
public abstract class HomeHost extends AppHost {

    protected static final String PASSWORD = "secret1";
    protected static final String SOCKET = "00010101000101";

    /** Registers the account on the cloud and returns a token of another phone of that user. */
    protected static String newUser(String account) throws IOException {
        hosts.cloud.createUser(account, PASSWORD);
        return loginToken(account);
    }

    protected static String loginToken(String account) throws IOException {
        JsonObject g = new JsonObject();
        g.addProperty("account", account);
        g.addProperty("password", PASSWORD);
        g.addProperty("serviceRegionCode", "86");
        g.addProperty("clientId", "OTHER-PHONE-" + account);
        return post(null, "u-app/auth/sy/v1/user/login.do", g).getAsJsonObject().get("loginToken").getAsString();
    }

    /** The login screen, then the main screen with its Home tab, once the home list arrived. */
    protected static MainActivity startAndLogin(String account) {
        MainActivity main = loginAs(account, PASSWORD);
        idleFor(2500);
        return main;
    }

    /** The token the app logged in with (other phones of the user were logged out by it). */
    protected static String appToken() {
        return SmartSdk.getInstance().getUserToken();
    }

    /** One cloud call with the app's envelope; returns hRC, or fails on an error reply. */
    protected static JsonElement post(String token, String path, JsonElement payload) throws IOException {
        JsonObject env = new JsonObject();
        env.addProperty("hA", 10000);
        env.addProperty("hB", System.currentTimeMillis());
        env.addProperty("hE", 3);
        env.addProperty("hH", "0.0.1");
        env.addProperty("hF", 0);
        env.add("hG", payload);
        if (token != null) {
            env.addProperty("hC", token);
        }
        Request request = new Request.Builder().url(hosts.serverUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json;charset=UTF-8"), env.toString())).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            JsonObject reply = new JsonParser().parse(response.body().string()).getAsJsonObject();
            assertEquals("reply of " + path + ": " + reply, "1", reply.get("hRA").getAsString());
            return reply.get("hRC");
        }
    }

    protected static JsonObject obj(Object... keyValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keyValues.length; i += 2) {
            Object v = keyValues[i + 1];
            if (v instanceof JsonElement) {
                o.add((String) keyValues[i], (JsonElement) v);
            } else if (v instanceof Number) {
                o.addProperty((String) keyValues[i], (Number) v);
            } else {
                o.addProperty((String) keyValues[i], String.valueOf(v));
            }
        }
        return o;
    }

    /** The homes of the user as the cloud has them (HomeInfo with rooms, devices and members). */
    protected static JsonArray homes(String token) throws IOException {
        return post(token, "u-app/auth/sy/v1/home/user/get/homeList.do", new JsonObject())
                .getAsJsonObject().getAsJsonArray("homeInfoList");
    }

    protected static JsonObject home(String token, String name) throws IOException {
        for (JsonElement e : homes(token)) {
            if (name.equals(e.getAsJsonObject().get("homeName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected static JsonObject room(JsonObject home, String name) {
        for (JsonElement e : home.getAsJsonArray("roomInfoList")) {
            if (name.equals(e.getAsJsonObject().get("roomName").getAsString())) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    protected static int id(JsonObject o, String key) {
        return o.get(key).getAsInt();
    }

    /** Creates a home as another phone of the user did; returns its id. */
    protected static int addHome(String token, String name) throws IOException {
        return id(post(token, "u-app/auth/home/user/add/home.do", obj("name", name, "homeLocation", "", "room", new JsonArray()))
                .getAsJsonObject(), "hid");
    }

    /** Binds a socket to the home's default room as another phone of the user did; returns its id. */
    protected static int addDevice(String token, int hid, String name) throws IOException {
        JsonArray list = new JsonArray();
        list.add(obj("pid", SOCKET, "deviceName", name, "hId", hid));
        return post(token, "u-app/auth/sy/v1/device/user/add/deviceList.do", obj("addDeviceDTOList", list))
                .getAsJsonObject().getAsJsonArray("successAddList").get(0).getAsInt();
    }

    protected static int roomOfDevice(JsonObject home, int did) {
        for (JsonElement e : home.getAsJsonArray("deviceInfoList")) {
            JsonObject d = e.getAsJsonObject();
            if (d.getAsJsonObject("deviceInfo").get("deviceId").getAsInt() == did) {
                return d.get("roomId").getAsInt();
            }
        }
        return -1;
    }

    // ------------------------------------------------------------------ screens

    protected static Dialog latestDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        idleFor(100);
        return dialog;
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static String text(int resId) {
        return org.robolectric.RuntimeEnvironment.getApplication().getString(resId);
    }

    /** A tap on a view; the looper runs after it (ButterKnife takes one tap per frame). */
    protected static void tap(View v) {
        v.performClick();
        idleFor(150);
    }

    /** Clicks the row at the position of a RecyclerView, laid out as on a phone screen. */
    protected static void clickRow(RecyclerView rv, int position) {
        row(rv, position).performClick();
        idleFor(100);
    }

    protected static View row(RecyclerView rv, int position) {
        layout(rv);
        RecyclerView.ViewHolder vh = rv.findViewHolderForAdapterPosition(position);
        if (vh == null) {
            throw new AssertionError("no row " + position + " of " + rv.getAdapter().getItemCount());
        }
        return vh.itemView;
    }

    protected static void layout(View v) {
        View root = v.getRootView();
        layOut(root);
        idleFor(50);
    }

    /** The intent of the last activity followed with open(). */
    protected static Intent lastIntent;

    /** Follows the started activity of the type (skipping other starts), created and resumed. */
    protected static <T extends Activity> T open(Activity from, Class<T> type) {
        Intent intent;
        while ((intent = shadowOf(from).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null && type.getName().equals(intent.getComponent().getClassName())) {
                lastIntent = intent;
                T next = Robolectric.buildActivity(type, intent).setup().get();
                idleFor(700);
                return next;
            }
        }
        throw new AssertionError("no start of " + type.getSimpleName());
    }

    /** A tap (or a long press) on a row, as the gesture listeners of a RecyclerView see it. */
    protected static void touch(RecyclerView rv, int position, boolean longPress) {
        View row = row(rv, position);
        float x = row.getLeft() + row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        if (longPress) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        }
        rv.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(),
                longPress ? MotionEvent.ACTION_CANCEL : MotionEvent.ACTION_UP, x, y, 0));
        idleFor(300);
    }

    /** Clicks OK of the dialog shown last (an edit dialog gets the text first). */
    protected static Dialog confirm(String text) {
        Dialog dialog = latestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.et_name)).setText(text);
        }
        dialog.findViewById(R.id.alert_ok).performClick();
        idleFor(1500);
        return dialog;
    }

    /** Home tab -> home name -> the home dialog's "manage" row. */
    protected static HomeManagerActivity openHomeManager(MainActivity main) {
        main.findViewById(R.id.tv_home_name).performClick();
        Dialog dialog = latestDialog();
        findText(dialog.getWindow().getDecorView(), text(R.string.home_manage_page_title)).performClick();
        idleFor(300);
        HomeManagerActivity manager = open(main, HomeManagerActivity.class);
        idleFor(1500);
        return manager;
    }

    /** Home management -> the row of the home. */
    protected static HomeDetailsActivity openHomeDetails(HomeManagerActivity manager, String homeName) {
        RecyclerView rv = manager.findViewById(R.id.rv);
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            com.dradafen.iot.data.bean.HomeBean bean = manager.mFamilyMgrAdapter.getData().get(i);
            if (bean.getType() == 1 && homeName.equals(bean.getContent())) {
                clickRow(rv, i);
                HomeDetailsActivity details = open(manager, HomeDetailsActivity.class);
                idleFor(1500);
                return details;
            }
        }
        throw new AssertionError("no home " + homeName + " in home management");
    }
}

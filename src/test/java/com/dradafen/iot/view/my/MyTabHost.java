package com.dradafen.iot.view.my;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.PermessionActivity;
import com.dradafen.iot.view.WelcomeActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

/** The My-tab jobs start as a new user would: an account on the cloud, the consent page, login. */
public abstract class MyTabHost extends AppHost {

    private static long serial = System.nanoTime() % 1_000_000L;

    protected static final String PASSWORD = "secret123";

    /** A fresh mainland mobile number (the login page takes only those) registered on the cloud. */
    protected static String newAccount() {
        String account = String.format("1357%07d", serial++ % 10_000_000L);
        hosts.cloud.createUser(account, PASSWORD);
        return account;
    }

    /** Welcome -> consent -> login page, logged in as account: the main page. */
    protected static MainActivity startAs(String account, String password) {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(1500);
        PermessionActivity consent = next(welcome, PermessionActivity.class);
        consent.findViewById(R.id.bt_agree).performClick();
        LoginActivity login = next(consent, LoginActivity.class);
        return logIn(login, account, password);
    }

    /** Fills the real login page and waits for the main page. */
    protected static MainActivity logIn(LoginActivity login, String account, String password) {
        ((SuperEditText) login.findViewById(R.id.set_account)).setEditText(account);
        ((SuperEditText) login.findViewById(R.id.set_pwd)).setEditText(password);
        login.findViewById(R.id.bt_login).performClick();
        MainActivity main = await(login, MainActivity.class);
        idleFor(1500);
        return main;
    }

    /** Switches the main page to the My tab. */
    protected static void openMyTab(MainActivity main) {
        main.findViewById(R.id.rb_my).performClick();
        idleFor(300);
    }

    /** Clicks view (in from or one of its fragments) and follows the activity it starts. */
    protected static <T extends Activity> T open(Activity from, int viewId, Class<T> type) {
        View v = from.findViewById(viewId);
        v.performClick();
        T next = next(from, type);
        idleFor(1000);
        return next;
    }

    private static final java.util.Map<Activity, org.robolectric.android.controller.ActivityController<?>> CONTROLLERS = new java.util.HashMap<>();

    /** Like next, keeping the activity's controller so that the test can leave and come back to it. */
    protected static <T extends Activity> T follow(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        org.robolectric.android.controller.ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        CONTROLLERS.put(controller.get(), controller);
        return controller.get();
    }

    /** The user comes back to the activity (it pauses and resumes, as when the page on top closes). */
    protected static void backTo(Activity activity) {
        CONTROLLERS.get(activity).pause().resume();
        idleFor(300);
    }

    /** Idles until from starts an activity (a reply has to come first), then follows it. */
    protected static <T extends Activity> T await(Activity from, Class<T> type) {
        long end = System.currentTimeMillis() + 20_000;
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idleFor(100);
        }
        return follow(from, type);
    }

    /** Idles until from starts an activity, whichever it is, and follows it. */
    @SuppressWarnings("unchecked")
    protected static Activity awaitAny(Activity from) {
        long end = System.currentTimeMillis() + 20_000;
        Intent intent;
        while ((intent = shadowOf(from).peekNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            idleFor(100);
        }
        try {
            return next(from, (Class<Activity>) Class.forName(intent.getComponent().getClassName()));
        } catch (ClassNotFoundException | NullPointerException e) {
            throw new AssertionError("no activity started from " + from, e);
        }
    }

    /** Idles until the condition holds (or fails after twenty seconds). */
    protected static void until(String what, java.util.function.BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20_000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what + " (last toast: " + lastToast() + ")");
            }
            idleFor(100);
        }
    }

    /** The view of the list's row at position, scrolled into sight (laid out by hand in a dialog). */
    protected static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        idleFor(100);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        if (holder == null) {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
            list.layout(0, 0, 1080, list.getMeasuredHeight());
            holder = list.findViewHolderForAdapterPosition(position);
        }
        return holder.itemView;
    }

    protected static void clickRow(RecyclerView list, int position) {
        row(list, position).performClick();
        idleFor(100);
    }

    /** The hid of the account's current home, as the cloud lists it. */
    protected static int homeOf(String account) {
        JsonObject reply = JsonParser.parseString(hosts.cloud.callAs(account, "u-app/auth/sy/v1/home/user/get/homeList.do", "{}")).getAsJsonObject();
        for (JsonElement home : reply.getAsJsonArray("homeInfoList")) {
            if (home.getAsJsonObject().get("homeCurrent").getAsInt() == 1) {
                return home.getAsJsonObject().get("hid").getAsInt();
            }
        }
        throw new AssertionError("no current home for " + account);
    }

    protected static Dialog lastDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Clicks the OK button of the dialog shown last. */
    protected static void confirm() {
        lastDialog().findViewById(R.id.alert_ok).performClick();
        idleFor(200);
    }

    protected static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }

    protected static void assertToast(int stringRes, Activity activity) {
        assertEquals(activity.getString(stringRes), lastToast());
    }
}

package com.dradafen.iot.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.PermessionActivity;
import com.dradafen.iot.view.WelcomeActivity;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import app.mqtt.MqttManager;
import standin.AppHost;

public class LiveUpdatesTest extends AppHost {

    @Before
    public void log() {
        ShadowLog.stream = System.out;
        app.util.Logger.debugEnabled = true;
        app.util.Logger.infoEnabled = true;
        app.util.Logger.warnEnabled = true;
        app.util.Logger.errorEnabled = true;
    }

    private static String user() {
        String account = newAccount();
        hosts.cloud.createUser(account, "secret1");
        return account;
    }

    private static MainActivity login(String account, String password) {
        return loginAs(account, password);
    }

    private static void awaitMqtt() {
        for (int i = 0; i < 100 && !MqttManager.getInstance().isRealConnected(); i++) {
            idleFor(100);
        }
        idleFor(500);
    }

    private static String post(String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(hosts.serverUrl() + path).openConnection();
        c.setDoOutput(true);
        c.setRequestProperty("Content-Type", "application/json");
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8")) {
            return in.useDelimiter("\\A").next();
        }
    }

    private static boolean shows(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void kickOut() throws Exception {
        String account = user();
        MainActivity main = login(account, "secret1");
        awaitMqtt();
        System.out.println("I5 connected " + MqttManager.getInstance().isRealConnected());
        System.out.println("I5 " + post("u-app/auth/user/login.do", "{\"hG\":{\"account\":\"" + account + "\",\"password\":\"secret1\",\"clientId\":\"other\"}}"));
        idleFor(3000);
        System.out.println("I5 toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("I5 next " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void deviceAppears() throws Exception {
        String account = user();
        MainActivity main = login(account, "secret1");
        awaitMqtt();
        idleFor(3000);
        System.out.println("I5 shows before " + shows(main.getWindow().getDecorView(), "Hall lamp"));
        hosts.cloud.addDevice(account, "00010104000101", "Hall lamp");
        idleFor(3000);
        System.out.println("I5 shows after " + shows(main.getWindow().getDecorView(), "Hall lamp"));
    }

    @Test
    public void expired() throws Exception {
        String account = user();
        MainActivity main = login(account, "secret1");
        awaitMqtt();
        hosts.cloud.expireSessions(account);
        main.findViewById(R.id.rb_my).performClick();
        idleFor(3000);
        System.out.println("I5 toast " + ShadowToast.getTextOfLatestToast());
        System.out.println("I5 next " + shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }
}

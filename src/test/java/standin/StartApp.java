package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Rect;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.PermessionActivity;
import com.dradafen.iot.view.WelcomeActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Starts the app for a person to watch: the cloud and MQTT stand-ins on 127.0.0.1, a demo account
 * with a room and two devices, then WelcomeActivity under Robolectric, walked as a new user would
 * (consent page, login page, Home tab), printing each screen's name and the texts it shows.
 * Not a test (normal runs skip it): mvn -B test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
public class StartApp extends AppHost {

    @Test
    public void start() {
        String account = newAccount();
        String password = "demo123";
        hosts.cloud.createUser(account, password);
        int room = hosts.cloud.addRoom(account, "Living room");
        hosts.cloud.addDevice(account, room, "00010104000101", "Ceiling light");
        hosts.cloud.addDevice(account, 0, "00010101000101", "Socket");
        System.out.println("== stand-ins: cloud " + hosts.serverUrl() + ", MQTT " + hosts.mqttUrl());
        System.out.println("== demo account: " + account + " / " + password);

        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)).setup().get();
        show(welcome);
        idleUntil(() -> shadowOf(welcome).peekNextStartedActivity() != null, 5000);
        PermessionActivity consent = next(welcome, PermessionActivity.class);
        show(consent);
        System.out.println("-> tap \"" + ((TextView) consent.findViewById(R.id.bt_agree)).getText() + "\"");
        consent.findViewById(R.id.bt_agree).performClick();

        shadowOf(consent.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        LoginActivity login = next(consent, LoginActivity.class);
        show(login);
        System.out.println("-> log in as " + account);
        typeInto(login, R.id.set_account, account);
        typeInto(login, R.id.set_pwd, password);
        login.findViewById(R.id.bt_login).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        MainActivity main = next(login, MainActivity.class);
        TabLayout rooms = main.findViewById(R.id.tab_room);
        idleUntil(() -> rooms.getTabCount() > 1, 10000);
        idleFor(1000);
        show(main);
        System.out.println("== the app ran; the stand-ins stop with this run");
    }

    /** Prints the screen's class and the texts (or hints of empty fields) it shows, top to bottom. */
    private static void show(Activity screen) {
        List<String> texts = new ArrayList<>();
        View root = screen.getWindow().getDecorView();
        Rect screenRect = new Rect();
        root.getGlobalVisibleRect(screenRect);
        collect(root, screenRect, texts);
        System.out.println("== " + screen.getClass().getSimpleName());
        for (String text : texts) {
            System.out.println("   " + text);
        }
    }

    /**
     * Views whose top left corner lies inside what their ancestors show. Text is not measured here
     * (no fonts), so text views and the thin boxes around them do not clip.
     */
    private static void collect(View view, Rect clip, List<String> into) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        if (view.getVisibility() != View.VISIBLE || !clip.contains(at[0], at[1])) {
            return;
        }
        if (view instanceof TextView) {
            TextView textView = (TextView) view;
            CharSequence text = textView.getText();
            if (text != null && text.toString().trim().length() > 0) {
                into.add(text.toString().trim().replace('\n', ' '));
            } else if (textView.getHint() != null && textView.getHint().length() > 0) {
                into.add("[" + textView.getHint() + "]");
            }
        } else if (view instanceof ViewGroup) {
            Rect inner = clip;
            if (view.getWidth() >= 24 && view.getHeight() >= 24) {
                Rect shown = new Rect();
                if (!view.getGlobalVisibleRect(shown)) {
                    return;
                }
                inner = new Rect(clip);
                inner.intersect(shown);
            }
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), inner, into);
            }
        }
    }
}

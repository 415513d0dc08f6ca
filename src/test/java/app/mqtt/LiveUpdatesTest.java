/*
 * Drives MainActivity against the test hosts' cloud and MQTT broker. After login, each test waits
 * until the broker lists the home topic for the user's client, changes the home on the cloud side,
 * and waits for the new name to show in the activity's view tree. The second test first cuts the
 * client off and requires the subscription to come back.
 */
package app.mqtt;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradafen.iot.view.MainActivity;

import org.junit.Test;

import app.sdk.SmartSdk;
import standin.AppHost;

/** Home changes made elsewhere reach the Home tab over the app's MQTT link. */
public class LiveUpdatesTest extends AppHost {

    /**
     * User token of the logged-in account, passed to the broker to find the client's
     * subscriptions; loginLinked sets it before holdsHomeTopic reads it.
     */
    private String token;

    /** Logs a new account in and waits until its MQTT link holds the topic of its home. */
    private MainActivity loginLinked(String account) {
        hosts.cloud.createUser(account, "secret1");
        MainActivity main = loginAs(account, "secret1");
        token = SmartSdk.getInstance().getUserToken();
        assertTrue(idleUntil(this::holdsHomeTopic, 10000));
        return main;
    }

    private boolean holdsHomeTopic() {
        return hosts.broker.subscriptionsOf(token).contains("h/" + SmartSdk.getInstance().getHomeId());
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given text exactly.
     */
    private static boolean shows(View view, String text) {
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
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

    private static void assertAppears(MainActivity main, String name) {
        View home = main.getWindow().getDecorView();
        // Checking for absence first proves the name arrived through the update and was not
        // already on screen.
        assertFalse(shows(home, name));
        assertTrue(idleUntil(() -> shows(home, name), 5000));
    }

    @Test
    public void deviceAddedElsewhereAppearsOnHomeTab() {
        String account = newAccount();
        MainActivity main = loginLinked(account);

        hosts.cloud.addDevice(account, "00010104000101", "Hall lamp");

        assertAppears(main, "Hall lamp");
    }

    @Test
    public void lostLinkComesBackWithItsHomeTopic() {
        String account = newAccount();
        MainActivity main = loginLinked(account);

        assertTrue(hosts.broker.dropClient(token));
        // Waiting for the topic to vanish first makes sure the next wait sees a new subscription,
        // not the old one.
        assertTrue(idleUntil(() -> !holdsHomeTopic(), 5000));
        assertTrue(idleUntil(this::holdsHomeTopic, 10000));

        hosts.cloud.addDevice(account, "00010104000101", "Desk lamp");
        assertAppears(main, "Desk lamp");
    }
}

package standin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.dradafen.iot.App;

import app.sdk.HostSettings;

import java.time.Duration;

import org.eclipse.paho.android.service.MqttService;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * The app's host for tests: the cloud and MQTT stand-ins on 127.0.0.1 (one pair per sandbox), the
 * app pointed at them before it is created, Paho's MqttService bound and Bluetooth on, as a phone
 * would have them.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHost {

    protected static StandIns hosts;

    @BeforeClass
    public static void startHosts() throws Exception {
        if (hosts == null) {
            hosts = StandIns.start(0, 0);
        }
        App.setServerAddress(hosts.serverUrl(), hosts.mqttUrl());
        HostSettings.serverUrl = hosts.serverUrl();
        HostSettings.mqttUrl = hosts.mqttUrl();
        HostSettings.broadcastHost = "127.0.0.1";
        HostSettings.deviceApHost = "127.0.0.1";
    }

    @Before
    public void bindServices() {
        Application app = RuntimeEnvironment.getApplication();
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), mqtt.onBind(new Intent(app, MqttService.class)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** Runs the main looper for the given time, letting replies from the stand-ins arrive. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            looper.idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /** The activity the app started last from the given one, created and resumed. */
    protected static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        if (intent == null || !type.getName().equals(intent.getComponent().getClassName())) {
            throw new AssertionError("expected " + type.getSimpleName() + " but got " + intent);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }
}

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
    /** The app's UDP listening port (HostSettings.listenUdpPort), where simulated devices announce themselves. */
    private static int appUdpPort;

    @BeforeClass
    public static void startHosts() throws Exception {
        if (hosts == null) {
            hosts = StandIns.start(0, 0);
            try (java.net.DatagramSocket free = new java.net.DatagramSocket(0)) {
                appUdpPort = free.getLocalPort();
            }
            hosts.devices.setAppUdpPort(appUdpPort);
        }
        App.setServerAddress(hosts.serverUrl(), hosts.mqttUrl());
        HostSettings.serverUrl = hosts.serverUrl();
        HostSettings.mqttUrl = hosts.mqttUrl();
        HostSettings.broadcastHost = "127.0.0.1";
        HostSettings.deviceApHost = "127.0.0.1";
        HostSettings.listenUdpPort = appUdpPort;
        HostSettings.deviceUdpPort = hosts.devices.udpPort();
        HostSettings.deviceTcpPort = hosts.devices.tcpPort();
        HostSettings.groupUdpPort = hosts.devices.groupUdpPort();
        HostSettings.smartConfigPort = hosts.devices.unconfigured.smartConfigPort();
    }

    @Before
    public void bindServices() throws ReflectiveOperationException {
        Application app = RuntimeEnvironment.getApplication();
        MqttService mqtt = Robolectric.setupService(MqttService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, MqttService.class), mqtt.onBind(new Intent(app, MqttService.class)));
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        startMeshService();
        // a test starts with no recent tap, so the double-tap guard does not drop its first click
        com.dradafen.iot.common.ButtonFastUtil.isFastDoubleClick(android.view.View.NO_ID);
        // Butter Knife turns its clicks back on from a task posted to the tapped view: a test that
        // ends before that task runs must not leave every click of the next test dropped
        java.lang.reflect.Field clicks = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
    }

    /**
     * The mesh SDK's service that the app's start (SigMeshManager.init) asks for, over an empty
     * fake mesh; the previous test's service stops. The mesh SDK's singletons begin as in a new
     * process: no auto-connect yet and an empty command queue.
     */
    private static void startMeshService() {
        com.telink.sig.mesh.light.MeshService previous = com.telink.sig.mesh.light.MeshService.getInstance();
        if (previous != null) {
            previous.idle(true);
        }
        app.sdk.impl.SigMeshManager.getInstance().lastAutoConnectTime = 0;
        com.dradafen.smart.manager.sigmesh.controller.MeshCommandManager.instance = null;
        com.telink.sig.mesh.light.FakeMeshNetwork.clear();
        Robolectric.setupService(com.telink.sig.mesh.light.MeshService.class);
    }

    /**
     * Binds a BLE-mesh device of the product to the account's current home in the cloud (as
     * mesh.do lists it) and puts its node, provisioned with the home's keys, into the fake mesh.
     */
    protected static com.telink.sig.mesh.light.FakeMeshNetwork.Node addMeshDevice(String account, String pid, String mac, String name) {
        standin.cloud.CloudServer.MeshNode n = hosts.cloud.addMeshDevice(account, pid, mac, name);
        return com.telink.sig.mesh.light.FakeMeshNetwork.addProvisionedNode(mac, pid, n.did, n.address,
                hexBytes(n.netKey), 0, hexBytes(n.deviceKey), hexBytes(n.appKey), 0);
    }

    private static byte[] hexBytes(String hex) {
        byte[] b = new byte[hex.length() / 2];
        for (int i = 0; i < b.length; i++) {
            b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return b;
    }

    /**
     * Closes the app's MQTT link after each test, as the end of its process would: the next test's
     * app starts with no link and no MQTT manager left from this one.
     */
    @org.junit.After
    public void closeMqtt() {
        if (app.mqtt.MqttManager.instance != null) {
            app.mqtt.MqttManager.instance.onDestroy();
        }
        app.mqtt.GoodtimeManager.instance = null;
    }

    /**
     * Takes this test's windows down, as the end of its process would: work that a background thread
     * of this test posts late finds no window to lay out while Robolectric sets the next test up.
     */
    @org.junit.After
    public void closeWindows() {
        android.view.WindowManagerGlobal windows = android.view.WindowManagerGlobal.getInstance();
        for (String name : windows.getViewRootNames()) {
            android.view.View root = windows.getRootView(name);
            if (root != null) {
                windows.removeView(root, true);
            }
        }
    }

    /** The next test's app starts with a new event bus, as a new process would: no screen of this test still listens. */
    @org.junit.After
    public void resetEventBus() throws Exception {
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /** Runs the main looper for the given time, letting replies from the stand-ins arrive. */
    protected static void idleFor(long millis) {
        long end = System.currentTimeMillis() + millis;
        while (System.currentTimeMillis() < end) {
            ShadowLooper looper = shadowOf(Looper.getMainLooper());
            LooperWatch.stepStarts();
            looper.idleFor(Duration.ofMillis(50));
            LooperWatch.stepEnds();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    /**
     * Names what holds the main looper when one step of idleFor has not ended within a minute (a
     * task that never returns, or one that keeps posting itself with no delay): the test thread's
     * stack goes to stderr, where a silent hang would only end at the fork's timeout.
     */
    private static final class LooperWatch {
        private static volatile long stepStart;
        private static volatile Thread stepThread;
        private static Thread watchdog;

        static synchronized void stepStarts() {
            stepThread = Thread.currentThread();
            stepStart = System.nanoTime();
            if (watchdog == null) {
                watchdog = new Thread(LooperWatch::watch, "apphost-looper-watch");
                watchdog.setDaemon(true);
                watchdog.start();
            }
        }

        static void stepEnds() {
            stepStart = 0;
        }

        private static void watch() {
            long reported = 0;
            while (true) {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    return;
                }
                long start = stepStart;
                Thread thread = stepThread;
                if (start != 0 && start != reported && thread != null && System.nanoTime() - start > 60_000_000_000L) {
                    reported = start;
                    StringBuilder trace = new StringBuilder("[AppHost] the main looper has not become idle for 60 s; it runs:\n");
                    for (StackTraceElement e : thread.getStackTrace()) {
                        trace.append("\tat ").append(e).append('\n');
                    }
                    System.err.print(trace);
                }
            }
        }
    }

    /** Runs the main looper until done holds or maxMillis passed; returns whether it holds. */
    protected static boolean idleUntil(java.util.function.BooleanSupplier done, long maxMillis) {
        long end = System.currentTimeMillis() + maxMillis;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            idleFor(100);
        }
        return true;
    }

    /** Measures and lays the view out on a 1080 x 4000 screen, so its rows and children exist. */
    protected static void layOut(android.view.View v) {
        v.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 4000);
    }

    /** The first view of the type under the root (depth first). */
    protected static <T extends android.view.View> T find(android.view.View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The first TextView under the root showing the text. */
    protected static android.widget.TextView findText(android.view.View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return (android.widget.TextView) root;
        }
        if (root instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) root;
            for (int i = 0; i < g.getChildCount(); i++) {
                android.widget.TextView found = findText(g.getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A new phone-number account (11 digits starting with 1) for this run. */
    protected static String newAccount() {
        return String.format("1%010d", Math.abs(System.nanoTime() % 10000000000L));
    }

    /**
     * Logs in through the real login screen (the host has granted the permissions it asks for)
     * and returns the main screen it opens.
     */
    protected static com.dradafen.iot.view.MainActivity loginAs(String account, String password) {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        com.dradafen.iot.view.LoginActivity login =
                Robolectric.buildActivity(com.dradafen.iot.view.LoginActivity.class).setup().get();
        typeInto(login, com.dradafen.iot.R.id.set_account, account);
        typeInto(login, com.dradafen.iot.R.id.set_pwd, password);
        login.findViewById(com.dradafen.iot.R.id.bt_login).performClick();
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        return next(login, com.dradafen.iot.view.MainActivity.class);
    }

    /** Types text into the edit field of a SuperEditText of the screen. */
    protected static void typeInto(Activity screen, int superEditTextId, String text) {
        com.dradafen.iot.ui.SuperEditText field = screen.findViewById(superEditTextId);
        field.getEdContent().setText(text);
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

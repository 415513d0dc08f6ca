/*
 * Feeds packet JSON built in the test straight into the ParseManager singleton and checks what
 * reaches request callbacks and device status listeners. Replies are matched to requests by header
 * tokenId, and pending requests time out on the main looper, which Robolectric's shadow advances.
 * Device informs are filtered by msgSeqId together with the packet timestamp, and a gateway login
 * fans out to its BLE devices. Listeners are registered on the shared device instance and removed
 * in finally blocks so they do not leak into other tests.
 */
package app.parse;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import app.manager.SendManager;

import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.device.CmdParameter;
import com.dradafen.sdk.device.OnDeviceStatusListener;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import standin.AppHost;

/** How device packets coming back are matched to requests and filtered by their sequence number. */
public class ParseManagerTest extends AppHost {

    /** The codes a request was answered with. */
    static final class Answer extends ParseManager.RequestCallback {
        /**
         * Every result code delivered, in order, so a test sees both which codes came and how many
         * times.
         */
        final List<Integer> codes = new ArrayList<>();

        Answer() {
            // Destination 7 is the device id that the first test's reply packets carry in sourceId
            // "d/7".
            cmdParameter = new CmdParameter.Builder().setDestId(7).create();
        }

        @Override
        public void onResult(String callbackData, int resultCode) {
            codes.add(resultCode);
        }
    }

    /**
     * Builds one packet: a header with tokenId, actionType, sourceId "d/<did>", destId "u/1",
     * msgSeqId and the timestamp as a quoted string, then the raw body JSON.
     */
    private static String packet(int tokenId, String action, int did, int seq, long time, String body) {
        return "{\"header\":{\"tokenId\":" + tokenId + ",\"actionType\":\"" + action + "\",\"sourceId\":\"d/" + did
                + "\",\"destId\":\"u/1\",\"msgSeqId\":" + seq + ",\"timestamp\":\"" + time + "\"},\"body\":" + body + "}";
    }

    @Test
    public void replyReachesItsRequestOnceAndSilenceTimesOut() {
        ParseManager parser = ParseManager.getInstance();
        Answer done = new Answer();
        Answer refused = new Answer();
        Answer silent = new Answer();
        parser.addCallback(70001, 5000, done);
        parser.addCallback(70002, 5000, refused);
        parser.addCallback(70003, 1000, silent);
        long now = System.currentTimeMillis();
        // Two replies carry the same tokenId: only the first may reach done, and its single
        // expected entry is -1 for a body code of 1.
        parser.parse(packet(70001, "control", 7, 20, now, "{\"code\":1}"));
        parser.parse(packet(70001, "control", 7, 21, now, "{\"code\":1}"));
        parser.parse(packet(70002, "control", 7, 22, now, "{\"code\":3}"));
        // Six seconds passes every timeout; done and refused must still hold one entry each, so an
        // answered request is not also timed out, while silent gets ERROR_102.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));

        assertEquals(Arrays.asList(-1), done.codes);
        assertEquals(Arrays.asList(3), refused.codes);
        assertEquals(Arrays.asList(com.dradafen.sdk.common.Error.ERROR_102.getCode()), silent.codes);
    }

    /** A request with a retry left is sent again as itself, with a new sequence number, after its timeout. */
    @Test
    public void aRequestThatTimesOutIsResentUnchanged() {
        Answer info = new Answer();
        // A non-zero starting value makes the later expectation of 0 observable.
        info.resultCode = 1;
        SendManager.getInstance().requestInfo(70030, info);
        idleUntil(() -> info.requestTag != null, 5000);
        String sent = info.requestTag;
        idleFor(6000);

        assertEquals(0, info.resultCode);
        // Removing every "msgSeqId":<digits> pair leaves the sequence number as the only thing
        // allowed to differ between the first send and the resend.
        assertEquals(sent.replaceAll("\"msgSeqId\":\\d+", ""), info.requestTag.replaceAll("\"msgSeqId\":\\d+", ""));
    }

    @Test
    public void staleDeviceReportsAreDropped() {
        final int did = 70010;
        final List<Integer> informed = new ArrayList<>();
        OnDeviceStatusListener listener = new OnDeviceStatusListener() {
            @Override public void onDeviceAdded(int deviceId) { }
            @Override public void onDeviceRemoved(int deviceId) { }
            @Override public void onDeviceStatusInform(int deviceId) {
                if (deviceId == did) {
                    informed.add(deviceId);
                }
            }
            @Override public void onDeviceInfoChanged(int deviceId) { }
            @Override public void onDeviceLogin(int deviceId) { }
            @Override public void onDeviceOffline(int deviceId) { }
            @Override public void onDeviceUpdateSuccess(int deviceId) { }
            @Override public void onDeviceUpdateFail(int deviceId) { }
        };
        SYSdk.getDeviceInstance().registerDeviceStatusListener(listener);
        try {
            ParseManager parser = ParseManager.getInstance();
            // A fixed base time means the filter sees only the packet timestamps, not the wall
            // clock.
            long t = 1_000_000L;
            int[][] reports = {
                    {50, 0, 1},      // first report
                    {40, 1000, 0},   // older number within 10 s: dropped
                    {51, 2000, 1},   // newer number
                    {5, 3000, 1},    // a restarted device counts from low numbers again
                    {30, 4000, 1},
                    {20, 15000, 1},  // older number, but more than 10 s later
            };
            // Running totals expected after each report are 1, 1, 2, 3, 4, 5: 30 counts as newer
            // than 5, and 20 counts because 15000 − 4000 is more than 10 s.
            int expected = 0;
            for (int[] r : reports) {
                parser.parse(packet(0, "inform", did, r[0], t + r[1], "{\"attrMaps\":{\"onoff\":\"1\"}}"));
                expected += r[2];
                assertEquals("seq " + r[0], expected, informed.size());
            }
        } finally {
            SYSdk.getDeviceInstance().unRegisterDeviceStatusListener(listener);
        }
    }

    @Test
    public void gatewayLoginReportsEachBleDevice() {
        final List<Integer> logins = new ArrayList<>();
        OnDeviceStatusListener listener = new OnDeviceStatusListener() {
            @Override public void onDeviceAdded(int deviceId) { }
            @Override public void onDeviceRemoved(int deviceId) { }
            @Override public void onDeviceStatusInform(int deviceId) { }
            @Override public void onDeviceInfoChanged(int deviceId) { }
            @Override public void onDeviceLogin(int deviceId) { logins.add(deviceId); }
            @Override public void onDeviceOffline(int deviceId) { }
            @Override public void onDeviceUpdateSuccess(int deviceId) { }
            @Override public void onDeviceUpdateFail(int deviceId) { }
        };
        SYSdk.getDeviceInstance().registerDeviceStatusListener(listener);
        try {
            ParseManager.getInstance().parse(packet(0, "login", 70020, 1, System.currentTimeMillis(),
                    "{\"bleDids\":[\"70021\",\"70022\"]}"));
            // Each BLE device id is reported in bleDids order, before the gateway's own id.
            assertEquals(Arrays.asList(70021, 70022, 70020), logins);
        } finally {
            SYSdk.getDeviceInstance().unRegisterDeviceStatusListener(listener);
        }
    }
}

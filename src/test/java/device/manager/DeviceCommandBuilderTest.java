/*
 * Checks the JSON text DeviceCommandBuilder produces for control and countdown packets by parsing
 * it back with org.json. A control packet has a header with source u/ plus the user id,
 * destination prefix plus target id, action type and a sequence number, and a body with the
 * parameters in the order given. A countdown packet uses the addObject action, role cd and an obj
 * holding the id, the split time and the action as trigger. Consecutive builds share the sequence
 * counter.
 */
package device.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import app.sdk.SmartSdk;

import java.util.LinkedHashMap;

import org.json.JSONObject;
import org.junit.Test;

import standin.AppHost;

/** How the SDK builds the command packets it sends to devices over MQTT or TCP. */
public class DeviceCommandBuilderTest extends AppHost {

    /**
     * Pairs consecutive arguments as key and value; LinkedHashMap keeps their order, which the
     * exact parmMaps string below relies on. A trailing unpaired argument is dropped by the i + 1
     * bound.
     */
    private static LinkedHashMap<String, String> map(String... keysAndValues) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i + 1 < keysAndValues.length; i += 2) {
            map.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @Test
    public void controlPacketAddressesUserAndTargetWithTheParameters() throws Exception {
        SmartSdk.getInstance().setUserId(12);
        String group = DeviceCommandBuilder.buildControlCommand(42, "g/", map("onoff", "1", "bright", "80"));
        String device = DeviceCommandBuilder.buildDeviceControlCommand(43, map("onoff", "0"));
        // No backslash means parmMaps is embedded as an object, not as an escaped string.
        assertFalse(group, group.contains("\\"));

        JSONObject first = new JSONObject(group);
        JSONObject header = first.getJSONObject("header");
        assertEquals("u/12", header.getString("sourceId"));
        assertEquals("g/42", header.getString("destId"));
        assertEquals("control", header.getString("actionType"));
        assertEquals("{\"onoff\":\"1\",\"bright\":\"80\"}", first.getJSONObject("body").getJSONObject("parmMaps").toString());
        assertTrue(first.has("append"));

        JSONObject next = new JSONObject(device).getJSONObject("header");
        assertEquals("d/43", next.getString("destId"));
        // The second build's sequence number is the first one's plus one.
        assertEquals(header.getInt("msgSeqId") + 1, next.getInt("msgSeqId"));
    }

    @Test
    public void countdownPacketGivesTheDelayAndTheActionToRun() throws Exception {
        JSONObject packet = new JSONObject(DeviceCommandBuilder.buildAddObjectCommand(7, "2:15", map("onoff", "0")));
        assertEquals("addObject", packet.getJSONObject("header").getString("actionType"));
        assertEquals("d/7", packet.getJSONObject("header").getString("destId"));
        JSONObject body = packet.getJSONObject("body");
        assertEquals("cd", body.getString("role"));
        JSONObject task = body.getJSONObject("obj");
        assertEquals(7, task.getInt("id"));
        // "2:15" becomes hour 2 and min 15, with sec set to 0.
        assertEquals("{\"hour\":2,\"min\":15,\"sec\":0}", task.getJSONObject("time").toString());
        assertEquals("0", task.getJSONObject("trigger").getString("onoff"));
    }
}

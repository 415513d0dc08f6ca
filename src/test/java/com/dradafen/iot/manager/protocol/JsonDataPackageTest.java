/*
 * Builds a countdown packet with JsonBaseDevice.setTimer and reads it back through JsonDataParse.
 * The test checks the header, the token and the task in the body.
 */
package com.dradafen.iot.manager.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradafen.iot.data.cmd.Header;
import com.dradafen.iot.data.model.TimerModel;
import com.dradafen.iot.manager.protocol.device.JsonBaseDevice;

import org.json.JSONObject;
import org.junit.Test;

import standin.AppHost;

/** The older screens' command packets: what JsonDataPackage builds, JsonDataParse reads back. */
public class JsonDataPackageTest extends AppHost {

    @Test
    public void countdownPacketParsesBackToItsTaskAndEndTime() throws Exception {
        String packet = JsonBaseDevice.setTimer(7, "1:30", true);
        JSONObject cmd = new JSONObject(packet);
        Header header = JsonDataParse.parseHeader(cmd);
        assertEquals("d/7", header.destId);
        assertEquals("addObject", header.actionType);
        // The token id read from the raw string must equal the one in the parsed header.
        assertEquals(header.tokenId, JsonDataParse.parseTokenId(packet));

        // The target time is taken from the clock at parse time, so the parse is bracketed by two
        // clock readings.
        long before = System.currentTimeMillis();
        TimerModel task = JsonDataParse.parseCdTask(JsonDataParse.parseBody(cmd));
        long after = System.currentTimeMillis();
        assertEquals(7, task.getDeviceId());
        // "1:30" means one hour thirty minutes: 90 × 60 × 1000 = 5,400,000 ms.
        long delay = 90 * 60 * 1000L;
        assertTrue(task.getTargetTime() >= before + delay && task.getTargetTime() <= after + delay);
        // The true flag appears in the target JSON as onoff "1".
        assertEquals("1", new JSONObject(task.getTarget()).getString("onoff"));
    }
}

/*
 * Programs the right key of a 3-key wireless switch and checks that the cloud scene's condition is
 * the "click3" event, not a middle-key one. The middle key's hint must still read as not
 * associated.
 */
package com.dradafen.iot.view.device.switch3;

import static org.junit.Assert.assertEquals;

import com.dradafen.iot.R;
import com.dradafen.iot.view.device.swtich.WirelessSwitchHost;

import org.junit.Test;

public class Switch3WirelessActivityTest extends WirelessSwitchHost {

    /** The 3-key switch: the right key is programmed with the third key's click, not the middle one's. */
    @Test
    public void rightKeyIsProgrammedWithTheThirdClick() {
        homeWithSwitch("00010202000301");
        Switch3WirelessActivity screen = openSwitch(Switch3WirelessActivity.class).get();
        Switch3WirelessActivity back = programKey(screen, R.id.rl_right, Switch3WirelessActivity.class).get();
        // The assertion fails if the right key were mapped to the second key's click.
        assertKeyProgrammed("click3");
        assertEquals(screen.getString(R.string.wireless_page_associated), text(back, R.id.item_hint_right));
        assertEquals(screen.getString(R.string.wireless_page_not_association), text(back, R.id.item_hint_middle));
    }
}

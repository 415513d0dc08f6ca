package com.dradafen.iot.view.device.switch2;

import static org.junit.Assert.assertEquals;

import com.dradafen.iot.R;
import com.dradafen.iot.view.device.swtich.WirelessSwitchHost;

import org.junit.Test;

public class Switch2WirelessActivityTest extends WirelessSwitchHost {

    /** The 2-key switch: the right key is programmed with its own click; the left one stays free. */
    @Test
    public void rightKeyIsProgrammed() {
        homeWithSwitch("00010202000201");
        Switch2WirelessActivity screen = openSwitch(Switch2WirelessActivity.class).get();
        Switch2WirelessActivity back = programKey(screen, R.id.rl_right, Switch2WirelessActivity.class).get();
        assertKeyProgrammed("click2");
        assertEquals(screen.getString(R.string.wireless_page_associated), text(back, R.id.item_hint_right));
        assertEquals(screen.getString(R.string.wireless_page_not_association), text(back, R.id.item_hint_left));
    }
}

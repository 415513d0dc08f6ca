/*
 * Programs and then unprograms the single key of a 1-key wireless switch. The key's hint is
 * checked before the change, after it and after the deletion.
 */
package com.dradafen.iot.view.device.swtich;

import static org.junit.Assert.assertEquals;

import com.dradafen.iot.R;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;

public class SwitchActivityTest extends WirelessSwitchHost {

    /** The 1-key switch: its key is programmed to switch the socket on, then its action is deleted. */
    @Test
    public void keyIsProgrammedAndItsActionDeleted() {
        homeWithSwitch("00010202000101");
        SwitchActivity screen = openSwitch(SwitchActivity.class).get();
        // Confirms the key starts free, so the later "associated" hint is known to come from
        // programming it.
        assertEquals(screen.getString(R.string.wireless_page_not_association), text(screen, R.id.item_hint_left));

        ActivityController<SwitchActivity> back = programKey(screen, R.id.rl_left, SwitchActivity.class);
        assertKeyProgrammed("click1");
        assertEquals(screen.getString(R.string.wireless_page_associated), text(back.get(), R.id.item_hint_left));

        // The controller itself is passed so the helper can pause and resume the screen after the
        // editor closes.
        deleteKey(back, R.id.rl_left);
        // Deleting the key's action must remove the scene from the cloud, not just clear the hint.
        assertEquals(0, hosts.cloud.getScenes(account).size());
        assertEquals(screen.getString(R.string.wireless_page_not_association), text(back.get(), R.id.item_hint_left));
    }
}

/*
 * Switches the current home from the Home tab's home-name dialog and checks that the label, the
 * SDK's cached current home and the cloud's homeCurrent flag all follow.
 */
package com.dradafen.iot.view.home;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.sdk.SYSdk;

import org.junit.Test;

public class HomeSwitchTest extends HomeHost {

    @Test
    public void switchTheCurrentHomeFromTheHomeTab() throws Exception {
        String account = newAccount();
        String other = newUser(account);
        int cabin = addHome(other, "Cabin");
        addHome(other, "Office");
        MainActivity main = startAndLogin(account);
        TextView homeName = main.findViewById(R.id.tv_home_name);
        assertEquals("My home", homeName.getText().toString());

        homeName.performClick();
        Dialog dialog = latestDialog();
        RecyclerView rows = find(dialog.getWindow().getDecorView(), RecyclerView.class);
        assertEquals(3, rows.getAdapter().getItemCount());
        // Row 1 is expected to be Cabin, as the label check below confirms; the long idle lets the
        // switch reach the cloud and the SDK cache.
        clickRow(rows, 1);
        idleFor(2500);

        assertEquals("Cabin", homeName.getText().toString());
        assertEquals(cabin, SYSdk.getCacheInstance().getCurrentHomeId());
        assertEquals(1, id(home(appToken(), "Cabin"), "homeCurrent"));
    }
}

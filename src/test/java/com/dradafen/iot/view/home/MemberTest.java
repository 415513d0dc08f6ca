/*
 * Adds, edits and removes members of the user's default home through its details screen, checking
 * the member list on the cloud and the row count on screen. Members the screen does not add are
 * posted to the cloud with the other-phone token before the app logs in. Cloud members read as
 * name:userType; in these tests the owner shows as the account with 0, a member saved with the
 * admin flag as 1 and one without as 9.
 */
package com.dradafen.iot.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.smart.bean.result.MemberInfo;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class MemberTest extends HomeHost {

    @Test
    public void addMembersByAccountWithRemarkAndAdminFlag() throws Exception {
        String account = newAccount();
        newUser(account);
        String bob = newAccount();
        newUser(bob);
        String cy = newAccount();
        newUser(cy);
        HomeDetailsActivity details = openHomeDetails(openHomeManager(startAndLogin(account)), "My home");

        // An account the cloud does not know leaves the add screen open with the error toast; it
        // is finished by hand so the next add opens a fresh one.
        MemberAddActivity add = addMember(details, "Bob", "13000000000");
        assertEquals("account does not exist", lastToast());
        assertFalse(add.isFinishing());
        add.finish();

        add = addMember(details, "Bob", bob);
        assertTrue(add.isFinishing());
        add = addMember(details, "Cy", cy);
        assertTrue(add.isFinishing());

        // Owner first, then members in the order added; Bob was saved with the admin flag, Cy
        // without.
        assertEquals(Arrays.asList(account + ":0", "Bob:1", "Cy:9"), HomeManagerTest.members(home(appToken(), "My home")));
        assertEquals(3, ((RecyclerView) details.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    @Test
    public void editAMembersRemarkAndRole() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        String cy = newAccount();
        newUser(cy);
        int hid = id(homes(mine).get(0).getAsJsonObject(), "hid");
        post(mine, "u-app/auth/homeShare/user/addHomeShareMember.do", obj("hid", hid, "memberAccount", cy, "memberName", "Cy", "userType", 9));
        HomeDetailsActivity details = openHomeDetails(openHomeManager(startAndLogin(account)), "My home");

        MemberEditActivity edit = openMember(details, "Cy");
        edit.findViewById(R.id.ssi_name).performClick();
        // An empty remark is refused with the enter-name toast and the dialog stays, so the second
        // confirm renames in the same dialog.
        confirm("");
        assertEquals(text(R.string.global_enter_name_tip), lastToast());
        confirm("Cyd");
        // Tapping the admin icon moves Cy from 9 to 1, as the expected list shows, once the
        // toolbar menu saves.
        edit.findViewById(R.id.iv_admin).performClick();
        edit.findViewById(R.id.tb_menu).performClick();
        idleFor(1500);

        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList(account + ":0", "Cyd:1"), HomeManagerTest.members(home(appToken(), "My home")));
    }

    @Test
    public void removeAMember() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        String bob = newAccount();
        newUser(bob);
        String cy = newAccount();
        newUser(cy);
        int hid = id(homes(mine).get(0).getAsJsonObject(), "hid");
        post(mine, "u-app/auth/homeShare/user/addHomeShareMember.do", obj("hid", hid, "memberAccount", bob, "memberName", "Bob", "userType", 1));
        post(mine, "u-app/auth/homeShare/user/addHomeShareMember.do", obj("hid", hid, "memberAccount", cy, "memberName", "Cy", "userType", 9));
        HomeDetailsActivity details = openHomeDetails(openHomeManager(startAndLogin(account)), "My home");

        MemberEditActivity edit = openMember(details, "Bob");
        edit.findViewById(R.id.btn_delete).performClick();
        // After the confirm the edit screen closes and the details list shrinks from three rows to
        // two.
        confirm(null);

        assertTrue(edit.isFinishing());
        assertEquals(Arrays.asList(account + ":0", "Cy:9"), HomeManagerTest.members(home(appToken(), "My home")));
        assertEquals(2, ((RecyclerView) details.findViewById(R.id.rv)).getAdapter().getItemCount());
    }

    private static MemberAddActivity addMember(HomeDetailsActivity details, String name, String account) {
        details.findViewById(R.id.item_icon1).performClick();
        MemberAddActivity add = open(details, MemberAddActivity.class);
        ((SuperEditText) add.findViewById(R.id.tv_name)).setEditText(name);
        ((SuperEditText) add.findViewById(R.id.tv_account)).setEditText(account);
        // Only names starting with B get the admin flag; tap idles after the click so the flag is
        // set before saving.
        if (name.startsWith("B")) {
            tap(add.findViewById(R.id.iv_admin));
        }
        add.findViewById(R.id.tb_menu).performClick();
        idleFor(2000);
        return add;
    }

    private static MemberEditActivity openMember(HomeDetailsActivity details, String name) {
        RecyclerView rv = details.findViewById(R.id.rv);
        // The adapter's data index doubles as the RecyclerView position clicked.
        List<MemberInfo> members = details.mMemberAdapter.getData();
        for (int i = 0; i < members.size(); i++) {
            if (name.equals(members.get(i).getMemberName())) {
                clickRow(rv, i);
                return open(details, MemberEditActivity.class);
            }
        }
        throw new AssertionError("no member " + name);
    }
}

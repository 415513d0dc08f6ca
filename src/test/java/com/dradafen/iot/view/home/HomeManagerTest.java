/*
 * Drives home management through the real login and checks both the screens and the cloud's copy
 * of the homes. Each test registers a fresh account; what another phone or another user did is
 * posted to the cloud with the token newUser returns, while later reads use appToken, since the
 * app's login ends the other phone's session. The tests cover name limits, creating a home with
 * preset rooms, renaming, and deleting or leaving homes, where the last one is kept.
 */
package com.dradafen.iot.view.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.RoomNameBean;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.MainActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class HomeManagerTest extends HomeHost {

    @Test
    public void aLongEmojiHomeNameIsCutBetweenCharacters() throws Exception {
        String account = newAccount();
        newUser(account);
        HomeManagerActivity manager = openHomeManager(startAndLogin(account));
        manager.findViewById(R.id.tb_menu).performClick();
        HomeAddActivity add = open(manager, HomeAddActivity.class);
        // Character.toChars gives a surrogate pair, so smile is two chars and four bytes in UTF-8.
        String smile = new String(Character.toChars(0x1F600));
        EditText name = add.findViewById(R.id.et_home_name);
        // Ten NULs each replaced by smile: 20 chars and 40 UTF-8 bytes, more than the field keeps.
        name.setText(new String(new char[10]).replace("\0", smile));
        // 30 UTF-8 bytes hold seven 4-byte characters, not half of an eighth
        assertEquals(new String(new char[7]).replace("\0", smile), name.getText().toString());
    }

    @Test
    public void createAHomeWithPresetRoomsThenOpenItsDetails() throws Exception {
        String account = newAccount();
        newUser(account);
        MainActivity main = startAndLogin(account);
        HomeManagerActivity manager = openHomeManager(main);
        RecyclerView homes = manager.findViewById(R.id.rv);
        // Three adapter rows for one home; openHomeDetails tells home rows apart by getType() ==
        // 1, and the only home sits at index 1.
        assertEquals(3, homes.getAdapter().getItemCount());
        assertEquals("My home", manager.mFamilyMgrAdapter.getData().get(1).getContent());

        manager.findViewById(R.id.tb_menu).performClick();
        HomeAddActivity add = open(manager, HomeAddActivity.class);
        // Saving before a name is typed raises the input-name toast and keeps the add screen,
        // which the next steps reuse.
        add.findViewById(R.id.tb_menu).performClick();
        idleFor(300);
        assertEquals(text(R.string.add_family_page_input_name), lastToast());

        ((EditText) add.findViewById(R.id.et_home_name)).setText("Cabin");
        RecyclerView rooms = add.findViewById(R.id.rv);
        // Clicking the content of rows 0 and 2 selects those two presets; presets is read to know
        // their names and icons.
        row(rooms, 0).findViewById(R.id.item_content).performClick();
        row(rooms, 2).findViewById(R.id.item_content).performClick();
        List<RoomNameBean> presets = RoomNameBean.getItemBeans();
        add.findViewById(R.id.tb_menu).performClick();
        idleFor(2000);
        // OK of the dialog that saving opens, with no text to type; the app then starts the new
        // home's details.
        confirm(null);

        HomeDetailsActivity details = open(add, HomeDetailsActivity.class);
        idleFor(1500);
        assertEquals("Cabin", ((SettingItem) details.findViewById(R.id.si_home_name)).getItemHint());
        // One row in the details member list: the new home has a single member.
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.rv)).getAdapter().getItemCount());
        JsonObject cabin = home(appToken(), "Cabin");
        // The cloud lists three rooms for two picked presets, so one room besides the picks comes
        // with the new home.
        assertEquals(3, cabin.getAsJsonArray("roomInfoList").size());
        assertNotNull(room(cabin, presets.get(0).getRoomName()));
        assertEquals(presets.get(2).getRoomIcon(), room(cabin, presets.get(2).getRoomName()).get("roomIcon").getAsString());
        // The room manager hint is formatted with 2 and 0, matching the two picked presets.
        assertEquals(String.format(text(R.string.detail_family_page_devicecount), 2, 0),
                ((SettingItem) details.findViewById(R.id.si_room_mgr)).getItemHint());
        assertEquals("Cabin", manager.mFamilyMgrAdapter.getData().get(2).getContent());
    }

    @Test
    public void renameAHome() throws Exception {
        String account = newAccount();
        newUser(account);
        MainActivity main = startAndLogin(account);
        HomeDetailsActivity details = openHomeDetails(openHomeManager(main), "My home");

        details.findViewById(R.id.si_home_name).performClick();
        // Only spaces counts as empty: the dialog stays shown with the enter-name toast, so the
        // next confirm types into the same dialog.
        Dialog dialog = confirm("  ");
        assertTrue(dialog.isShowing());
        assertEquals(text(R.string.global_enter_name_tip), lastToast());
        confirm("Lake house");
        idleFor(1000);

        assertNotNull(home(appToken(), "Lake house"));
        assertEquals("Lake house", ((TextView) main.findViewById(R.id.tv_home_name)).getText().toString());
    }

    @Test
    public void deleteAHomeOrLeaveASharedOneButNeverTheLast() throws Exception {
        String account = newAccount();
        String mine = newUser(account);
        addHome(mine, "Cabin");
        String ownerAccount = newAccount();
        String owner = newUser(ownerAccount);
        int flat = addHome(owner, "Flat");
        // Another user owns Flat and invites this account, which accepts with its other-phone
        // token, so Flat is shared before the app logs in.
        post(owner, "u-app/auth/homeShare/user/addHomeShareMember.do",
                obj("hid", flat, "memberAccount", account, "memberName", "Guest", "userType", 9));
        post(mine, "u-app/auth/homeShare/user/acceptInvitations.do", obj("hid", flat, "hRelationStatus", 1));

        MainActivity main = startAndLogin(account);
        HomeManagerActivity manager = openHomeManager(main);
        HomeDetailsActivity cabin = openHomeDetails(manager, "Cabin");
        cabin.findViewById(R.id.btn_delete).performClick();
        confirm(null);
        assertNull(home(appToken(), "Cabin"));
        // Deleting an owned home removes it from the cloud and closes its details screen.
        assertTrue(cabin.isFinishing());

        HomeDetailsActivity shared = openHomeDetails(manager, "Flat");
        // For a shared home the same button reads as leaving the family, not deleting.
        assertEquals(text(R.string.detail_family_page_exit_family), ((Button) shared.findViewById(R.id.btn_delete)).getText().toString());
        shared.findViewById(R.id.btn_delete).performClick();
        confirm(null);
        assertNull(home(appToken(), "Flat"));
        // Leaving takes Flat off this user's list but keeps it for the owner, with one member
        // left.
        assertEquals(1, members(home(owner, "Flat")).size());

        HomeDetailsActivity last = openHomeDetails(manager, "My home");
        last.findViewById(R.id.btn_delete).performClick();
        idleFor(300);
        // With one home left the delete tap gives the delete tip toast, no dialog is confirmed,
        // and the cloud keeps that home.
        assertEquals(text(R.string.detail_family_page_delete_tip), lastToast());
        assertEquals(1, homes(appToken()).size());
    }

    /**
     * Formats each cloud member as name:userType in the cloud's order; MemberTest compares with
     * these strings too.
     */
    static List<String> members(JsonObject home) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : home.getAsJsonArray("memberList")) {
            names.add(e.getAsJsonObject().get("memberName").getAsString() + ":" + e.getAsJsonObject().get("userType").getAsInt());
        }
        return names;
    }
}

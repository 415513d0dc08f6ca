/*
 * Exercises the message centre opened from the My tab: paging, home invitations, deletion by long
 * press, the unread badge and the notification setting. Notices and invitations are put on the
 * cloud before the app starts, and each check waits with until for the asynchronous load rather
 * than a fixed idle. Rows come from adapter sections where position 0 is a header in these tests,
 * so the first message is row 1 while titles starts at index 0.
 */
package com.dradafen.iot.view.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.MessageSection;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.my.MyTabHost;
import com.dradafen.sdk.SYSdk;
import com.dradafen.smart.manager.model.HomeModel;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** The message centre behind the My tab. */
public class MessageCentreTest extends MyTabHost {

    @Test
    public void theCentreShowsAPageAndLoadsTheNextWhenPulledUp() {
        String account = newAccount();
        for (int i = 1; i <= 12; i++) {
            hosts.cloud.postNotice(account, "Notice " + i, "Text " + i);
        }
        UserMessageActivity centre = openCentre(startAs(account, PASSWORD));
        RecyclerView list = centre.findViewById(R.id.rv_msg);
        // Twelve notices but ten rows: the centre loads a page of ten, newest first.
        until("the first page", () -> titles(list).size() == 10);
        assertEquals("Notice 12", titles(list).get(0));

        pullUp(list);
        // The pull-up fetches the remaining two, appended after the first page so the oldest ends
        // last.
        until("the second page", () -> titles(list).size() == 12);
        assertEquals("Notice 1", titles(list).get(11));
    }

    @Test
    public void anAcceptedInvitationAddsTheHomeAndARefusedOneDoesNot() {
        String invitee = newAccount();
        String owner = newAccount();
        String other = newAccount();
        int joined = homeOf(owner);
        int declined = homeOf(other);
        invite(other, declined, invitee);
        // The owner's invitation is sent last, which makes it the newest.
        invite(owner, joined, invitee);
        MainActivity main = startAs(invitee, PASSWORD);
        UserMessageActivity centre = openCentre(main);
        RecyclerView list = centre.findViewById(R.id.rv_msg);
        until("both invitations", () -> titles(list).size() == 2);

        // newest first: the owner's invitation, then the other one
        View first = row(list, 1);
        first.findViewById(R.id.btn_agree).performClick();
        until("the accepted state", () -> ((TextView) row(list, 1).findViewById(R.id.item_state)).getText()
                .toString().equals(centre.getString(R.string.user_message_page_agreed)));
        row(list, 2).findViewById(R.id.btn_refuse).performClick();
        until("the refused state", () -> ((TextView) row(list, 2).findViewById(R.id.item_state)).getText()
                .toString().equals(centre.getString(R.string.user_message_page_refused)));
        // A refused invitation hides its agree and refuse buttons.
        assertEquals(View.GONE, row(list, 2).findViewById(R.id.item_action).getVisibility());

        // Home ids come from the SDK cache, so this sees what the app itself loaded; the refused
        // home is absent once the joined one arrived.
        until("the joined home in the home list", () -> homeIds().contains(joined));
        assertFalse(homeIds().contains(declined));
    }

    @Test
    public void aLongPressedMessageIsDeleted() {
        String account = newAccount();
        hosts.cloud.postNotice(account, "Keep", "kept");
        hosts.cloud.postNotice(account, "Drop", "dropped");
        UserMessageActivity centre = openCentre(startAs(account, PASSWORD));
        RecyclerView list = centre.findViewById(R.id.rv_msg);
        until("the messages", () -> titles(list).size() == 2);

        // Row 1 is Drop, the newer notice, under the header at 0.
        row(list, 1).performLongClick();
        confirm();
        until("the row to go", () -> titles(list).size() == 1);
        assertEquals("Keep", titles(list).get(0));
        centre.finish();
        // Reopened from the remembered main page, so the list is loaded again from the cloud
        // rather than kept from the finished screen.
        UserMessageActivity again = openCentre(null);
        RecyclerView reloaded = again.findViewById(R.id.rv_msg);
        until("the list from the cloud", () -> titles(reloaded).size() == 1);
        assertEquals("Keep", titles(reloaded).get(0));
    }

    @Test
    public void theUnreadBadgeCountsNewMessagesAndClearsOnceRead() {
        String account = newAccount();
        for (int i = 0; i < 3; i++) {
            hosts.cloud.postNotice(account, "Unread " + i, "");
        }
        MainActivity main = startAs(account, PASSWORD);
        openMyTab(main);
        TextView tip = main.findViewById(R.id.si_message).findViewById(R.id.item_red_tip);
        until("the badge", () -> tip.getVisibility() == View.VISIBLE && "3".equals(tip.getText().toString()));

        // a message arriving while the app runs counts once the My tab shows again
        hosts.cloud.postNotice(account, "Fresh", "");
        idleFor(500);
        // Going to the Home tab and back to the My tab is what makes the badge read the count
        // again.
        main.findViewById(R.id.rb_home).performClick();
        openMyTab(main);
        until("the badge to count it", () -> "4".equals(tip.getText().toString()));

        // Opening the centre and letting all four load marks them read; back on the main page the
        // badge hides.
        UserMessageActivity centre = open(main, R.id.si_message, UserMessageActivity.class);
        until("the messages read", () -> titles(centre.findViewById(R.id.rv_msg)).size() == 4);
        centre.finish();
        backTo(main);
        until("the badge to go", () -> tip.getVisibility() == View.GONE);
    }

    @Test
    public void messageSettingsShowAndSwitchTheAccountsChoice() {
        String account = newAccount();
        UserMessageActivity centre = openCentre(startAs(account, PASSWORD));
        UserMessageSettingsActivity settings = open(centre, R.id.tb_setting, UserMessageSettingsActivity.class);
        ImageView toggle = settings.findViewById(R.id.item_icon);
        // A new account starts with the setting off, shown by the ic_close drawable.
        assertEquals(R.mipmap.ic_close, shadowOf(toggle.getDrawable()).getCreatedFromResId());

        toggle.performClick();
        until("the switch on", () -> shadowOf(toggle.getDrawable()).getCreatedFromResId() == R.mipmap.ic_open);
        settings.finish();
        // A second settings screen reads the choice back, showing that the tap was stored for the
        // account, not just drawn.
        UserMessageSettingsActivity again = open(centre, R.id.tb_setting, UserMessageSettingsActivity.class);
        until("the account's choice", () -> shadowOf(((ImageView) again.findViewById(R.id.item_icon)).getDrawable())
                .getCreatedFromResId() == R.mipmap.ic_open);
    }

    // ------------------------------------------------------------------ steps

    private static MainActivity lastMain;

    /** My tab -> Messages (main null: the main page of the last start). */
    private static UserMessageActivity openCentre(MainActivity main) {
        // A null main reuses lastMain, so it must follow a call with a main page; lastMain is
        // static and outlives a test.
        if (main != null) {
            lastMain = main;
            openMyTab(main);
        }
        return open(lastMain, R.id.si_message, UserMessageActivity.class);
    }

    private static void invite(String owner, int hid, String invitee) {
        // Builds the JSON by hand and posts the invitation as the owner, naming the invitee Guest
        // with userType 9.
        hosts.cloud.callAs(owner, "u-app/auth/homeShare/user/addHomeShareMember.do",
                "{\"hid\":" + hid + ",\"memberAccount\":\"" + invitee + "\",\"memberName\":\"Guest\",\"userType\":9}");
    }

    private static List<Integer> homeIds() {
        List<Integer> ids = new ArrayList<>();
        for (HomeModel home : SYSdk.getCacheInstance().getHomeList()) {
            ids.add(home.getHomeId());
        }
        return ids;
    }

    /** The titles of the message rows (headers left out), top down. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        // The adapter's data mixes header and message sections; only messages count.
        for (MessageSection section : ((MessageListAdapter) list.getAdapter()).getData()) {
            if (!section.isHeader) {
                titles.add(section.title);
            }
        }
        return titles;
    }

    /** Scrolls to the end and drags the list up past the footer, as a finger would. */
    private static void pullUp(RecyclerView list) {
        // Scrolls to the last row and asserts the list cannot go further down, so the drag below
        // pulls past the footer instead of scrolling.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        idleFor(200);
        assertFalse(list.canScrollVertically(1));
        // Events are dispatched to the list's parent layout, not to the list itself.
        View layout = (View) list.getParent();
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f;
        float y = layout.getHeight() * 0.8f;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++) {
            // Ten moves, 16 ms and 60 px apart, drag the finger up 600 px from 80% of the height;
            // on a 1000 px layout from y 800 to y 200, where the up lands.
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y - i * 60, 0));
        }
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y - 600, 0));
        idleFor(200);
    }
}

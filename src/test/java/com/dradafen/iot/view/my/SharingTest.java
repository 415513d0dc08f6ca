/*
 * Drives the sharing screens end to end against the cloud behind hosts.cloud. One test has an
 * owner share a device by account and later revoke it from the My tab. The other has a friend who
 * received a share remove it from the device's settings. Each test makes fresh accounts and a
 * device on the cloud, starts the app as one user and walks from activity to activity, polling
 * with until or idleFor for asynchronous results. It then asks the cloud's share list directly, so
 * the outcome is checked at the server as well as on screen.
 */
package com.dradafen.iot.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.CardBean;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.device.settings.SettingActivity;
import com.dradafen.iot.view.device.settings.share.ShareDeviceToUserActivity;
import com.dradafen.iot.view.device.settings.share.SharedPersonActivity;
import com.dradafen.sdk.SYSdk;

import org.junit.Test;

/** Sharing a device with another account, and the devices shared with me. */
public class SharingTest extends MyTabHost {

    /**
     * Passed to the cloud's addDevice together with a display name; both tests create their device
     * with this same value.
     */
    private static final String SOCKET = "00010101000101";

    /**
     * The share is first tried with an empty account and refused with a toast, then made with the
     * friend's account; it is then found again under My tab's shared devices and revoked there.
     */
    @Test
    public void aDeviceIsSharedItsSharesAreListedAndOneIsRevoked() {
        String owner = newAccount();
        String friend = newAccount();
        // did is the cloud's id for the new device; openSettings finds the home card by it and the
        // final share-list request names it.
        int did = hosts.cloud.addDevice(owner, SOCKET, "Desk socket");
        MainActivity main = startAs(owner, PASSWORD);
        SettingActivity settings = openSettings(main, did);
        View share = settings.findViewById(R.id.ssi_share_device);
        assertEquals(View.GONE, share.getVisibility());

        share.performClick();
        SharedPersonActivity people = next(settings, SharedPersonActivity.class);
        // Gives SharedPersonActivity time to load its list, which is still empty, so ll_empty is
        // visible when checked.
        idleFor(500);
        assertEquals(View.VISIBLE, people.findViewById(R.id.ll_empty).getVisibility());
        ShareDeviceToUserActivity to = open(people, R.id.btn_add, ShareDeviceToUserActivity.class);
        // With et_account still empty the share is refused with the not-null toast and the page
        // stays open.
        to.findViewById(R.id.btn_share).performClick();
        assertToast(R.string.share_device_accout_not_null, to);
        idleFor(100);
        ((EditText) to.findViewById(R.id.et_account)).setText(friend);
        to.findViewById(R.id.btn_share).performClick();
        // The page finishes itself once the share is accepted, so until polls for that instead of
        // sleeping a fixed time.
        until("the share", to::isFinishing);
        RecyclerView shares = people.findViewById(R.id.rv);
        // The friend's row appears only after the list reloads, so the count is polled; exactly
        // one row is expected because the list was empty before.
        until("the friend in the list", () -> shares.getAdapter().getItemCount() == 1);
        assertEquals(friend, text(row(shares, 0), R.id.item_hint));
        // Both pages are closed so main is on top again before the My tab is opened.
        people.finish();
        settings.finish();

        // My tab -> shared devices -> the people it is shared with -> revoke
        openMyTab(main);
        SharedDeviceListActivity devices = open(main, R.id.si_share, SharedDeviceListActivity.class);
        RecyclerView list = devices.findViewById(R.id.rv);
        until("the shared device", () -> list.getAdapter().getItemCount() == 1);
        assertEquals("Desk socket", text(row(list, 0), R.id.item_title));
        // Only the leading digit, the one share made above, is checked; the rest of the text is
        // left free.
        assertTrue(text(row(list, 0), R.id.item_num).startsWith("1"));
        clickRow(list, 0);
        SharedPersonActivity sharedWith = next(devices, SharedPersonActivity.class);
        RecyclerView rows = sharedWith.findViewById(R.id.rv);
        until("the share", () -> rows.getAdapter().getItemCount() == 1);
        // Delete asks for confirmation, and confirm accepts the dialog so the revoke is sent.
        row(rows, 0).findViewById(R.id.btn_delete).performClick();
        confirm();
        until("the share to go", () -> rows.getAdapter().getItemCount() == 0);
        assertEquals(View.VISIBLE, sharedWith.findViewById(R.id.ll_empty).getVisibility());
        // Asks the cloud as the owner for the device's share list; the friend's account must no
        // longer appear anywhere in the response body.
        assertFalse(hosts.cloud.callAs(owner, "u-app/auth/deviceShare/get/userShareList.do", "{\"deviceId\":" + did + "}")
                .contains(friend));
    }

    /**
     * The share is made straight through the cloud API, so the only UI path tested is the
     * recipient removing it.
     */
    @Test
    public void aDeviceSharedWithMeIsShownAndICanRemoveIt() {
        String owner = newAccount();
        String friend = newAccount();
        int did = hosts.cloud.addDevice(owner, SOCKET, "Hall socket");
        // The owner's request carries the device id and the friend's account as userInfo.
        hosts.cloud.callAs(owner, "u-app/auth/deviceShare/add/userAddDeviceShare.do",
                "{\"deviceId\":" + did + ",\"userInfo\":\"" + friend + "\"}");
        MainActivity main = startAs(friend, PASSWORD);
        SettingActivity settings = openSettings(main, did);
        TextView remove = settings.findViewById(R.id.tv_device_delete);
        // For a device held only by share, the bottom action reads as removing the share rather
        // than deleting the device.
        assertEquals(settings.getString(R.string.device_setting_remove_shared), remove.getText().toString());

        remove.performClick();
        confirm();
        until("the page to close", settings::isFinishing);
        assertToast(R.string.global_tip_remove_share_success, settings);
        // The SDK's device cache is polled until it no longer holds the id, showing the local copy
        // was dropped as well.
        until("the device to leave my list", () -> SYSdk.getCacheInstance().getDeviceForId(did) == null);
        assertFalse(hosts.cloud.callAs(owner, "u-app/auth/deviceShare/get/userShareList.do", "{\"deviceId\":" + did + "}")
                .contains(friend));
    }

    /** Home tab: taps the device's card, then the control screen's settings button. */
    private static SettingActivity openSettings(MainActivity main, int did) {
        // The home cards load asynchronously, so the search is polled first; the second call then
        // returns the same list for the click.
        until("the device on the home page", () -> cardList(main.getWindow().getDecorView(), did) != null);
        RecyclerView cards = cardList(main.getWindow().getDecorView(), did);
        int position = position(cards, did);
        clickRow(cards, position);
        // awaitAny returns the activity main starts next, the device's control screen, whose class
        // the test does not pin down; only its tb_setting button is used.
        Activity control = awaitAny(main);
        return open(control, R.id.tb_setting, SettingActivity.class);
    }

    /** The shown device list of the home page that holds the device's card. */
    private static RecyclerView cardList(View view, int did) {
        // Matches only a shown rv_device list whose adapter holds the device; the tree can hold
        // more than one such list, so hidden ones and ones without the card are passed over.
        if (view instanceof RecyclerView && view.getId() == R.id.rv_device && view.isShown()
                && position((RecyclerView) view, did) >= 0) {
            return (RecyclerView) view;
        }
        // Depth-first over the children in order; the first match wins, and null means this
        // subtree has none.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = cardList(((ViewGroup) view).getChildAt(i), did);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Scans the adapter data for the CardBean whose device model has the id; cards with no
     * deviceModel are skipped, and -1 means not found, which cardList treats as no match. The
     * casts require a BaseQuickAdapter holding CardBeans.
     */
    private static int position(RecyclerView cards, int did) {
        java.util.List<?> data = ((BaseQuickAdapter<?, ?>) cards.getAdapter()).getData();
        for (int i = 0; i < data.size(); i++) {
            CardBean card = (CardBean) data.get(i);
            if (card.deviceModel != null && card.deviceModel.getDeviceId() == did) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Throws ClassCastException if the view with that id is not a TextView.
     */
    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}

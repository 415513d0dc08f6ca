/*
 * Runs the login page against the cloud in three cases: the permission prompt followed by a good
 * login, a wrong password, and empty fields. openLogin grants the two asked permissions before
 * building the page, so the last two tests have no prompt in the way. Only the first test answers
 * the prompt by hand. The good login waits for the next started activity, while the wrong-password
 * test waits for the login button to be enabled again before reading the toast.
 */
package com.dradafen.iot.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;

import com.dradafen.iot.R;

import me.weyye.hipermission.PermissionActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.AppHost;

public class LoginActivityTest extends AppHost {

    /**
     * The two permissions the login page asks for, granted together in openLogin and in the first
     * test.
     */
    private static final String[] ASKED = {Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /** The login page asks for its permissions, then logs in with an account of the cloud and opens the main screen. */
    @Test
    public void logsInWithAnAccountOfTheCloud() {
        String account = newAccount();
        hosts.cloud.createUser(account, "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // the host answers the permission request: the user taps "Next" and grants both
        AlertDialog ask = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The positive button of the page's own dialog leads to the library's PermissionActivity
        // being started.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleFor(100);
        // Robolectric does not run started activities by itself, so the request page is built from
        // the intent the login page started.
        PermissionActivity request = Robolectric.buildActivity(PermissionActivity.class,
                shadowOf(login).getNextStartedActivity()).setup().get();
        // the system's permission dialog; the user allows both
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(request).getNextStartedActivity().getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        // Feeds the page the result for the request code it last used, with both permissions
        // granted.
        request.onRequestPermissionsResult(shadowOf(request).getLastRequestedPermission().requestCode, ASKED, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertTrue(request.isFinishing());
        // Only the request page closes; the login page stays beneath it.
        assertTrue(!login.isFinishing());

        typeInto(login, R.id.set_account, account);
        typeInto(login, R.id.set_pwd, "secret1");
        login.findViewById(R.id.bt_login).performClick();
        // The login goes out to the cloud, so the test waits for the main screen's start rather
        // than for a fixed time.
        idleUntil(() -> shadowOf(login).peekNextStartedActivity() != null, 10000);
        next(login, MainActivity.class);
        assertTrue(login.isFinishing());
        assertEquals(login.getString(R.string.global_tip_login_success), ShadowToast.getTextOfLatestToast());
    }

    /** A wrong password shows the cloud's message and leaves the user on the login page, ready to retry. */
    @Test
    public void wrongPasswordShowsTheMessageAndStays() {
        String account = newAccount();
        hosts.cloud.createUser(account, "secret1");
        LoginActivity login = openLogin();
        typeInto(login, R.id.set_account, account);
        typeInto(login, R.id.set_pwd, "secret2");
        login.findViewById(R.id.bt_login).performClick();
        // Once the button is enabled again the call has ended, and only then is the toast read.
        idleUntil(() -> login.findViewById(R.id.bt_login).isEnabled(), 10000);

        // This text comes from the cloud's reply, not from a string resource.
        assertEquals("wrong password", ShadowToast.getTextOfLatestToast());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    /** An empty account or password is refused before anything is sent. */
    @Test
    public void emptyFieldsAreRefused() {
        LoginActivity login = openLogin();
        typeInto(login, R.id.set_pwd, "secret1");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.global_tip_phone_not_null), ShadowToast.getTextOfLatestToast());

        idleFor(1100); // past the double-tap guard
        typeInto(login, R.id.set_account, newAccount());
        typeInto(login, R.id.set_pwd, "");
        login.findViewById(R.id.bt_login).performClick();
        assertEquals(login.getString(R.string.global_tip_pwd_not_null), ShadowToast.getTextOfLatestToast());
        // Allows time for any delayed start before checking that none happened.
        idleFor(500);
        assertNull(shadowOf(login).getNextStartedActivity());
        assertTrue(login.findViewById(R.id.bt_login).isEnabled());
    }

    private static LoginActivity openLogin() {
        // Granting both permissions before the page opens means no prompt stands between the test
        // and the fields.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(ASKED);
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }
}

/*
 * Exercises the account pages behind the My tab end to end: nickname, avatar, password, logout,
 * cache clearing and service region. Each test starts from a new cloud account and a real login.
 * Picker, camera and cropper replies are answered by hand through ShadowActivity: the test
 * consumes the started intent, writes the bytes where the app asked, and feeds back a result.
 * Results are checked on the page and also on the cloud host or in the SDK cache. State outlives a
 * test here: the SDK's user cache, CacheStore, the static OssManager.instance and the current
 * country code, which the region test puts back when it ends.
 */
package com.dradafen.iot.view.my;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.LoginActivity;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.WelcomeActivity;
import com.dradafen.sdk.SYSdk;

import app.oss.OssManager;
import app.util.CacheStore;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import javax.imageio.ImageIO;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The account jobs behind the My tab. */
public class ProfileTest extends MyTabHost {

    @Test
    public void nicknameChangesAndAnEmptyOneIsRefused() {
        String account = newAccount();
        MainActivity main = startAs(account, PASSWORD);
        openMyTab(main);
        UserInfoActivity info = open(main, R.id.view_top, UserInfoActivity.class);

        info.findViewById(R.id.si_name).performClick();
        Dialog dialog = lastDialog();
        EditText name = dialog.findViewById(R.id.et_name);
        // A name of only spaces must be refused like an empty one: a toast appears and the dialog
        // stays open.
        name.setText("  ");
        dialog.findViewById(R.id.alert_ok).performClick();
        assertToast(R.string.global_enter_name_tip, info);
        assertTrue(dialog.isShowing());

        name.setText("Robin");
        dialog.findViewById(R.id.alert_ok).performClick();
        // The profile page updates its row only after the cloud replies, so the row's hint is
        // polled.
        until("the new name on the page", () -> "Robin".equals(((SettingItem) info.findViewById(R.id.si_name)).getItemHint()));
        // Closing the profile page returns to the main page, which must then show the new name in
        // its header.
        info.finish();
        idleFor(300);
        assertEquals("Robin", ((TextView) main.findViewById(R.id.tv_user_name)).getText().toString());
        // the cloud keeps it: the next login shows it
        MainActivity again = logIn(logOut(main), account, PASSWORD);
        // A logout and a fresh login reload the user from the cloud, so the name seen after this
        // comes from the server and not from local state.
        openMyTab(again);
        assertEquals("Robin", ((TextView) again.findViewById(R.id.tv_user_name)).getText().toString());
    }

    @Test
    public void avatarFromGalleryAndFromCameraIsUploadedAndShown() throws Exception {
        MainActivity main = startAs(newAccount(), PASSWORD);
        openMyTab(main);
        UserInfoActivity info = open(main, R.id.iv_user_icon, UserInfoActivity.class);
        ShadowActivity page = shadowOf(info);

        // gallery: the picker hands back a picture, the cropper writes where it is told
        byte[] picture = jpeg(0x3366cc);
        // Position 1 of the source dialog is the gallery, which starts an ACTION_PICK request.
        chooseSource(info, 1);
        // Taking the started request off the shadow lets receiveResult match the reply to it.
        Intent pick = page.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.jpg");
        write(picked, picture);
        // The gallery reply carries a file URI to the picked picture, as a system picker would.
        page.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        crop(info, picture);
        // With no previous URL, any non-empty avatar URL is accepted; it is kept so the camera
        // round can demand a different one.
        String first = shownAvatar(info, picture, null);

        // camera: the permission is granted, the camera writes to the URI it is given
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // A different colour gives different JPEG bytes, so the cloud comparison below tells the
        // two uploads apart.
        byte[] photo = jpeg(0xcc3300);
        chooseSource(info, 0);
        Intent capture = page.getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The camera request names where the photo should go; the app reads it from there, so the
        // test writes the bytes through the content resolver to that URI.
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        try (OutputStream out = info.getContentResolver().openOutputStream(output)) {
            out.write(photo);
        }
        // The camera reply carries no data, because the photo is already at the output URI.
        page.receiveResult(capture, Activity.RESULT_OK, null);
        crop(info, photo);
        shownAvatar(info, photo, first);
    }

    @Test
    public void anAvatarChosenWhileTheTokenRequestIsRunningIsUploaded() throws Exception {
        MainActivity main = startAs(newAccount(), PASSWORD);
        openMyTab(main);
        UserInfoActivity info = open(main, R.id.iv_user_icon, UserInfoActivity.class);
        byte[] picture = jpeg(0x33cc66);
        chooseSource(info, 1);
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        File picked = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "picked.jpg");
        write(picked, picture);
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // as after a new login: no token is held, so the upload meets the start's token request
        CacheStore.remove("DATA_USER_OSS_TOKEN");
        OssManager.instance = null;
        // The crop result now starts the upload while no token is held, and the avatar must still
        // reach the cloud.
        crop(info, picture);
        shownAvatar(info, picture, null);
    }

    @Test
    public void passwordChangeRefusesAWrongOldOneThenLogsInWithTheNewOne() {
        String account = newAccount();
        MainActivity main = startAs(account, PASSWORD);
        openMyTab(main);
        SafeActivity safe = open(main, R.id.si_safe, SafeActivity.class);

        fillPasswords(safe, "wrong-old", "newpass456");
        // The refusal is matched as literal text, not as a string resource.
        until("the refusal", () -> "wrong old password".equals(lastToast()));
        // A refused change leaves the page open for another try.
        assertFalse(safe.isFinishing());
        // Lets a second pass before the form is sent again.
        idleFor(1000);

        fillPasswords(safe, PASSWORD, "newpass456");
        until("the page closes", safe::isFinishing);
        assertToast(R.string.global_tip_modify_success, safe);

        LoginActivity login = logOut(main);
        // logIn waits for the main page and fails if a different activity is started, so this
        // login proves the new password works.
        MainActivity again = logIn(login, account, "newpass456");
        assertNotNull(again);
    }

    @Test
    public void logOutEndsTheSessionAndTheNextStartShowsTheLoginPage() {
        MainActivity main = startAs(newAccount(), PASSWORD);
        openMyTab(main);
        UserInfoActivity info = open(main, R.id.view_top, UserInfoActivity.class);
        // this brand hides the logout button of the profile page; the settings page has it
        assertEquals(View.GONE, info.findViewById(R.id.bt_logout).getVisibility());
        // The profile page is closed so logOut can go through the settings page of the main
        // activity.
        info.finish();

        logOut(main);
        // Logging out clears the SDK's cached user once the app has handled the logout, so this is
        // polled.
        until("the local session to go", () -> SYSdk.getCacheInstance().getUser() == null);
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        idleFor(1500);
        // A new welcome page now goes straight to login without the consent page that startAs
        // meets, so consent stays recorded after logout.
        next(welcome, LoginActivity.class);
    }

    @Test
    public void clearingTheCacheEmptiesTheCacheFolder() throws Exception {
        MainActivity main = startAs(newAccount(), PASSWORD);
        // A 300 KiB file in the cache folder makes the settings row's size start with "300".
        File junk = new File(main.getCacheDir(), "junk.bin");
        write(junk, new byte[300 * 1024]);
        openMyTab(main);
        MySettingActivity settings = open(main, R.id.si_about, MySettingActivity.class);
        DeviceSettingItem cache = settings.findViewById(R.id.si_cache);
        // The row's text is passed as the message, so a failure shows the size the page actually
        // displayed.
        assertTrue(cache.getContent(), cache.getContent().startsWith("300"));

        cache.performClick();
        // Clearing runs only after the confirmation dialog's OK button.
        confirm();
        assertFalse(junk.exists());
        assertToast(R.string.global_tip_clean_success, settings);
        // After clearing, the row's size must start with "0".
        assertTrue(cache.getContent(), cache.getContent().startsWith("0"));
    }

    @Test
    public void serviceRegionIsChosenFromTheHiddenRow() {
        // The current code is saved so it can be restored at the end; the SDK keeps it across
        // tests.
        String before = SYSdk.getResourceManager().getCurrentCountryCode();
        MainActivity main = startAs(newAccount(), PASSWORD);
        // Logging out is how the test reaches a login page that has the region row.
        LoginActivity login = logOut(main);
        View row = login.findViewById(R.id.rl_country);
        assertEquals(View.GONE, row.getVisibility());

        row.performClick();
        CountrySelectedActivity regions = next(login, CountrySelectedActivity.class);
        RecyclerView list = regions.findViewById(R.id.rv);
        // The list is filled from the cloud, so this waits for more than one row before picking
        // position 1.
        until("the regions from the cloud", () -> list.getAdapter().getItemCount() > 1);
        clickRow(list, 1);
        // Choosing a row only marks it; the toolbar menu button applies the choice and closes the
        // page.
        regions.findViewById(R.id.tb_menu).performClick();
        assertTrue(regions.isFinishing());
        idleFor(200);
        // The region at position 1 must carry country code 852, both in the SDK and on the login
        // page.
        assertEquals("852", SYSdk.getResourceManager().getCurrentCountryCode());
        assertTrue(((TextView) login.findViewById(R.id.tv_country)).getText().toString().contains("852"));
        SYSdk.getResourceManager().setCurrentCountry(before); // the SDK outlives this test
    }

    // ------------------------------------------------------------------ steps

    /** My tab -> settings -> log out, confirmed: the login page. */
    private static LoginActivity logOut(MainActivity main) {
        // Switches to the My tab again, since the main page may be showing another tab by now.
        openMyTab(main);
        MySettingActivity settings = open(main, R.id.si_about, MySettingActivity.class);
        settings.findViewById(R.id.bt_logout).performClick();
        confirm();
        // The login page only starts after the logout reply arrives, so this waits for it, with
        // await's twenty-second limit.
        LoginActivity login = await(settings, LoginActivity.class);
        idleFor(500);
        return login;
    }

    /**
     * Both new-password fields always get the same value, so only the old password can make the
     * change fail.
     */
    private static void fillPasswords(SafeActivity safe, String old, String fresh) {
        ((SuperEditText) safe.findViewById(R.id.set_old_pwd)).setEditText(old);
        ((SuperEditText) safe.findViewById(R.id.set_pwd)).setEditText(fresh);
        ((SuperEditText) safe.findViewById(R.id.set_pwd2)).setEditText(fresh);
        safe.findViewById(R.id.bt_ok).performClick();
    }

    /** The avatar dialog: 0 = camera, 1 = gallery. */
    private static void chooseSource(UserInfoActivity info, int position) {
        // Tapping the avatar opens a list dialog; the RecyclerView inside it is what clickRow
        // works on.
        info.findViewById(R.id.iv_user_icon).performClick();
        idleFor(200);
        clickRow(lastDialog().findViewById(R.id.alert_list), position);
        idleFor(200);
    }

    /** Answers the crop request as the system cropper: the cropped picture goes to its output. */
    private static void crop(UserInfoActivity info, byte[] cropped) throws Exception {
        // Takes the crop request the app started after receiving the picture.
        Intent crop = shadowOf(info).getNextStartedActivityForResult().intent;
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        Uri output = crop.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Treats the output URI's path as a local file path and writes the cropped bytes there, as
        // the cropper would.
        write(new File(output.getPath()), cropped);
        // The crop reply is an empty intent; the app is expected to read the picture from its own
        // output path.
        shadowOf(info).receiveResult(crop, Activity.RESULT_OK, new Intent());
    }

    /** Waits for the new avatar URL, checks the cloud holds the picture and the page shows it. */
    private static String shownAvatar(UserInfoActivity info, byte[] picture, String previous) {
        // Passes only when the cached user has a non-empty URL that differs from previous, so an
        // old avatar cannot satisfy the wait.
        until("the new avatar URL", () -> {
            String url = SYSdk.getCacheInstance().getUser().getUrl();
            return url != null && !url.isEmpty() && !url.equals(previous);
        });
        String url = SYSdk.getCacheInstance().getUser().getUrl();
        // The cloud host must store exactly the bytes given, under the path of the avatar URL.
        assertArrayEquals(picture, hosts.cloud.getObject(Uri.parse(url).getPath()));
        ImageView icon = info.findViewById(R.id.iv_user_icon);
        // The page counts as showing the avatar once the icon holds any drawable.
        until("the avatar on the page", () -> icon.getDrawable() != null);
        return url;
    }

    private static byte[] jpeg(int rgb) throws Exception {
        // An 8x8 picture filled with one colour is enough to tell uploads apart by their bytes.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // ImageIO encodes the picture as JPEG, so the same colour always yields the same bytes
        // within one run.
        ImageIO.write(image, "jpg", out);
        return out.toByteArray();
    }

    private static void write(File file, byte[] data) throws Exception {
        // Creates missing parent folders first, so writes into the external-files or cache folder
        // do not fail for lack of a directory.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
    }
}

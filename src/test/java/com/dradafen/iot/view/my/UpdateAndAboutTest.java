/*
 * Checks the update page, which is driven by Bugly Beta's upgrade info, and the about page with
 * its two document links. The upgrade test first clears the info to see the no-update layout. It
 * then PUTs an APK body to the test server, sets an UpgradeInfo pointing at it, and follows the
 * download until the button offers install and an install intent is started. Beta's upgrade info
 * is static, so it is cleared after each test and no later test sees an offer.
 */
package com.dradafen.iot.view.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.view.MainActivity;
import com.tencent.bugly.beta.Beta;
import com.tencent.bugly.beta.UpgradeInfo;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Checking for an update, the about page and the documents it links to. */
public class UpdateAndAboutTest extends MyTabHost {

    @After
    public void noUpgrade() {
        Beta.setUpgradeInfo(null);
    }

    @Test
    public void anOfferedUpgradeIsShownDownloadedAndInstalledAndNoneOtherwise() throws Exception {
        // Cleared here too, so this test does not depend on what ran before it.
        Beta.setUpgradeInfo(null);
        MainActivity main = startAs(newAccount(), PASSWORD);
        openMyTab(main);
        UpdateActivity none = open(main, R.id.si_update, UpdateActivity.class);
        assertEquals(View.VISIBLE, none.findViewById(R.id.ll_update_no).getVisibility());
        assertEquals(View.GONE, none.findViewById(R.id.rl_update_yes).getVisibility());
        none.finish();

        // The bytes only have to be served back; their length becomes fileSize, so the announced
        // size matches what was published.
        byte[] apk = "PK-upgrade-2.4.0".getBytes("UTF-8");
        String url = publish("standin-bucket/app/upgrade-2.4.0.apk", apk);
        UpgradeInfo upgrade = new UpgradeInfo();
        upgrade.versionCode = 240;
        upgrade.versionName = "2.4.0";
        upgrade.newFeature = "Starts faster";
        upgrade.apkUrl = url;
        upgrade.fileSize = apk.length;
        Beta.setUpgradeInfo(upgrade);
        // Lets the app pick up the new upgrade info before the page is opened again.
        idleFor(1000);
        UpdateActivity offer = open(main, R.id.si_update, UpdateActivity.class);
        assertEquals(View.VISIBLE, offer.findViewById(R.id.rl_update_yes).getVisibility());
        assertTrue(((TextView) offer.findViewById(R.id.tv_new)).getText().toString().endsWith("2.4.0"));
        assertEquals("Starts faster", ((TextView) offer.findViewById(R.id.tv_content)).getText().toString());
        // The current version text comes from the app under test, the same name the about test
        // expects after "Version".
        assertEquals("Current version: 2.3.4_200114_rc", ((TextView) offer.findViewById(R.id.tv_current)).getText().toString());

        // The click starts the download; the same button's label turns to the install text once it
        // ends, which is what until waits for.
        offer.findViewById(R.id.btn_update).performClick();
        Button button = offer.findViewById(R.id.btn_update);
        until("the download", () -> offer.getString(R.string.update_page_install).contentEquals(button.getText()));
        // The next activity the application started must be the installer request: ACTION_VIEW
        // with the Android package MIME type.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
    }

    /**
     * About is reached through My settings; the agreement and the privacy page are both
     * WebviewActivity, told apart by the URL their WebView last loaded.
     */
    @Test
    public void aboutShowsTheVersionAndOpensTheAgreementAndPrivacyPages() {
        MainActivity main = startAs(newAccount(), PASSWORD);
        openMyTab(main);
        MySettingActivity settings = open(main, R.id.si_about, MySettingActivity.class);
        AboutActivity about = open(settings, R.id.si_about, AboutActivity.class);
        assertEquals("Version 2.3.4_200114_rc", ((TextView) about.findViewById(R.id.tv_version)).getText().toString());

        WebviewActivity agreement = open(about, R.id.si_user_protocol, WebviewActivity.class);
        assertEquals(about.getString(R.string.text_protocol_title), ((TextView) agreement.findViewById(R.id.tb_title)).getText().toString());
        assertTrue(shadowOf((WebView) agreement.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("user_agreement.html"));
        idleFor(1000);
        WebviewActivity privacy = open(about, R.id.si_private, WebviewActivity.class);
        assertTrue(shadowOf((WebView) privacy.findViewById(R.id.webview)).getLastLoadedUrl().endsWith("privacy.html"));
    }

    /** Puts a file on the stand-in's object store, as the publisher of an upgrade would; returns its URL. */
    private static String publish(String path, byte[] data) throws Exception {
        // path is appended as is, so serverUrl must end with a separator.
        String url = hosts.serverUrl() + path;
        HttpURLConnection put = (HttpURLConnection) new URL(url).openConnection();
        put.setRequestMethod("PUT");
        // Needed before getOutputStream so the PUT can carry a body.
        put.setDoOutput(true);
        try (OutputStream out = put.getOutputStream()) {
            out.write(data);
        }
        // Any status but 200 fails here instead of later at download time.
        assertEquals(200, put.getResponseCode());
        put.disconnect();
        return url;
    }
}

/*
 * Shows the about screen: a formatted app version line, a fixed device version hint on the update
 * row, and rows that open the update screen or the privacy and user agreement pages in
 * WebviewActivity. Taps on the server-address text are counted in mLogIndex. From the eleventh tap
 * on, each tap pops a dialog of build and screen metrics, and every eleventh tap also opens a
 * debug switch dialog. The bound view fields stay null until ButterKnife.bind runs in initView.
 */
package com.dradafen.iot.view.my;

import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.VersionUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.ui.dialog.AlertMsgDialog;
import com.dradafen.iot.ui.item.SettingItem;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.manager.pid.BrandType;

import org.litepal.LitePalApplication;

public class AboutActivity extends BaseActionActivity {
    @BindView(R.id.si_update)
    SettingItem mSiUpdate;
    @BindView(R.id.si_user_protocol)
    SettingItem mSiUserProtocol;
    @BindView(R.id.tv_version)
    TextView tvVersion;
    /**
     * Tap counter for the server-address text. It starts at 1 and rises by one per tap in
     * onViewClicked(), and nothing in this class resets it.
     */
    private int mLogIndex = 1;
    @BindView(R.id.si_private)
    SettingItem mSiPrivate;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_about);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.about_us_page_title));
        initBlackStatusBar();
    }

    /**
     * Opens the store details page for a fixed package through a market: URI. When no installed
     * app handles that scheme, startActivity throws ActivityNotFoundException, which is caught and
     * only logged.
     */
    private void goToMarket() {
        String marketPkgName = "com.tencent.news";
        Uri uri = Uri.parse("market://details?id=" + marketPkgName);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException anf) {
            anf.printStackTrace();
        }
    }

    private void share() {
    }

    @Override
    protected void initVariables() {
        // Fills the page's version template with the app version name reported by VersionUtil.
        String format = String.format(getResources().getString(R.string.about_us_page_info), VersionUtil.getVersionName(App.getApp()));
        tvVersion.setText(format);
        // The device version on the update row is a fixed string with its trailing "_rc" marker
        // removed.
        String currentDeviceVersion = "2.3.4_200114_rc".replace("_rc", "");
        mSiUpdate.setItemHint(currentDeviceVersion);

    }

    @Override
    protected void initListener() {
        // Hidden build and screen info after more than ten taps
        findViewById(R.id.tv_server_address).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Trace: taps one to ten find mLogIndex at 1 to 10 and show nothing. Tap eleven
                // finds 11, so this info dialog and, through onViewClicked(), the debug switch
                // dialog both appear. Tap twelve finds 12 and shows only this dialog, and tap
                // twenty-two shows both again.
                if (mLogIndex > 10) {
                    // Metrics are read from the current resources, so they reflect the screen and
                    // density at the moment of the tap.
                    DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
                    String msg = "http://iot.vendor.example:9003" + "\n" + "tcp://mq.vendor.example:1883" + "\n"
                            + "Brand:" + "Vendor" + "  BuglyId:" + "YOUR_BUGLY_APP_ID" + "\n"
                            + "VersionCode:" + "73" + "  VersionName:" + "2.3.4" + "\n"
                            + "ApplicationId:" + "com.example.vendoriot" + "\n"
                            + "Is Differentiate brand:" + "false" + "\n"
                            + "Build Time:" + "2020-01-14 06:49:05" + "\n"
                            + "screenWidth:" + displayMetrics.widthPixels + " screenHeight:" + displayMetrics.heightPixels + "\n"
                            + "xdpi:" + displayMetrics.xdpi + " ydpi:" + displayMetrics.ydpi + "\n"
                            + "densityDpi:" + (float) displayMetrics.densityDpi + " density:" + displayMetrics.density + "\n"
                            + "scaledDensity:" + displayMetrics.scaledDensity;

                    new AlertMsgDialog(AboutActivity.this, msg, null).show();
                }
                // setOnClickListener replaces any listener already on the view, so the counting
                // step is invoked here by hand. The check above sees the counter before this tap's
                // increment.
                onViewClicked();
            }
        });

    }

    @OnClick({R.id.tv_server_address})
    public void onViewClicked() {
        try {
            // True when the counter is a multiple of eleven: 11, 22, 33 and so on.
            if (mLogIndex % 11 == 0) {
                String[] items = {"open log", "open udp log"};
                // Initial check states: the first item mirrors LogUtil.LOGV and the second always
                // starts unchecked.
                final boolean[] multiplies = new boolean[]{LogUtil.LOGV, false};
                AlertDialog.Builder multiChoiceDialog =
                        new AlertDialog.Builder(this);
                multiChoiceDialog.setTitle("debug switch");
                // Not cancelable, so back presses and outside taps do not dismiss it; only the
                // close button does.
                multiChoiceDialog.setCancelable(false);
                multiChoiceDialog.setMultiChoiceItems(items, multiplies,
                        new DialogInterface.OnMultiChoiceClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which, boolean isChecked) {
                            }
                        });
                multiChoiceDialog.setNegativeButton("close", null);
                multiChoiceDialog.show();
            }
            // Incremented after the check, so each tap tests the value left by the previous tap.
            mLogIndex++;
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @OnClick({R.id.si_user_protocol, R.id.si_update, R.id.si_private})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.si_private:
                // Built with the application context and an explicit class, then launched from
                // this activity with title and url extras.
                Intent intent = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
                intent.putExtra("title", getString(R.string.text_private_title));
                // The brand name is compared with a fixed name. On a match, the brand's own
                // privacy page is loaded; otherwise one of two language variants is chosen by
                // LanguageUtils.isLunarSetting.
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    intent.putExtra("url", "http://docs.vendor.example/vendor_privacy.html");
                } else {
                    if (LanguageUtils.isLunarSetting(AboutActivity.this)) {
                        intent.putExtra("url", "http://mesh.example/mesh_smart_privacy_cn.html");
                    } else {
                        intent.putExtra("url", "http://mesh.example/mesh_smart_privacy_en.html");
                    }
                }
                startActivity(intent);
                break;
            case R.id.si_update:
                startActivity(UpdateActivity.class);
                break;
            case R.id.si_user_protocol:
                Intent askQuestionIntent = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
                askQuestionIntent.putExtra("title", getString(R.string.text_protocol_title));
                // Same brand and language choice as the privacy row, applied to the user agreement
                // pages.
                String currentBrand = BrandType.SYKJ.getName();
                if ("NVC".equals(currentBrand)) {
                    askQuestionIntent.putExtra("url", "http://docs.vendor.example/vendor_user_agreement.html");
                } else {

                    if (LanguageUtils.isLunarSetting(AboutActivity.this)) {
                        askQuestionIntent.putExtra("url", "http://mesh.example/mesh_smart_user_agreement_cn.html");
                    } else {
                        askQuestionIntent.putExtra("url", "http://mesh.example/mesh_smart_user_agreement_en.html");
                    }
                }
                startActivity(askQuestionIntent);
                break;
        }
    }

}

/*
 * Shows a consent screen whose text embeds two tappable links, one opening the user agreement and
 * one the privacy policy in WebviewActivity, each choosing its page URL from the brand name and
 * the language setting. The inflated root is kept in a field so that initVariables and
 * initListener can find their widgets in it. Agreeing stores a permission flag in shared
 * preferences and opens the main or login screen, chosen by a stored login flag; declining exits
 * the app through AppManager.
 */
package com.dradafen.iot.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.my.WebviewActivity;
import com.dradafen.iot.manager.pid.BrandType;

import org.litepal.LitePalApplication;

public class PermessionActivity extends BaseActionActivity {


    /**
     * Root of the inflated layout; initVariables and initListener call findViewById on it, so
     * initView must have set it before they run.
     */
    private View view;

    @Override
    protected void initView(Bundle bundle) {
        initBlackStatusBar();
        setRightMenuGone();
        view = View.inflate(this, R.layout.activity_permession, null);
        setContentView(view);
    }

    @Override
    protected void initVariables() {

        // The text is built in five pieces: content1 is set first, replacing any text from the
        // layout, then the clickable content2, plain content3, clickable content4 and plain
        // content5 are appended in that order.
        TextView tvContent = view.findViewById(R.id.permession_select_content);

        tvContent.setText(R.string.permession_select_content1);

        SpannableString sp = new SpannableString(getString(R.string.permession_select_content2));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // With no network connection the tap is ignored and no page opens.
                if (!checkNetConnect(PermessionActivity.this))return;

                Intent intentWebView = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
                intentWebView.putExtra("title", getString(R.string.text_protocol_title));
                // The URL is chosen in three cases: the partner page when the SYKJ brand name
                // equals "NVC", else the Chinese page when LanguageUtils.isLunarSetting is true,
                // else the English page.
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    intentWebView.putExtra("url", "http://partner-site.example/partner_user_agreement.html");
                } else if(LanguageUtils.isLunarSetting(PermessionActivity.this)){
                    intentWebView.putExtra("url", "http://vendor-site.example/mesh_smart_user_agreement_cn.html");
                }else {
                    intentWebView.putExtra("url", "http://vendor-site.example/mesh_smart_user_agreement_en.html");
                }
                startActivity(intentWebView);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // Draws the link in the text_select colour with no underline, replacing the
                // default link style.
                ds.setColor(getResources().getColor(R.color.text_select));
                ds.setUnderlineText(false);
            }
        };
        // The span runs from 0 to the string's length, so all of content2 is tappable; the
        // exclusive flags keep text appended at either edge out of the span.
        sp.setSpan(clickableSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString sp1 = new SpannableString(getString(R.string.permession_select_content4));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                // Same network check and three-way URL choice as the agreement link, but for the
                // privacy pages.
                if (!checkNetConnect(PermessionActivity.this))return;

                Intent intentWebView = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
                intentWebView.putExtra("title", getString(R.string.text_private_title));
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    intentWebView.putExtra("url", "http://partner-site.example/partner_privacy.html");
                } else if (LanguageUtils.isLunarSetting(PermessionActivity.this)){
                    intentWebView.putExtra("url", "http://vendor-site.example/mesh_smart_privacy_cn.html");
                }else {
                    intentWebView.putExtra("url", "http://vendor-site.example/mesh_smart_privacy_en.html");
                }
                startActivity(intentWebView);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_select));
                ds.setUnderlineText(false);
            }
        };
        sp1.setSpan(clickableSpan1, 0, sp1.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvContent.append(sp);
        tvContent.append(getString(R.string.permession_select_content3));
        tvContent.append(sp1);
        tvContent.append(getString(R.string.permession_select_content5));

        // A ClickableSpan only receives taps when the TextView uses LinkMovementMethod; without it
        // the links are drawn but do nothing.
        tvContent.setMovementMethod(LinkMovementMethod.getInstance());
        // A transparent highlight hides the background that would otherwise flash over a link
        // while it is pressed.
        tvContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void initListener() {
        view.findViewById(R.id.bt_agree).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login flag defaults to false, so with no stored value the user is sent to
                // the login screen.
                if ((boolean) SPUtil.get(App.getApp(), CacheKeys.getLoginSuccessKey(), false)) {
                    startActivity(MainActivity.class);
                } else {
                    startActivity(LoginActivity.class);
                }
                // The flag is stored after the next screen is started; this activity is not
                // finished here.
                SPUtil.put(App.getApp(), CacheKeys.getPermessionKey(), true);
            }
        });
        view.findViewById(R.id.bt_exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Declining leaves the app without saving consent, so the next start asks again.
                AppManager.getInstance().appExit();
            }
        });
    }


}

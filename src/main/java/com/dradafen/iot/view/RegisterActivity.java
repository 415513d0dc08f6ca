/*
 * Registers a new account: the user fills in an account, a verification code, a password and its
 * confirmation, and must tick the agreement box. Tapping the code button asks SYSdk for a register
 * check code and, on success, starts a 60-second countdown driven by codeHandler, with codeRun
 * preventing a second countdown. The register button runs a chain of checks in a fixed order
 * before calling SYSdk register, and when a login token comes back it saves login state and opens
 * MainActivity. Region text arrives through EventBus events, and the protocol line links to
 * agreement and privacy pages.
 */
package com.dradafen.iot.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.base.BaseHandler;
import com.manridy.applib.utils.InputUtils;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.iot.view.my.CountrySelectedActivity;
import com.dradafen.iot.view.my.WebviewActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.CheckType;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.smart.manager.model.UserModel;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.litepal.LitePalApplication;

public class RegisterActivity extends BaseActionActivity {

    /**
     * Page URLs for the protocol links; initProtocol picks one agreement and one privacy page by
     * brand name and language.
     */
    public static final String NVC_USER_AGREEMENT_CN = "http://partner-site.example/partner_user_agreement.html";
    public static final String NVC_PRIVACY_CN = "http://partner-site.example/partner_privacy.html";
    public static final String SYKJ_USER_AGREEMENT_EN = "http://vendor-site.example/mesh_smart_user_agreement_en.html";
    public static final String SYKJ_PRIVACY_EN = "http://vendor-site.example/mesh_smart_privacy_en.html";
    public static final String SYKJ_USER_AGREEMENT_CN = "http://vendor-site.example/mesh_smart_user_agreement_cn.html";
    public static final String SYKJ_PRIVACY_CN = "http://vendor-site.example/mesh_smart_privacy_cn.html";

    @BindView(R.id.tv_country)
    TextView tvCountry;
    /**
     * True while the code countdown runs; set when the first countdown message is sent and cleared
     * when the count reaches zero, so a second successful code request does not start a parallel
     * countdown.
     */
    private boolean codeRun;
    @BindView(R.id.set_account)
    SuperEditText setAccount;
    @BindView(R.id.set_code)
    SuperEditText setCode;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.set_pwd_affirm)
    SuperEditText setPwdAffirm;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.cb_agree)
    CheckBox mCbAgree;
    @BindView(R.id.rl_country)
    View rlCountry;

    /**
     * Countdown held in msg.what: each message carries the seconds left, and the post-decrement
     * both tests and lowers it. Sending 60 shows "59s" and reposts 59 one second later, down to a
     * 1 that shows "0s" and posts 0; that 0 fails the test, re-enables the field and restores the
     * get-code label, so the count lasts about 60 seconds. The log line then prints -1.
     */
    Handler codeHandler = new BaseHandler<RegisterActivity>(this) {
        @Override
        public void handleMessage(Message msg, RegisterActivity activity) {
            // Messages that arrive once the activity is finishing are dropped, which also ends the
            // chain of delayed messages.
            if (activity != null && !activity.isFinishing()) {
                if (msg.what-- > 0) {
                    setAccount.setTvCode(msg.what + "s", false);
                    setAccount.setEnable(false);
                    codeHandler.sendEmptyMessageDelayed(msg.what, 1000);
                } else {
                    codeRun = false;
                    setAccount.setEnable(true);
                    setAccount.setTvCode(getString(R.string.reg_page_hint_get_code), true);
                }
                LogUtil.e(TAG, "handleMessage() called with: msg = [" + msg.what + "]");
            }
        }
    };

    @Override
    protected void initView(Bundle bundle) {
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        setTitleBar(getString(R.string.reg_page_hint_register));
        initBlackStatusBar();
        // Registers for EventBus so onEventMainThread can receive region changes.
        registerEventBus();
        setRightMenuGone();
        if ("NVC".equals("NVC")) {
            rlCountry.setVisibility(View.GONE);
            btRegister.setBackgroundResource(R.mipmap.sign_btn_in_dis);
        }
    }

    @Override
    protected void initVariables() {
        setPwd.setInputType( EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_CLASS_TEXT);
        setPwdAffirm.setInputType( EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_CLASS_TEXT);

        initProtocol();
        if ("NVC".equals("NVC")) {
            setAccount.setInputFilter(11);//手机输入
            setAccount.setInputType(EditorInfo.TYPE_CLASS_NUMBER);
            // All four fields get the same listener, so the register button's look is updated
            // whichever field is edited.
            editTextChange(setAccount);
            editTextChange(setCode);
            editTextChange(setPwd);
            editTextChange(setPwdAffirm);
        } else {
            setAccount.setInputType( EditorInfo.TYPE_TEXT_VARIATION_EMAIL_ADDRESS | EditorInfo.TYPE_CLASS_TEXT);
            if (BrandType.SYKJ.getName().equals("NVC")) {
                AppHelper.initCountry(tvCountry);
            }
        }
    }

    /**
     * Switches only the register button's background: the disabled image whenever the edited field
     * becomes blank, the enabled image once all four fields hold non-blank text. When this field
     * has text but another is blank, the background is left as it was. The button stays clickable
     * either way, and its click handler repeats the emptiness checks.
     */
    public void editTextChange(SuperEditText edittext) {
        edittext.setOnTextEditListener(new SuperEditText.OnTextEditListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String toString = edittext.getEditText().toString().trim();
                if (s.length() == 0 || TextUtils.isEmpty(toString)) {
                    btRegister.setBackgroundResource(R.mipmap.sign_btn_in_dis);
                } else {
                    String strAccount = setAccount.getEditText().trim();
                    String strPwd = setPwd.getEditText().trim();
                    String strCode = setCode.getEditText().trim();
                    String strPwdAffirm = setPwdAffirm.getEditText().trim();
                    if (!TextUtils.isEmpty(strAccount)
                            && !TextUtils.isEmpty(strPwd)
                            && !TextUtils.isEmpty(strCode)
                            && !TextUtils.isEmpty(strPwdAffirm)) {
                        btRegister.setBackgroundResource(R.mipmap.sign_btn_in);
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void onTextVisibleChanged(boolean isShowPassword) {

            }
        });
    }

    /**
     * Builds the protocol line as text_protocol1, a clickable text_protocol2 for the user
     * agreement, plain text_protocol3 and a clickable text_protocol4 for the privacy policy. Each
     * link needs a network connection and picks its URL in three cases: the NVC page when the SYKJ
     * brand name equals "NVC", the Chinese page when LanguageUtils.isLunarSetting is true,
     * otherwise the English page.
     */
    protected void initProtocol() {
        SpannableString sp = new SpannableString(getString(R.string.text_protocol2));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (!checkNetConnect(RegisterActivity.this))return;

                Intent intentWebView = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
                intentWebView.putExtra("title", getString(R.string.text_protocol_title));
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    intentWebView.putExtra("url", NVC_USER_AGREEMENT_CN);
                } else if (LanguageUtils.isLunarSetting(RegisterActivity.this)) {
                    intentWebView.putExtra("url", SYKJ_USER_AGREEMENT_CN);
                } else {
                    intentWebView.putExtra("url", SYKJ_USER_AGREEMENT_EN);
                }
                startActivity(intentWebView);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(getResources().getColor(R.color.text_select));
                ds.setUnderlineText(false);
            }
        };
        // The span runs from 0 to the string's length, so all of text_protocol2 is tappable.
        sp.setSpan(clickableSpan, 0, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        SpannableString sp1 = new SpannableString(getString(R.string.text_protocol4));
        ClickableSpan clickableSpan1 = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                if (!checkNetConnect(RegisterActivity.this))return;
                Intent intentWebView = new Intent(LitePalApplication.getContext(), WebviewActivity.class);
                intentWebView.putExtra("title", getString(R.string.text_private_title));
                if ("NVC".equals(BrandType.SYKJ.getName())) {
                    intentWebView.putExtra("url", NVC_PRIVACY_CN);
                } else if (LanguageUtils.isLunarSetting(RegisterActivity.this)) {
                    intentWebView.putExtra("url", SYKJ_PRIVACY_CN);
                } else {
                    intentWebView.putExtra("url", SYKJ_PRIVACY_EN);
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
        tvProtocol.setText(R.string.text_protocol1);
        tvProtocol.append(sp);
        tvProtocol.append(getString(R.string.text_protocol3));
        tvProtocol.append(sp1);
        // LinkMovementMethod lets the spans receive taps; the transparent highlight hides the
        // pressed background.
        tvProtocol.setMovementMethod(LinkMovementMethod.getInstance());
        tvProtocol.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected void initListener() {
        // The code request goes out only after the account passes its format check and a region
        // has been chosen.
        setAccount.setOnCodeClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                String strAccount = setAccount.getEditText().trim();
                if ("NVC".equals("NVC")) {
                    // The check methods return true when the input is rejected, and the handler
                    // then stops.
                    if (checkAccountFormatNVC(strAccount)) return;
                } else {
                    if (checkAccountFormat(strAccount)) return;
                }
                // A region counts as unselected while tvCountry still shows the select-region
                // prompt, compared ignoring case.
                if (tvCountry.getText().toString().equalsIgnoreCase(App.getApp().getString(R.string.login_page_select_region))) {
                    ToastUtil.showToast(mContext, R.string.login_page_select_region);
                    return;
                }
                showProgress(getString(R.string.global_tip_sending));
                SYSdk.getUserInstance().getAccountCheckCode(strAccount, CheckType.CHECK_REGISTER, new ResultCallBack<Object>() {
                    @Override
                    public void onSuccess(Object result) {
                        dismissProgress();
                        ToastUtil.showToast(mContext, getString(R.string.global_tip_send_success));
                        // A success while codeRun is true keeps the running countdown instead of
                        // starting a second chain of messages.
                        if (!codeRun) {
                            codeHandler.sendEmptyMessage(60);
                            codeRun = true;
                        }
                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissProgress();
                        showToast(message);
                    }
                });
            }
        });
        // The order of checks decides which message the user sees: blank fields or no network
        // return silently, then an unticked agreement box shows a toast, then account format,
        // region, code format, password format, an empty confirmation and a password mismatch are
        // checked in turn.
        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only the account is trimmed; password, confirmation and code are used as typed,
                // so a trailing space in one password but not the other makes them differ.
                String strAccount = setAccount.getEditText().trim();
                String strPwd = setPwd.getEditText();
                String strPwdAffirm = setPwdAffirm.getEditText();
                String strCode = setCode.getEditText();
                String strCountry = tvCountry.getText().toString();
                if (TextUtils.isEmpty(strAccount)
                        || TextUtils.isEmpty(strPwd)
                        || TextUtils.isEmpty(strPwdAffirm)
                        || TextUtils.isEmpty(strCode)
                        || !checkNetConnect(RegisterActivity.this))return;

                if (!mCbAgree.isChecked()) {
                    ToastUtil.showToast(mContext, R.string.global_tip_agr_protocol);
                    return;
                }


                if ("NVC".equals("NVC")) {
                    if (checkAccountFormatNVC(strAccount)) return;
                } else {
                    if (checkAccountFormat(strAccount)) return;
                }
                if (checkCountrySelected(strCountry)) return;
                if (checkCodeFormat(strCode)) return;
                if (checkPasswordFormat(strPwd)) return;
                if (strPwdAffirm.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_confirm_pwd_not_null));
                    return;
                }
                if (!strPwd.equals(strPwdAffirm)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_not_match));
                    return;
                }

                String identifyCode = SYSdk.getResourceManager().getCurrentCountryCode();
                // The country code sent is the fixed "86" when BrandType.NVC's name equals "NVC",
                // otherwise the SDK's current country code.
                String defaultCode = (BrandType.NVC.getName().equals("NVC") ? "86" : identifyCode);
                showProgress(getString(R.string.global_tip_reg_ing));

                SYSdk.getUserInstance().register(strAccount, strPwd, strCode, defaultCode, new ResultCallBack<UserModel>() {
                    @Override
                    public void onSuccess(UserModel bean) {
                        dismissProgress();
                        // Only a result that carries a login token counts as logged in: the login
                        // flag, the account and a remember flag keyed by that account are stored
                        // before MainActivity opens. Without a token the user is sent to
                        // LoginActivity; this screen finishes in both cases.
                        if (bean != null && bean.getLoginToken() != null) {
                            SPUtil.put(App.getApp(), CacheKeys.getLoginSuccessKey(), true);
                            SPUtil.put(App.getApp(), CacheKeys.getUserAccountCacheKey(), strAccount);
                            SPUtil.put(App.getApp(), CacheKeys.getLoginRememberCacheKey(strAccount), true);
                            ToastUtil.showToast(App.getApp(), getString(R.string.global_tip_login_success));
                            startActivity(new Intent(mContext, MainActivity.class));
                            finish();
                        } else {
                            startActivity(new Intent(mContext, LoginActivity.class));
                            finish();
                        }

                    }

                    @Override
                    public void onError(String code, String message) {
                        dismissProgress();
                        ToastUtil.showToast(mContext, message);
                        // Every error shows the server message; only error code 10111 also clears
                        // the verification code field.
                        if ("10111".equalsIgnoreCase(code)) {
                            setCode.setEditText("");
                        }
                    }
                });
            }
        });
        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(RegisterActivity.this, CountrySelectedActivity.class);
                // The current region code goes in the "select" extra; tvCountry is updated only by
                // the events handled in onEventMainThread, not by a result from this intent.
                intent.putExtra("select", AppHelper.getCurrentRegionCode());
                startActivity(intent);
            }
        });
        // Tapping the background hides the soft keyboard.
        findViewById(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideInput(RegisterActivity.this);
            }
        });

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes pending countdown messages so none reach the handler after the activity is gone.
        codeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * Runs on the main thread because it writes to tvCountry; other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject message) {
        switch (message.what) {
            case EventMsgObject.DATA_CHANGE_LOCATION_COUNTRY: // country selected
                AppHelper.initCountryWithEvent(tvCountry,message);
                break;
            case EventMsgObject.DATA_CHANGE_SELECT_COUNTRY: // region text changed
                tvCountry.setText(message.msg);
                break;
            default:
                break;
        }
    }
}

/*
 * Resets a forgotten password in two steps. The account field's code button asks the SDK for a
 * verification code and starts a 60-second countdown. The OK button then checks the account, the
 * code and both password fields before calling resetPassword. The codeRun flag and codeHandler
 * share the countdown state between the send callback and the handler, and onDestroy clears
 * pending ticks. Country events arriving through EventBus update tvCountry.
 */
package com.dradafen.iot.view.my;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.base.BaseHandler;
import com.manridy.applib.utils.InputUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.R;
import com.dradafen.iot.common.EventMsgObject;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.ui.SuperPasswordEditText;
import com.dradafen.iot.view.base.BaseActionActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.smart.bean.CheckType;
import com.dradafen.iot.manager.pid.BrandType;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FindPwdActivity extends BaseActionActivity {

    @BindView(R.id.rl_country)
    View rlCountry;
    @BindView(R.id.set_account)
    SuperEditText setAccount;
    @BindView(R.id.set_code)
    SuperEditText setCode;
    @BindView(R.id.set_pwd2)
    SuperPasswordEditText set_pwd2;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.bt_ok)
    Button btOk;
    @BindView(R.id.ll_parent)
    View parent;
    @BindView(R.id.tv_country)
    TextView tvCountry;

    /**
     * True from a successful code send until the countdown reaches zero. It keeps a second send
     * from starting a parallel countdown.
     */
    private boolean codeRun;

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_find_pwd);
        ButterKnife.bind(this);     // 绑定注解框架
        setTitleBar(getString(R.string.find_pwd_page_title));
        initBlackStatusBar();
        setRightMenuGone();
        registerEventBus();
        if ("NVC".equals("NVC")) {
            rlCountry.setVisibility(View.GONE);
            set_pwd2.setVisibility(View.VISIBLE);
        } else {
            rlCountry.setVisibility(View.VISIBLE);
            set_pwd2.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initVariables() {
        set_pwd2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        setPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        // On this branch the account field is numeric with an input filter of 11. The OK button
        // starts with the disabled image, and all four fields get the listener that restores the
        // enabled image.
        if ("NVC".equals("NVC")) {
            setAccount.setInputFilter(11);
            btOk.setBackgroundResource(R.mipmap.sign_btn_in_dis);
            setAccount.setInputType(InputType.TYPE_CLASS_NUMBER);
            editTextChange(setAccount);
            editTextChange(setCode);
            editTextChange(setPwd);
            editTextChange(set_pwd2);
        } else {
            setAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            AppHelper.initCountry(tvCountry);
        }

    }

    /**
     * When this field becomes empty or blank, the OK button switches to the disabled image. The
     * enabled image appears only once the trimmed account, code and both passwords are all
     * non-empty. Only the background changes; the click handler repeats the emptiness check on its
     * own.
     */
    public void editTextChange(SuperEditText setText) {
        setText.setOnTextEditListener(new SuperEditText.OnTextEditListener() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String trim = setText.getEditText().toString().trim();
                // Whitespace-only input counts as empty here.
                if (s.length() == 0 || TextUtils.isEmpty(trim)) {
                    btOk.setBackgroundResource(R.mipmap.sign_btn_in_dis);
                } else {
                    String set_account = setAccount.getEditText().trim();
                    String set_pwd = setPwd.getEditText().trim();
                    String set_code = setCode.getEditText().trim();
                    String set_pwd2 = FindPwdActivity.this.set_pwd2.getEditText().trim();

                    // If any field is still empty nothing changes, so the image keeps its previous
                    // state.
                    if (!TextUtils.isEmpty(set_account) && !TextUtils.isEmpty(set_pwd) && !TextUtils.isEmpty(set_code) && !TextUtils.isEmpty(set_pwd2)) {
                        btOk.setBackgroundResource(R.mipmap.sign_btn_in);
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
            public void onTextVisibleChanged(boolean visible) {

            }
        });
    }

    @Override
    protected void initListener() {
        // A true result from the format check ends the tap before any request is sent. Otherwise a
        // progress dialog is shown and a forgot-password code is requested for the account.
        setAccount.setOnCodeClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                String userName = setAccount.getEditText().trim();
                if ("NVC".equals("NVC")) {
                    if (checkAccountFormatNVC(userName)) return;
                } else {
                    if (checkAccountFormat(userName)) return;
                }
                FindPwdActivity.this.showProgress(getString(R.string.global_tip_sending));
                SYSdk.getUserInstance().getAccountCheckCode(userName, CheckType.CHECK_FORGET, new ResultCallBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        FindPwdActivity.this.dismissProgress();
                        ToastUtil.showToast(mContext, getString(R.string.global_tip_send_success));
                        // Only the first success starts the countdown. The value 60 travels as the
                        // message's what field, which the handler lowers once per second.
                        if (!codeRun) {
                            codeHandler.sendEmptyMessage(60);
                            codeRun = true;
                        }
                    }

                    @Override
                    public void onError(String errorCode, String errorMsg) {
                        FindPwdActivity.this.dismissProgress();
                        showToast(errorMsg);
                    }
                });
            }
        });
        btOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userName = setAccount.getEditText().trim();
                String pwd = setPwd.getEditText().trim();
                // The code is read without trimming, so any surrounding spaces reach
                // checkCodeFormat and the request.
                String code = setCode.getEditText();
                String pwd2 = FindPwdActivity.this.set_pwd2.getEditText().trim();
                String countryCode = tvCountry.getText().toString();
                // If any field is empty the tap does nothing and shows no message.
                if (!TextUtils.isEmpty(userName) && !TextUtils.isEmpty(pwd) && !TextUtils.isEmpty(pwd2) && !TextUtils.isEmpty(code)) {
                    if (!checkNetConnect(FindPwdActivity.this)) {
                        return;
                    }

                    if ("NVC".equals("NVC")) {
                        if (checkAccountFormatNVC(userName)) return;
                    } else {
                        if (checkAccountFormat(userName)) return;
                        if (checkCountrySelected(countryCode)) return;
                    }

                    // Each check that returns true ends the click, so later checks are skipped
                    // once one fails. They run in order: code, each password alone, then the two
                    // passwords together.
                    if (checkCodeFormat(code)) return;
                    if (checkPasswordFormat(pwd)) return;
                    if (checkPasswordFormat(pwd2)) return;
                    if (checkPasswordFormat(pwd, pwd2)) return;
                    FindPwdActivity.this.showProgress(getString(R.string.global_tip_sending));
                    // This value is sent with the reset request, unless the brand-name check below
                    // replaces it with "86".
                    String currentCountryCode = SYSdk.getResourceManager().getCurrentCountryCode();
                    if (BrandType.NVC.getName().equals("NVC")) {
                        currentCountryCode = "86";
                    }
                    SYSdk.getUserInstance().resetPassword(userName, pwd, code, currentCountryCode, new ResultCallBack() {
                        @Override
                        public void onSuccess(Object obj) {
                            FindPwdActivity.this.dismissProgress();
                            ToastUtil.showToast(mContext, R.string.global_tip_modify_success);
                            // The screen closes only on success; after an error the fields stay
                            // filled so the user can retry.
                            FindPwdActivity.this.finish();
                        }

                        @Override
                        public void onError(String errorCode, String errorMsg) {
                            FindPwdActivity.this.dismissProgress();
                            ToastUtil.showToast(mContext, errorMsg);
                        }
                    });

                }
            }
        });

        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(FindPwdActivity.this, CountrySelectedActivity.class);
                // No result is read back here. tvCountry is instead updated when a
                // DATA_CHANGE_SELECT_COUNTRY event reaches onEventMainThread.
                String countryName = AppHelper.getCurrentRegionCode();
                intent.putExtra("select", countryName);
                startActivity(intent);
            }
        });

        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the background closes the soft keyboard.
                InputUtils.hideInput(FindPwdActivity.this);
            }
        });
    }

    //获取验证码倒计时
    @SuppressLint("HandlerLeak")
    Handler codeHandler = new BaseHandler<FindPwdActivity>(this) {
        // Each tick compares msg.what before decrementing it, shows the new value and re-sends it
        // after 1000 ms. A message with 60 shows "59s", and one with 1 shows "0s". The message
        // with 0 fails the test, clears codeRun and restores the get-code text and button. The
        // countdown therefore shows 59 down to 0 over about 60 seconds. The finishing check stops
        // ticks for a closing screen.
        @Override
        public void handleMessage(Message msg, FindPwdActivity activity) {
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
                // In the final tick the decrement has already run, so this logs -1.
                LogUtil.e(TAG, "handleMessage() called with: msg = [" + msg.what + "]");
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the pending countdown message so no tick touches the views after destruction.
        codeHandler.removeCallbacksAndMessages(null);
    }

    /**
     * EventBus delivers this on the main thread after registerEventBus in initView. A location
     * event fills tvCountry through AppHelper, and a selection event writes its message text
     * directly. Other event types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject eventMsgObject) {
        switch (eventMsgObject.what) {
            case EventMsgObject.DATA_CHANGE_LOCATION_COUNTRY:
                AppHelper.initCountryWithEvent(tvCountry, eventMsgObject);
                break;
            case EventMsgObject.DATA_CHANGE_SELECT_COUNTRY:
                tvCountry.setText(eventMsgObject.msg);
                break;
        }
    }
}

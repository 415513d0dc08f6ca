/*
 * Runs the login screen. It binds the layout's fields, asks for location and storage permissions,
 * fills in the cached account and any remembered password from SPUtil and MMKV, and sends the
 * credentials to SYSdk's user login. The text listeners on the two SuperEditText fields share the
 * isRemember flag. The account listener refills the password when one is saved for the typed
 * account, and the password listener wipes a refilled password once the user edits it or toggles
 * its visibility. A successful login stores the account and its remember state, then opens
 * MainActivity and finishes this screen. EventBus country events update the country label.
 */
package com.dradafen.iot.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.InputUtils;
import com.manridy.applib.utils.LanguageUtils;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.MMKVUtils;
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
import com.dradafen.iot.view.my.FindPwdActivity;
import com.dradafen.sdk.SYSdk;
import com.dradafen.sdk.common.ResultCallBack;
import com.dradafen.iot.manager.pid.BrandType;
import com.dradafen.smart.manager.model.UserModel;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LoginActivity extends BaseActionActivity {

    @BindView(R.id.tv_country)
    TextView tvCountry;
    @BindView(R.id.set_account)
    SuperEditText setAccount;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.cb_rememb)
    CheckBox cbRememb;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.bt_register)
    Button btRegister;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.rl_country)
    View rlCountry;

    /**
     * True while the password field holds a password restored from storage. It is read from the
     * per-account remember key and cleared by the password listener on the first edit or
     * visibility toggle, so a restored password gets replaced rather than edited in place.
     */
    boolean isRemember; //是否记住密码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);   LogUtil.d(TAG, "onCreate() called with: savedInstanceState = [" + savedInstanceState + "]");

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Registration is what lets onEventMainThread receive the country events sent while this
        // screen is alive.
        registerEventBus();
        // Two equal literals are compared, so this branch runs: the country row and the remember
        // checkbox are hidden, and setInputFilter gets 11.
        if ("NVC".equals("NVC")){
            rlCountry.setVisibility(View.GONE);
            cbRememb.setVisibility(View.GONE);
            setAccount.setInputFilter(11);
        }else {
            setAccount.setInputFilter(32);
        }
        LogUtil.d(TAG, "initView() called with:  LanguageUtils.getTimeZone() = [" + LanguageUtils.getTimeZone() + "]");
        initLocationPermission();
    }

    private void initLocationPermission() {
        List<PermissionItem> permissonItems = new ArrayList<PermissionItem>();
        permissonItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        permissonItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.welcome_page_auth_storage), R.drawable.permission_ic_storage));
        // HiPermission checks both permissions together and reports the outcome to
        // permissionCallback.
        HiPermission.create(mContext).permissions(permissonItems).style(R.style.PermissionDefaultGreenStyle).checkMutiPermission(permissionCallback);
    }

    /**
     * Only closing the permission dialog has an effect here: it exits the whole app through
     * AppManager. Single denials, grants and the finish event are ignored.
     */
    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onClose() {
            AppManager.getInstance().appExit();
        }

        @Override
        public void onFinish() {
        }

        @Override
        public void onDeny(String permission, int position) {
        }

        @Override
        public void onGuarantee(String permission, int position) {
        }
    };

    @Override
    protected void initVariables() {
        if (BrandType.SYKJ.getName().equals("NVC")){
            AppHelper.initCountry(tvCountry);
        }
        initAccount();
    }

    /**
     * Restores the last logged-in account from SPUtil (default ""). It then looks up that
     * account's saved secret in MMKV under the "secret_mmkv_key" store, keyed per account, and its
     * remember flag in SPUtil.
     */
    private void initAccount() {
        String account = (String) SPUtil.get(App.getApp(), CacheKeys.getUserAccountCacheKey(), "");
        LogUtil.d(TAG, "initAccount() called account=" + account + " CacheKeys.getUserAccountCacheKey()=" + CacheKeys.getUserAccountCacheKey());
        if (account != null && !account.isEmpty()) {
            setAccount.setEditText(account);
            String secret = (String) MMKVUtils.getValue("secret_mmkv_key", CacheKeys.getLoginSecretCacheKey(account), "");    //获取保存的密码
            isRemember = (Boolean) SPUtil.get(App.getApp(), CacheKeys.getLoginRememberCacheKey(account), false);
            // The password is restored only when a secret exists and the remember flag is true.
            // Otherwise the field is cleared, so a password left from another state does not stay
            // visible.
            if (!TextUtils.isEmpty(secret) && isRemember) {
                setPwd.setEditText(secret);
            } else {
                setPwd.setEditText("");
            }
            isRemember = (Boolean) SPUtil.get(App.getApp(), CacheKeys.getLoginRememberCacheKey(account), false);
        } else {
            setAccount.setEditText("");
            setPwd.setEditText("");
        }
        setAccount.setSelection();
        setAccount.setInputFilter(32);
        // The literal comparison is true, so only the password field gets the email-address input
        // type, and the account field keeps its current type.
        if ("NVC".equals("NVC")){
            setPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }else {
            setAccount.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        }
    }

    @Override
    protected void initListener() {
        setAccount.setOnTextEditListener(getAccountOnTextEditListener());
        setPwd.setOnTextEditListener(getPasswordOnTextEditListener());
        btLogin.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                doLogin(v);
            }
        });
        tvForget.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                startActivity(FindPwdActivity.class);
            }
        });
        btRegister.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                startActivity(RegisterActivity.class);
            }
        });
        // Tapping the background of the layout hides the soft keyboard.
        findViewById(R.id.cl_parent).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InputUtils.hideInput(LoginActivity.this);
            }
        });

        rlCountry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, CountrySelectedActivity.class);
                // The currently selected region code goes to the picker under the "select" extra.
                intent.putExtra("select", AppHelper.getCurrentRegionCode());
                startActivity(intent);
            }
        });
    }

    @NonNull
    private SuperEditText.OnTextEditListener getAccountOnTextEditListener() {
        return new SuperEditText.OnTextEditListener() {
            @Override
            public void onTextVisibleChanged(boolean isVisible) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                Log.d(TAG, "getAccountOnTextEditListener afterTextChanged() called with: s = [" + s + "]");
                String account = s.toString();
                // When the typed account has a saved secret, it is written into the password field
                // and isRemember is reloaded for that account. When there is no secret, or the
                // account is empty, the password is cleared. For example, typing an account whose
                // secret is stored refills its password at once.
                if (!TextUtils.isEmpty(account)) {
                    String secret = (String) MMKVUtils.getValue("secret_mmkv_key", CacheKeys.getLoginSecretCacheKey(account), "");    //获取保存的密码
                    if (!TextUtils.isEmpty(secret)) {
                        // When isLook reports true, setPasswordVisible is called before the saved
                        // password is written in.
                        if (setPwd.isLook()) setPwd.setPasswordVisible();
                        setPwd.setEditText(secret);
                        isRemember = (Boolean) SPUtil.get(App.getApp(), CacheKeys.getLoginRememberCacheKey(account), false);   //是否记住密码
                    } else {
                        setPwd.setEditText("");
                    }
                } else {
                    setPwd.setEditText("");
                    setAccount.setSelection();
                }
            }
        };
    }

    @NonNull
    private SuperEditText.OnTextEditListener getPasswordOnTextEditListener() {
        return new SuperEditText.OnTextEditListener() {
            @Override
            public void onTextVisibleChanged(boolean isVisible) {
                LogUtil.d(TAG, "getPasswordOnTextEditListener onTextVisibleChanged() called with: visible = [" + isVisible + "]isRemember=[" + isRemember + "]");
                // A remembered password is removed as soon as its visibility is toggled, so a
                // restored value cannot be revealed or reused through this field.
                if (isRemember) {
                    setPwd.setEditText("");
                    isRemember = false;
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                LogUtil.d(TAG, "getPasswordOnTextEditListener beforeTextChanged() called with: start = [" + start + "], count = [" + count + "], after = [" + after + "]isRemember=[" + isRemember + "]");
                // The first edit of a restored password clears the whole field and drops the flag.
                // Later keystrokes pass through because isRemember is then false.
                if (isRemember) {
                    isRemember = false;
                    setPwd.setEditText("");
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * 登录
     */
    private void doLogin(View v) {

        // Only the account is trimmed; the password is sent exactly as typed, spaces included.
        final String account = setAccount.getEditText().trim();
        final String pwd = setPwd.getEditText();
        final String country = tvCountry.getText().toString();
        LogUtil.e(TAG, "OnClick() called with: v = [" + v + "] initListener");

        // Stops before any validation when checkNetConnect reports no connection.
        if (!checkNetConnect(this)) return;

        // Each check returns true when it rejects the input, and that aborts the login. In the
        // other branch the country label must also pass checkCountrySelected.
        if (BrandType.NVC.getName().equals("NVC")) {
            if (checkAccountFormatNVC(account)) {
                return;
            }
        }else {
            //账号格式
            if (checkAccountFormat(account)) {
                return;
            }
            //国家选择
            if (checkCountrySelected(country)) {
                return;
            }
        }
        //密码格式
        if (checkPasswordFormat(pwd)) {
            return;
        }
        // The button stays disabled while the request is in flight. Every error path and a success
        // without a token enable it again. A full success finishes the activity instead.
        btLogin.setEnabled(false);
        showProgress(getString(R.string.global_tip_login_now));
        String countryCode ="";
        // This branch sends the fixed country code "86". The other branch asks the SDK's resource
        // manager for the current code.
        if (BrandType.NVC.getName().equals("NVC")){
            countryCode = "86";
        }else {
            countryCode = SYSdk.getResourceManager().getCurrentCountryCode();
        }
        SYSdk.getUserInstance().login(account, pwd, countryCode, new ResultCallBack<UserModel>() {
            @Override
            public void onSuccess(UserModel userModel) {
                dismissProgress();
                // A login counts as successful only when the returned model carries a login token.
                // A null model or token just re-enables the button, with no message shown.
                if (userModel != null && userModel.getLoginToken() != null) {
                    SPUtil.put(App.getApp(), CacheKeys.getLoginSuccessKey(), true);
                    SPUtil.put(App.getApp(), CacheKeys.getUserAccountCacheKey(), account);
                    // The negated literal comparison is false, so the checkbox is unchecked here.
                    // The remember key is then stored as false, and the account's saved secret is
                    // removed from MMKV.
                    cbRememb.setChecked(!"NVC".equals("NVC"));
                    SPUtil.put(App.getApp(), CacheKeys.getLoginRememberCacheKey(account), cbRememb.isChecked());    //记住账号是否会记住密码
                    if (cbRememb.isChecked()) {
                        MMKVUtils.putWithKeyValue("secret_mmkv_key", CacheKeys.getLoginSecretCacheKey(account), pwd);          //是记住密码保存密码
                    } else {
                        MMKVUtils.remove("secret_mmkv_key",CacheKeys.getLoginSecretCacheKey(account));      //移除密码
                    }
                    LogUtil.d(TAG, "onSuccess() called with: isRemember = [" + cbRememb.isChecked() + "]");
                    ToastUtil.showToast(App.getApp(), getString(R.string.global_tip_login_success));
                    startActivity(new Intent(mContext, MainActivity.class));
                    finish();
                } else {
                    btLogin.setEnabled(true);
                }
            }

            @Override
            public void onError(String code, String error) {
                dismissProgress();
                // Code "100" shows the generic network-error text instead of the server's message.
                if ("100".equalsIgnoreCase(code)) {
                    btLogin.setEnabled(true);
                    ToastUtil.showToast(App.getApp(), getString(R.string.global_tip_network_error));
                } else if ("10112".equals(code)) {
                    SPUtil.remove(App.getApp(), CacheKeys.getLoginRememberCacheKey(account));   //移除记住账号
                    MMKVUtils.remove("secret_mmkv_key",CacheKeys.getLoginSecretCacheKey(account));      //移除密码
                    if (isRemember) setPwd.setEditText("");
                    btLogin.setEnabled(true);
                    ToastUtil.showToast(App.getApp(), error);
                } else {
                    btLogin.setEnabled(true);
                    ToastUtil.showToast(App.getApp(), error);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing this activity, so the
        // user does not return to an earlier screen.
        moveTaskToBack(true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.d(TAG, "onDestroy() called");
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EventMsgObject msg) {
        // Events run on the main thread because they change views directly. The location event
        // lets AppHelper fill the label from the message. A manual selection writes msg.msg into
        // the label and calls initAccount again to refill the account and password fields from
        // cache.
        switch (msg.what) {
            case EventMsgObject.DATA_CHANGE_LOCATION_COUNTRY:
                AppHelper.initCountryWithEvent(tvCountry, msg);
                break;
            case EventMsgObject.DATA_CHANGE_SELECT_COUNTRY:
                tvCountry.setText(msg.msg);
                initAccount();
                break;
        }
    }

}

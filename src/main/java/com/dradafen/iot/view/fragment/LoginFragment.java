/*
 * Runs the login screen: it inflates and binds the form, pre-fills the phone field from shared
 * preferences, and checks the typed phone and password before sending a login request. A reply
 * that carries a login token is stored as the session. The phone, user id and token go into
 * preferences, and the user model goes into the local DB. It then opens MainActivity and closes
 * the host activity. Views bound in initView are the ones read by initVariables and the click
 * listeners, and onDestroyView releases them.
 */
package com.dradafen.iot.view.fragment;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.manridy.applib.base.BaseFragment;
import com.manridy.applib.utils.CheckUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.DB;
import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.MainActivity;
import com.dradafen.iot.view.my.FindPwdActivity;

import retrofit2.Call;

public class LoginFragment extends BaseFragment {

    @BindView(R.id.set_account)
    SuperEditText setAccount;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.tv_forget)
    TextView tvForget;
    @BindView(R.id.cb_auto)
    CheckBox cbAuto;
    @BindView(R.id.bt_login)
    Button btLogin;
    /**
     * Binding handle returned by ButterKnife.bind, kept so onDestroyView can clear the bound view
     * fields.
     */
    Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_login, container, false);
        // Binding must follow inflation, because the annotated fields are looked up inside root.
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    @Override
    protected void initVariables() {
        // A successful login writes the phone number (getCellIphone) under this key, so the field
        // is refilled on the next visit. The "" default leaves it empty on first use.
        String account = (String) SPUtil.get(App.getApp(), "data_user_email", "");
        if (account != null && !account.isEmpty()) {
            setAccount.setEditText(account);
            setPwd.setSelection();
        }
    }

    @Override
    protected void initListener() {
        btLogin.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                // The account is trimmed but the password is kept exactly as typed, so spaces
                // count toward its length.
                String account = setAccount.getEditText().trim();
                String pwd = setPwd.getEditText();
                // Checks run in order and the first failure shows its toast and sends nothing.
                // Length is accepted from 6 to 16 inclusive, so 5 or 17 characters are rejected
                // and 16 passes.
                if (account.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_phone_not_null));
                } else if (!CheckUtil.isPhoneSimple(account)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_wrong_phone_format));
                } else if (pwd.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_not_null));
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_cannot_less_six));
                } else if (!CheckUtil.isLetterAndNum(pwd)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_cannot_less_six));
                } else {

                    // The progress dialog opened here is dismissed first thing in the callback,
                    // whatever the outcome.
                    showProgress(getString(R.string.global_tip_login_now));
                    Call<String> call = RetrofitHelper.getInstance().getService().userLogin(RequestBodyManager.getUserLoginBody(account, pwd));
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String errorMsg) {
                            dismissProgress();
                            // A fragment left before the reply has no activity or resources.
                            if (getActivity() == null) return;
                            // A null Throwable means the request succeeded. Only a parsed model
                            // with a non-null token counts as logged in; otherwise the screen
                            // stays as it is.
                            if (t == null) {
                                UserModel userBean = new Gson().fromJson(response, UserModel.class);
                                if (userBean != null && userBean.getLoginToken() != null) {
                                    // These keys are the session the rest of the app reads;
                                    // data_user_email is also the key initVariables reads back.
                                    SPUtil.put(mContext, "data_user_email", userBean.getCellIphone());
                                    SPUtil.put(mContext, "data_user_uid", userBean.getUserId());
                                    SPUtil.put(mContext, "data_user_token", userBean.getLoginToken());
                                    // The application context is used because the host activity is
                                    // finished two lines later.
                                    ToastUtil.showToast(mContext.getApplicationContext(), getString(R.string.global_tip_login_success));
                                    DB.getInstance().saveUser(userBean);
                                    startActivity(new Intent(mContext, MainActivity.class));
                                    // Finishing the host activity keeps Back from returning to the
                                    // login form after MainActivity opens.
                                    getActivity().finish();
                                }
                            } else if (errorMsg != null) {
                                ToastUtil.showToast(mContext, errorMsg);
                            } else {
                                ToastUtil.showToast(mContext, getString(R.string.global_tip_network_error));
                            }
                        }
                    });
                }
            }
        });

        tvForget.setOnClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                // Uses BaseFragment's class-based startActivity helper with no extras.
                startActivity(FindPwdActivity.class);
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view is gone but the fragment may live on, so the bound fields are cleared to drop
        // their view references.
        unbinder.unbind();
    }
}

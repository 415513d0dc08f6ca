/*
 * Runs the sign-up screen with two flows that share the phone field. Requesting a code sends the
 * phone to the server and, on success, starts a 60-second countdown on that field's code button.
 * The countdown is driven by self-reposting Handler messages and guarded by codeRun. Registering
 * checks phone, password, confirmation and code, sends the register request, then logs in with the
 * same phone and password. That login stores the session exactly as the login screen does and
 * opens MainActivity. onDestroyView stops any pending countdown and resets its flag.
 */
package com.dradafen.iot.view.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.google.gson.Gson;
import com.manridy.applib.base.BaseFragment;
import com.manridy.applib.base.BaseHandler;
import com.manridy.applib.utils.CheckUtil;
import com.manridy.applib.utils.LogUtil;
import com.manridy.applib.utils.SPUtil;
import com.manridy.applib.utils.ToastUtil;
import com.dradafen.iot.DB;
import com.dradafen.iot.R;
import com.dradafen.iot.common.FastClickOnClickListener;
import com.dradafen.smart.manager.model.UserModel;
import com.dradafen.iot.manager.retrofit.HttpResponseError;
import com.dradafen.iot.manager.retrofit.RequestBodyManager;
import com.dradafen.iot.manager.retrofit.RequestCallbcak;
import com.dradafen.iot.manager.retrofit.RetrofitHelper;
import com.dradafen.iot.ui.SuperEditText;
import com.dradafen.iot.view.MainActivity;

import retrofit2.Call;

public class RegisterFragment extends BaseFragment {
    @BindView(R.id.set_account)
    SuperEditText setAccount;
    @BindView(R.id.set_pwd)
    SuperEditText setPwd;
    @BindView(R.id.set_pwd_affirm)
    SuperEditText setPwdAffirm;
    @BindView(R.id.set_code)
    SuperEditText setCode;
    @BindView(R.id.tv_protocol)
    TextView tvProtocol;
    @BindView(R.id.bt_register)
    Button btRegister;
    Unbinder unbinder;

    @Override
    protected View initView(LayoutInflater inflater, @Nullable ViewGroup container) {
        root = inflater.inflate(R.layout.fragment_register, container, false);
        unbinder = ButterKnife.bind(this, root);
        return root;
    }

    /**
     * True from the first countdown message until the chain finishes or the view is destroyed.
     */
    private boolean codeRun;
    // Counts the resend timer down once per second, using msg.what as the remaining seconds.
    Handler codeHandler = new BaseHandler<RegisterFragment>(this) {
        @Override
        public void handleMessage(Message msg, RegisterFragment registerFragment) {
            // Messages that arrive once the activity is gone or finishing are dropped without
            // reposting, which also ends the chain.
            if (registerFragment != null && registerFragment.getActivity() != null && !registerFragment.getActivity().isFinishing()) {
                // Post-decrement compares the old value and then lowers it. Starting from 60, the
                // first message shows "59s" and posts 59 a second later. The message holding 1
                // shows "0s" and posts 0, and the 0 message restores the button, about 60 s after
                // the start.
                if (msg.what-- > 0) {
                    setAccount.setTvCode(msg.what + "s", false);
                    // The phone field stays disabled during the countdown, so the number cannot
                    // change while a code is pending.
                    setAccount.setEnable(false);
                    codeHandler.sendEmptyMessageDelayed(msg.what, 1000);
                } else {
                    codeRun = false;
                    setAccount.setEnable(true);
                    setAccount.setTvCode(getString(R.string.reg_page_hint_get_code), true);
                }
                // Logs the value after the decrement, i.e. the seconds just shown.
                LogUtil.e(TAG, "handleMessage() called with: msg = [" + msg.what + "]");
            }
        }
    };

    @Override
    protected void initVariables() {
    }

    @Override
    protected void initListener() {
        setAccount.setOnCodeClickListener(new FastClickOnClickListener() {
            @Override
            public void OnClick(View v) {
                // Phone checks here match the first two checks of the register button.
                final String phone = setAccount.getEditText().trim();
                if (phone.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_phone_not_null));
                } else if (!CheckUtil.isPhoneSimple(phone)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_wrong_phone_format));
                } else {
                    showProgress(getString(R.string.global_tip_sending));
                    Call<String> call = RetrofitHelper.getInstance().getService().getEmailCheckCode(RequestBodyManager.getEmailCheckCodeBody(phone, "1"));
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String errorMsg) {
                            // Dismissed for every outcome; the countdown starts only on success.
                            dismissProgress();
                            if (t == null) {
                                ToastUtil.showToast(mContext, getString(R.string.global_tip_send_success));
                                // codeRun keeps a single countdown chain. A further successful
                                // send while it runs does not start a second one. The flag is
                                // cleared when the countdown ends or the view is destroyed.
                                if (!codeRun) {
                                    // 60 is the starting second count, carried in msg.what.
                                    codeHandler.sendEmptyMessage(60);
                                    codeRun = true;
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

        btRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = setAccount.getEditText().trim();
                final String pwd = setPwd.getEditText();
                final String pwdAffirm = setPwdAffirm.getEditText();
                String code = setCode.getEditText();
                // Same phone and password rules as the login screen, followed by confirmation
                // match and a non-empty code. The first failure stops with a toast.
                if (phone.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_phone_not_null));
                } else if (!CheckUtil.isPhoneSimple(phone)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_wrong_phone_format));
                } else if (pwd.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_not_null));
                } else if (pwd.length() < 6 || pwd.length() > 16) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_cannot_less_six));
                } else if (!CheckUtil.isLetterAndNum(pwd)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_cannot_less_six));
                } else if (pwdAffirm.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_confirm_pwd_not_null));
                } else if (!pwd.equals(pwdAffirm)) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_pwd_not_match));
                } else if (code.isEmpty()) {
                    ToastUtil.showToast(mContext, getString(R.string.global_tip_code_not_null));
                } else {
                    // On success this dialog is left open through the follow-up login, whose
                    // callback dismisses it. The error branches below dismiss it themselves.
                    showProgress(getString(R.string.global_tip_reg_ing));
                    Call<String> call = RetrofitHelper.getInstance().getService().userRegister(RequestBodyManager.getUserRegisterBody(code, phone, pwd));
                    call.enqueue(new RequestCallbcak() {
                        @Override
                        public void callback(Throwable t, String response, String errorMsg) {
                            if (t == null) {
                                // The register reply body is not read; the session comes from a
                                // fresh login with the credentials just accepted.
                                login(phone, pwd);
                            } else if (errorMsg != null) {
                                dismissProgress();
                                ToastUtil.showToast(mContext, errorMsg);
                                // In this branch the response text holds a numeric error code. A
                                // match with ERROR_10111 clears the code field so a new code must
                                // be typed.
                                if (Integer.parseInt(response) == HttpResponseError.ERROR_10111.getErrorCode()) {
                                    setCode.setEditText("");
                                }
                            } else {
                                dismissProgress();
                                ToastUtil.showToast(mContext, getString(R.string.global_tip_network_error));
                            }
                        }
                    });
                }
            }
        });

    }

    /**
     * Logs in right after registration. It shows the registration-success message on the same
     * session-storing path as the login screen.
     */
    private void login(String account, String pwd) {
        Call<String> call = RetrofitHelper.getInstance().getService().userLogin(RequestBodyManager.getUserLoginBody(account, pwd));
        call.enqueue(new RequestCallbcak() {
            @Override
            public void callback(Throwable t, String response, String errorMsg) {
                dismissProgress();
                // Returns once detached, since getString, startActivity and finish all need an
                // attached activity.
                if (getActivity() == null) return;
                if (t == null) {
                    UserModel userBean = new Gson().fromJson(response, UserModel.class);
                    if (userBean != null && userBean.getLoginToken() != null) {
                        SPUtil.put(mContext, "data_user_email", userBean.getCellIphone());
                        SPUtil.put(mContext, "data_user_uid", userBean.getUserId());
                        SPUtil.put(mContext, "data_user_token", userBean.getLoginToken());
                        ToastUtil.showToast(mContext.getApplicationContext(), getString(R.string.global_tip_reg_success));
                        DB.getInstance().saveUser(userBean);
                        startActivity(new Intent(mContext, MainActivity.class));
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

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
        // Removes queued countdown messages so none touch the unbound views. Clearing codeRun lets
        // a recreated view start a new countdown.
        codeHandler.removeCallbacksAndMessages(null);
        codeRun = false;
    }
}

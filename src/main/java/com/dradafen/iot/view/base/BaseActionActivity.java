package com.dradafen.iot.view.base;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.dradafen.iot.R;
import com.dradafen.iot.common.CheckPhoneUtil;
import com.manridy.applib.base.BaseActivity;
import com.manridy.applib.utils.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

import app.util.NetStatusUtil;

/**
 * Base of the app's screens: the title bar of the layouts (tb_back, tb_title, tb_menu, tb_setting),
 * progress dialog, toasts, EventBus registration and the input checks of the account screens.
 * After the manridy base has run initView/initVariables/initListener, onCreate calls {@link #loadData()}.
 */
public abstract class BaseActionActivity extends BaseActivity {

    /** Number of app screens between onStart and onStop. */
    private static int sStartedCount = 0;

    /** When false, tb_back does not close the screen (the screen handles back itself). */
    protected boolean enableBack = true;

    private ProgressDialog mProgressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        loadData();
    }

    /** Called once after the views, data and listeners are set up. */
    protected void loadData() {
    }

    @Override
    protected void onStart() {
        super.onStart();
        sStartedCount++;
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (sStartedCount > 0) {
            sStartedCount--;
        }
    }

    @Override
    protected void onDestroy() {
        dismissProgress();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onDestroy();
    }

    /** True while one of the app's screens is visible. */
    public static boolean isRunForeground() {
        return sStartedCount > 0;
    }

    /** True when the app's process is not the one in the foreground. */
    public static boolean isRunBackground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return !isRunForeground();
        }
        List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
        if (processes == null) {
            return !isRunForeground();
        }
        for (ActivityManager.RunningAppProcessInfo info : processes) {
            if (info.processName.equals(context.getPackageName())) {
                return info.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    /*============================ status bar and title bar ============================*/

    /** Light status bar with dark icons and text. */
    protected void initBlackStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Build.VERSION.SDK_INT >= 23 ? Color.WHITE : Color.GRAY);
        }
        changeStatusBarTextColor(true);
    }

    /** tb_back closes the screen (unless {@link #enableBack} is false). */
    protected void setTitleBar() {
        View back = findViewById(R.id.tb_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (enableBack) {
                        finish();
                    }
                }
            });
        }
    }

    /** Sets the title; tb_back closes the screen. */
    protected void setTitleBar(String title) {
        setTitleBar();
        setTitleText(title);
    }

    /** Sets the title only: the screen handles tb_back itself. */
    protected void setTitleBarWithoutBackListener(String title) {
        setTitleText(title);
    }

    /** Title and a text menu at the right (tb_menu); tb_back closes the screen. */
    protected void setTitleAndMenu(String title, String menu) {
        setTitleBar(title);
        setMenuText(menu);
    }

    /**
     * Title and an icon menu at the right: tb_share, which these screens listen to, where the
     * layout has it, else tb_menu; tb_back closes the screen.
     */
    protected void setTitleAndMenu(String title, int menuIconRes) {
        setTitleBar(title);
        View tbShare = findViewById(R.id.tb_share);
        if (tbShare instanceof ImageView) {
            ((ImageView) tbShare).setImageResource(menuIconRes);
            tbShare.setVisibility(View.VISIBLE);
            return;
        }
        TextView tbMenu = findViewById(R.id.tb_menu);
        if (tbMenu != null) {
            tbMenu.setText("");
            tbMenu.setCompoundDrawablesWithIntrinsicBounds(0, 0, menuIconRes, 0);
            tbMenu.setVisibility(View.VISIBLE);
        }
    }

    /** Back and settings icons (tb_back, tb_setting) and the title colour, for control screens. */
    protected void setTitleAndMenu(Drawable back, Drawable setting, int titleColor) {
        setTitleBar();
        View tbBack = findViewById(R.id.tb_back);
        if (tbBack instanceof ImageView && back != null) {
            ((ImageView) tbBack).setImageDrawable(back);
        }
        View tbSetting = findViewById(R.id.tb_setting);
        if (tbSetting instanceof ImageView && setting != null) {
            ((ImageView) tbSetting).setImageDrawable(setting);
            tbSetting.setVisibility(View.VISIBLE);
        }
        TextView tbTitle = findViewById(R.id.tb_title);
        if (tbTitle != null) {
            tbTitle.setTextColor(titleColor);
        }
    }

    /** Title and text menu with no back button. */
    protected void setTitleAndMenuNoBack(String title, String menu) {
        setTitleText(title);
        setMenuText(menu);
        View back = findViewById(R.id.tb_back);
        if (back != null) {
            back.setVisibility(View.GONE);
        }
    }

    /** Hides the right menu (tb_menu). */
    protected void setRightMenuGone() {
        View menu = findViewById(R.id.tb_menu);
        if (menu != null) {
            menu.setVisibility(View.GONE);
        }
    }

    private void setTitleText(String title) {
        TextView tbTitle = findViewById(R.id.tb_title);
        if (tbTitle != null) {
            tbTitle.setText(title);
        }
    }

    private void setMenuText(String menu) {
        TextView tbMenu = findViewById(R.id.tb_menu);
        if (tbMenu != null) {
            tbMenu.setText(menu);
            tbMenu.setVisibility(TextUtils.isEmpty(menu) ? View.GONE : View.VISIBLE);
        }
    }

    /** Centres a one-line button text; text over several lines starts at the left. */
    protected void setButtonGravity(final Button button) {
        button.post(new Runnable() {
            @Override
            public void run() {
                if (button.getLineCount() > 1) {
                    button.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
                } else {
                    button.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    protected int getCustomColor(@ColorRes int colorRes) {
        return ContextCompat.getColor(this, colorRes);
    }

    /** Null-safe trim. */
    protected CharSequence trim(String text) {
        return text == null ? "" : text.trim();
    }

    /*============================ progress, toast, events ============================*/

    protected void showProgress(@StringRes int resId) {
        showProgress(getString(resId));
    }

    /** Shows a modal progress dialog with msg (replacing the text of one already showing). */
    protected void showProgress(String msg) {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(this);
            mProgressDialog.setCancelable(false);
            mProgressDialog.setCanceledOnTouchOutside(false);
        }
        mProgressDialog.setMessage(msg);
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.show();
        }
    }

    protected void dismissProgress() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    protected void showToast(@StringRes int resId) {
        ToastUtil.showToast(mContext != null ? mContext : this, resId);
    }

    protected void showToast(String msg) {
        ToastUtil.showToast(mContext != null ? mContext : this, msg);
    }

    /** Registers this screen's @Subscribe methods (once); onDestroy unregisters it. */
    protected void registerEventBus() {
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /** Posts an event (an EventMsg or EventMsgObject) on the default EventBus. */
    protected void postEvent(Object event) {
        EventBus.getDefault().post(event);
    }

    /*============================ input checks (true = rejected, toast shown) ============================*/

    /** False (with a toast) when there is no network. */
    protected boolean checkNetConnect(Activity activity) {
        if (!NetStatusUtil.isNetworkConnected(activity)) {
            ToastUtil.showToast(activity, R.string.global_tip_network_error);
            return false;
        }
        return true;
    }

    /** Account = phone number or e-mail address. */
    protected boolean checkAccountFormat(String account) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.global_tip_phone_not_null);
            return true;
        }
        boolean mail = android.util.Patterns.EMAIL_ADDRESS.matcher(account).matches();
        boolean phone = android.util.Patterns.PHONE.matcher(account).matches();
        if (!mail && !phone) {
            showToast(R.string.global_tip_wrong_phone_format);
            return true;
        }
        return false;
    }

    /** Account = mainland mobile number (11 digits starting with 1). */
    protected boolean checkAccountFormatNVC(String account) {
        if (TextUtils.isEmpty(account)) {
            showToast(R.string.global_tip_phone_not_null);
            return true;
        }
        if (!CheckPhoneUtil.isPhoneNumberValidNVC(account, "CN")) {
            showToast(R.string.global_tip_wrong_phone_format);
            return true;
        }
        return false;
    }

    protected boolean checkCountrySelected(String country) {
        if (TextUtils.isEmpty(country)) {
            showToast(R.string.check_country_tip);
            return true;
        }
        return false;
    }

    protected boolean checkCodeFormat(String code) {
        if (TextUtils.isEmpty(code) || TextUtils.isEmpty(code.trim())) {
            showToast(R.string.global_tip_code_not_null);
            return true;
        }
        return false;
    }

    /** Password of at least 6 characters. */
    protected boolean checkPasswordFormat(String pwd) {
        if (TextUtils.isEmpty(pwd)) {
            showToast(R.string.global_tip_pwd_not_null);
            return true;
        }
        if (pwd.length() < 6) {
            showToast(R.string.global_tip_pwd_cannot_less_six);
            return true;
        }
        return false;
    }

    /** The two passwords must match. */
    protected boolean checkPasswordFormat(String pwd, String pwdAgain) {
        if (TextUtils.isEmpty(pwdAgain)) {
            showToast(R.string.global_tip_confirm_pwd_not_null);
            return true;
        }
        if (!pwdAgain.equals(pwd)) {
            showToast(R.string.global_tip_pwd_not_match);
            return true;
        }
        return false;
    }
}

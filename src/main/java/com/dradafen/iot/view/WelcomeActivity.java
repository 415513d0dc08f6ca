/*
 * Splash screen that fades the welcome layout in from 0.2 to full opacity over 500 ms and then,
 * 300 ms after the fade ends, routes to the next screen and finishes. The route comes from two
 * stored flags read through SPUtil with false as default: without the permission flag the
 * permission screen opens, otherwise the main screen if logged in, else the login screen.
 * permissionCallback holds a second routing path for the HiPermission dialog that checks login
 * first. onCreate drops an extra launcher-started instance when the app's task already exists.
 */
package com.dradafen.iot.view;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.manridy.applib.common.AppManager;
import com.manridy.applib.utils.SPUtil;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.common.CacheKeys;
import com.dradafen.iot.view.base.BaseActionActivity;

import java.util.ArrayList;
import java.util.List;

import me.weyye.hipermission.HiPermission;
import me.weyye.hipermission.PermissionCallback;
import me.weyye.hipermission.PermissionItem;

public class WelcomeActivity extends BaseActionActivity {

    private View view;

    /**
     * Only onAnimationEnd acts, so routing starts once the fade has completed.
     */
    Animation.AnimationListener Animation = new Animation.AnimationListener() {
        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Both flags default to false; for example login true with permission false
                    // still leads to PermessionActivity, because the permission flag is checked
                    // first.
                    boolean isLogin = (boolean) SPUtil.get(App.getApp(), CacheKeys.getLoginSuccessKey(), false);
                    boolean isPermession = (boolean) SPUtil.get(App.getApp(), CacheKeys.getPermessionKey(), false);
                    if (isPermession) {
                        if (isLogin) {
                            startActivity(MainActivity.class);
                        } else {
                            startActivity(LoginActivity.class);
                        }
                    } else {
                        startActivity(PermessionActivity.class);
                    }
                    // Finishing removes the splash from the back stack, so back from the next
                    // screen does not return here.
                    finish();
                }
            }, 300);
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    };

    PermissionCallback permissionCallback = new PermissionCallback() {
        @Override
        public void onClose() {
            // Closing the permission dialog exits the whole app through AppManager rather than
            // just this screen.
            AppManager.getInstance().appExit();
        }

        @Override
        public void onFinish() {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Unlike the animation listener, login is checked first here, so a logged-in
                    // user reaches MainActivity even when the permission flag is false.
                    boolean isLogin = (boolean) SPUtil.get(App.getApp(), CacheKeys.getLoginSuccessKey(), false);
                    if (isLogin) {
                        startActivity(MainActivity.class);
                    } else {
                        boolean isPermession = (boolean) SPUtil.get(App.getApp(), CacheKeys.getPermessionKey(), false);
                        if (isPermession) {
                            startActivity(LoginActivity.class);
                        } else {
                            startActivity(PermessionActivity.class);
                        }
                    }
                    finish();
                }
            }, 300);
        }

        @Override
        public void onDeny(String permission, int position) {
        }

        @Override
        public void onGuarantee(String permission, int position) {

        }

    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the launcher icon is tapped while the app's task already exists, a new instance of
        // this screen would start on top; a MAIN/LAUNCHER intent in a non-root instance is
        // therefore finished at once and the existing task is shown instead.
        if (!isTaskRoot()) {
            Intent mainIntent = getIntent();
            String action = mainIntent.getAction();
            if (mainIntent.hasCategory(Intent.CATEGORY_LAUNCHER) && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }

    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The inflated root is kept in view because initVariables animates this same view.
        view = View.inflate(this, R.layout.activity_welcome, null);
        setContentView(view);
        initBlackStatusBar();
    }

    @Override
    protected void initVariables() {
        // Relies on initView having already set view.
        startAnimation(view, 500);//持续时间500ms
    }

    @Override
    protected void initListener() {

    }


    private void startAnimation(View view, long duration) {
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.2f, 1.0f);
        alphaAnimation.setDuration(duration);
        view.startAnimation(alphaAnimation);
        // The listener attached here is what triggers routing when the 500 ms fade ends.
        alphaAnimation.setAnimationListener(Animation);
    }

    private void initLocationPermission() {
        List<PermissionItem> permissionItems = new ArrayList<>();
        // Location and storage are requested together, each with its own label and icon.
        permissionItems.add(new PermissionItem(Manifest.permission.ACCESS_FINE_LOCATION, getString(R.string.welcome_page_auth_position), R.drawable.permission_ic_location));
        permissionItems.add(new PermissionItem(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.welcome_page_auth_storage), R.drawable.permission_ic_storage));
        HiPermission.create(mContext)
                .permissions(permissionItems)
                .style(R.style.PermissionDefaultGreenStyle)
                .checkMutiPermission(permissionCallback);
    }
}

package com.manridy.applib.base;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.manridy.applib.common.AppManager;

/**
 * Base screen. onCreate registers the activity with {@link AppManager} and then calls
 * {@link #initView(Bundle)} (layout and views), {@link #initVariables()} (data) and
 * {@link #initListener()} (listeners), in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /** Intent extra carrying the int passed to {@link #startActivity(Class, int)}. */
    public static final String START_TYPE = "intentCode";

    protected final String TAG = getClass().getSimpleName();
    protected Context mContext;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        AppManager.getInstance().addActivity(this);
        initView(savedInstanceState);
        initVariables();
        initListener();
    }

    @Override
    protected void onDestroy() {
        AppManager.getInstance().removeActivity(this);
        super.onDestroy();
    }

    protected abstract void initView(Bundle savedInstanceState);

    protected abstract void initVariables();

    protected abstract void initListener();

    /** Transparent status bar with the content drawn behind it. */
    protected void setStatusBar() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /** Dark status bar icons and text when dark is true, light ones otherwise (API 23+). */
    protected void changeStatusBarTextColor(boolean dark) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = getWindow().getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (dark) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }

    protected void startActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    /** Starts cls with startType, which the target reads with {@link #getStartType()}. */
    protected void startActivity(Class<?> cls, int startType) {
        Intent intent = new Intent(this, cls);
        intent.putExtra(START_TYPE, startType);
        startActivity(intent);
    }

    /** The int this screen was started with, 0 when none. */
    protected int getStartType() {
        return getIntent().getIntExtra(START_TYPE, 0);
    }
}

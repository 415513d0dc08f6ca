/*
 * Stand-in for com.scwang.smartrefresh.layout.header.ClassicsHeader of SmartRefreshLayout 1.x (not served by
 * any registry): the text header shown above the content while it is pulled down and while it refreshes.
 * Built in code, without library resources.
 */
package com.scwang.smartrefresh.layout.header;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.ColorInt;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ClassicsHeader extends LinearLayout {
    /** Texts for the states SmartRefreshLayout reports: idle/pulling, release, refreshing, finished. */
    public static final int STATE_PULL = 0;
    public static final int STATE_RELEASE = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_FINISH = 3;

    private final TextView mTitleText;

    public ClassicsHeader(Context context) {
        this(context, null);
    }

    public ClassicsHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                context.getResources().getDisplayMetrics()));
        mTitleText = new TextView(context);
        mTitleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mTitleText.setTextColor(Color.parseColor("#666666"));
        addView(mTitleText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        onStateChanged(STATE_PULL);
    }

    /** Colour of the header's text. */
    public ClassicsHeader setAccentColor(@ColorInt int accentColor) {
        mTitleText.setTextColor(accentColor);
        return this;
    }

    public void onStateChanged(int state) {
        switch (state) {
            case STATE_RELEASE:
                mTitleText.setText("Release to refresh");
                break;
            case STATE_REFRESHING:
                mTitleText.setText("Refreshing...");
                break;
            case STATE_FINISH:
                mTitleText.setText("Refresh completed");
                break;
            default:
                mTitleText.setText("Pull down to refresh");
                break;
        }
    }
}

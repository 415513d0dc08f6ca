/*
 * Builds a vertical, centred pair of views in code: an icon on top and a 14sp text below it. Their
 * contents are filled in later through setIconRes and setItemContent.
 */
package com.dradafen.iot.ui.item;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dradafen.iot.R;

/**
 * One reading of the metering socket screen: an icon above its value.
 */
public class SocketInfoItem extends LinearLayout {

    private ImageView mIcon;
    private TextView mContent;

    public SocketInfoItem(Context context) {
        // Passes null attributes, so views made in code go through the same setup as views
        // inflated from XML.
        this(context, null);
    }

    public SocketInfoItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER);
        mIcon = new ImageView(context);
        addView(mIcon, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mContent = new TextView(context);
        mContent.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mContent.setTextColor(ContextCompat.getColor(context, R.color.text_normal));
        mContent.setGravity(Gravity.CENTER);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Converts 6 dp to pixels for the current screen; at density 2.0 that gives a 12 px gap
        // between icon and text.
        params.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, getResources().getDisplayMetrics());
        addView(mContent, params);
    }

    public void setIconRes(int resId) {
        mIcon.setImageResource(resId);
    }

    public void setItemContent(String content) {
        mContent.setText(content);
    }
}

/*
 * A RecyclerView with a height cap taken from an attribute: onMeasure swaps the parent's height
 * spec for an AT_MOST spec of that size, so the list grows with its content up to the cap.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import com.dradafen.iot.R;

/**
 * 说明:   支持最大高度的RecyclerView
 */

public class MaxHeightRecyclerView extends RecyclerView {

    private int mMaxHeight;

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    private void initialize(Context context, AttributeSet attrs) {
        TypedArray styledAttributes = context.obtainStyledAttributes(attrs,R.styleable.MaxHeightRecyclerView);
        // Index 0 is the styleable's first attribute. If it is absent the field keeps its default
        // of 0, while match_parent or wrap_content come back negative.
        mMaxHeight = styledAttributes.getLayoutDimension(0, mMaxHeight);
        styledAttributes.recycle();// 回收资源,TypedArray 是共享的。
    }

    @SuppressWarnings("SuspiciousNameCombination")
    @Override
    protected void onMeasure(final int widthSpec, final int heightSpec) {
        // With a 300 px cap the list is measured at most 300 px tall, whatever the parent allows;
        // a cap of 0 or below passes the parent's spec through unchanged.
        super.onMeasure(widthSpec, (mMaxHeight > 0) ? MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST) : heightSpec);
    }
}

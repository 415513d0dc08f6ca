/*
 * A seek bar with a dot label that slides along above the thumb. initView inflates the layout and
 * binds the four child views. It then waits for the first layout pass to learn the bar's width and
 * the dot image's size, and from these derives the pixels moved per progress unit. Each progress
 * change then relayouts the dot label at that offset. Only the two-argument constructor runs
 * initView.
 */
package com.dradafen.iot.ui;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradafen.iot.R;

public class CustomSeekBar extends RelativeLayout {

    View   view;

    @BindView(R.id.sb_light)
    SeekBar  mSbLight;
    @BindView(R.id.iv_light)
    ImageView mIvLight;
    @BindView(R.id.tv_light)
    TextView  mTvLight;
    @BindView(R.id.ptv_light)
    TextView  mPtvLight;
    /**
     * Pixels per progress unit: (bar width − dot width) / 100. With a 500 px bar and a 40 px dot
     * this is 4.6, so progress 50 puts the label's left edge at 230 and progress 100 at 460, flush
     * with the bar's right end.
     */
    double mMoveStep;
    int  mDrawableWidth;
    int  mDrawableHeight;
    int  mseekWidth;

    public CustomSeekBar(Context context) {
        super(context);
    }

    public CustomSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
         initView(context, attrs);
    }

    public CustomSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    protected void initView(Context context, AttributeSet attrs){
        view = View.inflate(context, R.layout.view_cutsom_seekbar, this);
        ButterKnife.bind(view);
        mSbLight.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The listener removes itself so the sizes are read once, at the first layout,
                // when getWidth no longer returns 0.
                mSbLight.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                mSbLight.getWidth();
                mseekWidth = mSbLight.getWidth();
                Drawable seekDotDrawable = getResources().getDrawable(R.mipmap.ic_seek_bar_dot);
                mDrawableWidth = seekDotDrawable.getIntrinsicWidth();// 原始宽度
                mDrawableHeight = seekDotDrawable.getIntrinsicHeight();// 原始高度
                mMoveStep = (mseekWidth-mDrawableWidth)/100.0;
                mPtvLight.layout(0,0, mDrawableWidth, mDrawableHeight);
            }
        });

        mSbLight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Until the first layout has run, mMoveStep is still 0, so any progress places the
                // label at the left edge; the cast drops fractions of a pixel.
                int left = (int) (progress*mMoveStep);
                mPtvLight.layout(left, 0, left + mDrawableWidth, mDrawableHeight);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }




}

/*
 * Inflates the curtain layout, binds its two seek bars through ButterKnife and logs the start and
 * end padding of each bar. The logging runs in Runnables posted to each bar, so the values are
 * read only after the view is attached and laid out rather than during onCreate.
 */
package com.dradafen.iot.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.manridy.applib.utils.LogUtil;
import com.dradafen.iot.R;

public class TestUiActivity extends AppCompatActivity {

    private static final String TAG = "TestUiActivity";
    @BindView(R.id.left_seekbar)
    SeekBar mLeftSeekbar;
    @BindView(R.id.right_seekbar)
    SeekBar mRightSeekbar;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_curtain_new);
        // Binding must follow setContentView, because the seek bars are looked up in the view tree
        // that call inflated.
        ButterKnife.bind(this);
        // Reading padding here directly would happen before layout, so the read is queued on the
        // view instead.
        mLeftSeekbar.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "run() called PaddingStart=" + mLeftSeekbar.getPaddingStart());
                LogUtil.e(TAG, "run() called PaddingEnd=" + mLeftSeekbar.getPaddingEnd());
            }
        });
        mRightSeekbar.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.e(TAG, "run() called PaddingStart=" + mRightSeekbar.getPaddingStart());
                LogUtil.e(TAG, "run() called PaddingEnd=" + mRightSeekbar.getPaddingEnd());
            }
        });
    }
}

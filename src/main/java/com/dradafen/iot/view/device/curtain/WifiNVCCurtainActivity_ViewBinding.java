/*
 * Looks up every view the activity uses from a root view and stores it in the activity's fields.
 * Through the Utils lookups, it fails when an id is absent or of the wrong type. The clock icon
 * and settings button get DebouncingOnClickListener instances that forward to onViewClicked, so
 * clicks following too closely are dropped. unbind undoes this: it nulls each field and detaches
 * both listeners, and can run only once.
 */
package com.dradafen.iot.view.device.curtain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

public class WifiNVCCurtainActivity_ViewBinding implements Unbinder {
    private WifiNVCCurtainActivity target;

    /**
     * The two views holding click listeners, kept so unbind can remove them.
     */
    private View view2131296575;
    private View view2131297017;


    @UiThread
    public WifiNVCCurtainActivity_ViewBinding(WifiNVCCurtainActivity target) {
        // Searches the whole window's decor view, so any id in the activity's layout can be found.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public WifiNVCCurtainActivity_ViewBinding(final WifiNVCCurtainActivity target, View source) {
        this.target = target;

        View view;
        target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        target.impOpen = Utils.findRequiredViewAsType(source, R.id.imp_open, "field 'impOpen'", ImpStateItem.class);
        target.impClose = Utils.findRequiredViewAsType(source, R.id.imp_close, "field 'impClose'", ImpStateItem.class);
        target.impStop = Utils.findRequiredViewAsType(source, R.id.imp_stop, "field 'impStop'", ImpStateItem.class);
        target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        // iv_clock is found as a plain View first because it is both a field and a click target,
        // then cast to ImageView.
        view = Utils.findRequiredView(source, R.id.iv_clock, "field 'ivClock' and method 'onViewClicked'");
        target.ivClock = Utils.castView(view, R.id.iv_clock, "field 'ivClock'", ImageView.class);
        view2131296575 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.timing_text = Utils.findRequiredViewAsType(source, R.id.timing_text, "field 'timing_text'", TextView.class);
        target.mIvWindows = Utils.findRequiredViewAsType(source, R.id.iv_windows, "field 'mIvWindows'", ImageView.class);
        target.mLeftCurtain = Utils.findRequiredViewAsType(source, R.id.left_curtain, "field 'mLeftCurtain'", ImageView.class);
        target.mRightCurtain = Utils.findRequiredViewAsType(source, R.id.right_curtain, "field 'mRightCurtain'", ImageView.class);
        target.mLeftSeekbar = Utils.findRequiredViewAsType(source, R.id.left_seekbar, "field 'mLeftSeekbar'", SeekBar.class);
        target.mRightSeekbar = Utils.findRequiredViewAsType(source, R.id.right_seekbar, "field 'mRightSeekbar'", SeekBar.class);
        target.device_offline = Utils.findRequiredViewAsType(source, R.id.device_offline, "field 'device_offline'", LinearLayout.class);
        target.iv_timing = Utils.findRequiredViewAsType(source, R.id.iv_timing, "field 'iv_timing'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
        view2131297017 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiNVCCurtainActivity target = this.target;
        // A second call throws, since the first one clears target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llBg = null;
        target.tbTitle = null;
        target.impOpen = null;
        target.impClose = null;
        target.impStop = null;
        target.tvNum = null;
        target.tvHint = null;
        target.ivClock = null;
        target.timing_text = null;
        target.mIvWindows = null;
        target.mLeftCurtain = null;
        target.mRightCurtain = null;
        target.mLeftSeekbar = null;
        target.mRightSeekbar = null;
        target.device_offline = null;
        target.iv_timing = null;

        // Listeners are removed so these views no longer call back into the activity.
        view2131296575.setOnClickListener(null);
        view2131296575 = null;
        view2131297017.setOnClickListener(null);
        view2131297017 = null;
    }
}

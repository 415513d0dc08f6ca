/*
 * Connects WifiCurtainActivity to its layout. The constructor looks up each view by id, casts it
 * to the field's type and stores it in the activity, failing with a message that names the field
 * if a view is absent. The clock and settings views get debouncing click listeners that call
 * onViewClicked, and those views are kept so unbind can detach the listeners and null every field.
 * unbind may run once; a second call throws.
 */
package com.dradafen.iot.view.device.curtain;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

public class WifiCurtainActivity_ViewBinding implements Unbinder {
  /**
   * Activity the fields are written into; it is nulled by unbind, which is how a repeated unbind
   * is detected.
   */
  private WifiCurtainActivity target;

  /**
   * Clock view, kept only so unbind can remove its click listener.
   */
  private View view2131296575;

  /**
   * Settings view, kept for the same reason; the activity has no field for it.
   */
  private View view2131297017;

  @UiThread
  public WifiCurtainActivity_ViewBinding(WifiCurtainActivity target) {
    // Uses the window's decor view as the root, so ids are searched across the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiCurtainActivity_ViewBinding(final WifiCurtainActivity target, View source) {
    this.target = target;

    View view;
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.impOpen = Utils.findRequiredViewAsType(source, R.id.imp_open, "field 'impOpen'", ImpStateItem.class);
    target.impClose = Utils.findRequiredViewAsType(source, R.id.imp_close, "field 'impClose'", ImpStateItem.class);
    target.impStop = Utils.findRequiredViewAsType(source, R.id.imp_stop, "field 'impStop'", ImpStateItem.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // One lookup serves both the ivClock field and the click binding, and the description names
    // both for the error message.
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'ivClock' and method 'onViewClicked'");
    target.ivClock = Utils.castView(view, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    view2131296575 = view;
    // The debouncing listener drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mIvWindows = Utils.findRequiredViewAsType(source, R.id.iv_windows, "field 'mIvWindows'", ImageView.class);
    target.mLeftCurtain = Utils.findRequiredViewAsType(source, R.id.left_curtain, "field 'mLeftCurtain'", ImageView.class);
    target.mRightCurtain = Utils.findRequiredViewAsType(source, R.id.right_curtain, "field 'mRightCurtain'", ImageView.class);
    target.mLeftSeekbar = Utils.findRequiredViewAsType(source, R.id.left_seekbar, "field 'mLeftSeekbar'", SeekBar.class);
    target.mRightSeekbar = Utils.findRequiredViewAsType(source, R.id.right_seekbar, "field 'mRightSeekbar'", SeekBar.class);
    // The settings view is only wired for clicks and never stored in the activity.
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
    WifiCurtainActivity target = this.target;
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
    target.mIvWindows = null;
    target.mLeftCurtain = null;
    target.mRightCurtain = null;
    target.mLeftSeekbar = null;
    target.mRightSeekbar = null;

    // Detaching the listeners lets the views no longer call back into the released activity.
    view2131296575.setOnClickListener(null);
    view2131296575 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}

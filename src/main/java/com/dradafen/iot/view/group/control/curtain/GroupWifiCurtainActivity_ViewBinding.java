/*
 * Connects the views of GroupWifiCurtainActivity to its fields. The constructor looks up each view
 * by id in source, which by default is the window's decor view. It checks each view's type and
 * assigns it to the matching field on target. It routes clicks on iv_clock and tb_setting to
 * onViewClicked through ButterKnife's DebouncingOnClickListener. unbind reverses this once by
 * nulling the fields and detaching both listeners.
 */
package com.dradafen.iot.view.group.control.curtain;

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

public class GroupWifiCurtainActivity_ViewBinding implements Unbinder {
  private GroupWifiCurtainActivity target;

  /**
   * The clickable views are kept here because unbind needs them to remove their listeners after
   * target's fields are cleared.
   */
  private View ivClockView;
  private View tbSettingView;

  @UiThread
  public GroupWifiCurtainActivity_ViewBinding(GroupWifiCurtainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupWifiCurtainActivity_ViewBinding(final GroupWifiCurtainActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the layout lacks the id, so a missing view fails during binding
    // rather than as a later null field.
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.impOpen = Utils.findRequiredViewAsType(source, R.id.imp_open, "field 'impOpen'", ImpStateItem.class);
    target.impClose = Utils.findRequiredViewAsType(source, R.id.imp_close, "field 'impClose'", ImpStateItem.class);
    target.impStop = Utils.findRequiredViewAsType(source, R.id.imp_stop, "field 'impStop'", ImpStateItem.class);
    target.tvNum = Utils.findRequiredViewAsType(source, R.id.tv_num, "field 'tvNum'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The same view is both stored in ivClock and wired to onViewClicked, so a single lookup
    // serves both and the description names each use in the error text.
    view = Utils.findRequiredView(source, R.id.iv_clock, "field 'ivClock' and method 'onViewClicked'");
    target.ivClock = Utils.castView(view, R.id.iv_clock, "field 'ivClock'", ImageView.class);
    ivClockView = view;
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
    // tb_setting has no field on target; it is only looked up to attach its click listener.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingView = view;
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
    GroupWifiCurtainActivity target = this.target;
    // Clearing target marks the binding as used, so a second unbind throws instead of touching
    // nulled fields.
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

    ivClockView.setOnClickListener(null);
    ivClockView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

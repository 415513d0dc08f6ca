/*
 * Finds the views that GroupLightStripModeActivity uses and wires its six mode layouts to its
 * click handler. It stores the speed seek bar and six mode images in the activity's fields. It
 * then attaches a click listener to each rl_mode layout, and each listener forwards the clicked
 * view to onViewClicked. unbind clears the activity's fields, removes those six listeners and
 * drops every reference it holds. After that the activity is no longer reachable from its views. A
 * second unbind call throws.
 */
package com.dradafen.iot.view.group.control.lightstrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.zhouyou.view.seekbar.SignSeekBar;

@SuppressWarnings("ALL")
public class GroupLightStripModeActivity_ViewBinding implements Unbinder {
  private GroupLightStripModeActivity target;

  /**
   * Each clickable layout is kept so unbind can remove its listener.
   */
  private View view2131296805;

  private View view2131296806;

  private View view2131296807;

  private View view2131296808;

  private View view2131296809;

  private View view2131296810;

  @UiThread
  public GroupLightStripModeActivity_ViewBinding(GroupLightStripModeActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupLightStripModeActivity_ViewBinding(final GroupLightStripModeActivity target,
      View source) {
    this.target = target;

    View view;
    // Missing ids or wrong view types fail here with the field name in the message.
    target.speedSeekbar = Utils.findRequiredViewAsType(source, R.id.speed_seekbar, "field 'speedSeekbar'", SignSeekBar.class);
    target.ivMode2 = Utils.findRequiredViewAsType(source, R.id.iv_mode_2, "field 'ivMode2'", ImageView.class);
    target.ivMode3 = Utils.findRequiredViewAsType(source, R.id.iv_mode_3, "field 'ivMode3'", ImageView.class);
    target.ivMode1 = Utils.findRequiredViewAsType(source, R.id.iv_mode_1, "field 'ivMode1'", ImageView.class);
    target.ivMode5 = Utils.findRequiredViewAsType(source, R.id.iv_mode_5, "field 'ivMode5'", ImageView.class);
    target.ivMode4 = Utils.findRequiredViewAsType(source, R.id.iv_mode_4, "field 'ivMode4'", ImageView.class);
    target.ivMode6 = Utils.findRequiredViewAsType(source, R.id.iv_mode_6, "field 'ivMode6'", ImageView.class);
    // The message names the method that needs this view, so a missing id reports which handler
    // could not be wired.
    view = Utils.findRequiredView(source, R.id.rl_mode_1, "method 'onViewClicked'");
    view2131296805 = view;
    // DebouncingOnClickListener filters out rapid repeat clicks before doClick runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed through so onViewClicked can choose the mode from its id.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_2, "method 'onViewClicked'");
    view2131296806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_3, "method 'onViewClicked'");
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_4, "method 'onViewClicked'");
    view2131296808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_5, "method 'onViewClicked'");
    view2131296809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_6, "method 'onViewClicked'");
    view2131296810 = view;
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
    GroupLightStripModeActivity target = this.target;
    // A second unbind throws instead of working on fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.speedSeekbar = null;
    target.ivMode2 = null;
    target.ivMode3 = null;
    target.ivMode1 = null;
    target.ivMode5 = null;
    target.ivMode4 = null;
    target.ivMode6 = null;

    // Removing the listener drops the anonymous class that holds the activity, then the view
    // reference itself is cleared.
    view2131296805.setOnClickListener(null);
    view2131296805 = null;
    view2131296806.setOnClickListener(null);
    view2131296806 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296808.setOnClickListener(null);
    view2131296808 = null;
    view2131296809.setOnClickListener(null);
    view2131296809 = null;
    view2131296810.setOnClickListener(null);
    view2131296810 = null;
  }
}

/*
 * Looks up the light-strip screen's views in the given root and stores them in the activity's
 * fields. Clicks on the four state items and the settings button all go to the activity's single
 * onViewClicked, which receives the clicked view. The binding keeps its own reference to each
 * clickable view, so unbind can detach the listeners after it has nulled the activity's fields.
 * Every lookup is required, so the constructor must run after the activity's content is set, and
 * unbind may be called only once.
 */
package com.dradafen.iot.view.device.lightstrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

/**
 * Binds LightStripActivity's views by id and wires its click handlers; unbind clears them.
 */
public class LightStripActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind treats null here as a second call.
   */
  private LightStripActivity target;

  private View impClockView;
  private View impOnoffView;
  private View impColorView;
  private View impModeView;
  private View tbSettingView;

  @UiThread
  public LightStripActivity_ViewBinding(LightStripActivity target) {
    // Uses the window's decor view as the search root, so the ids may sit anywhere in the
    // activity's window hierarchy.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightStripActivity_ViewBinding(final LightStripActivity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    View view;
    // Each required lookup throws IllegalStateException with the quoted description if the id is
    // absent. castView throws if the view is not an ImpStateItem, so a layout change that drops or
    // retypes one of these views fails here rather than at first use.
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'mImpClock' and method 'onViewClicked'");
    target.mImpClock = Utils.castView(view, R.id.imp_clock, "field 'mImpClock'", ImpStateItem.class);
    impClockView = view;
    // DebouncingOnClickListener ignores further clicks until its posted re-enable runs, so a quick
    // double tap reaches onViewClicked once. All four items and the settings button share this one
    // handler, which must tell them apart by the passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    impOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
    impColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpStateItem.class);
    impModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The settings button has no field in the activity; tbSettingView is its only reference, kept
    // so unbind can reach it.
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
    LightStripActivity target = this.target;
    // A second unbind fails here instead of calling setOnClickListener on the view fields, which
    // the first call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.llBg = null;
    target.mIvIcon = null;
    target.tvHint = null;
    target.tvState = null;
    target.mIvCircle = null;
    target.mImpClock = null;
    target.impOnoff = null;
    target.impColor = null;
    target.impMode = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity, so these views no
    // longer keep it reachable.
    impClockView.setOnClickListener(null);
    impClockView = null;
    impOnoffView.setOnClickListener(null);
    impOnoffView = null;
    impColorView.setOnClickListener(null);
    impColorView = null;
    impModeView.setOnClickListener(null);
    impModeView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

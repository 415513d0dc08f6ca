/*
 * Finds the aroma light screen's views inside a root view and stores most of them in the
 * activity's fields. Nine of them forward clicks to the activity's single onViewClicked method,
 * which receives the clicked view so one handler can serve all of them. Each clickable view is
 * also kept in this binding so unbind can detach its listener. The constructor must run before
 * unbind, and unbind may run only once; after it the activity's bound fields are null again.
 */
package com.dradafen.iot.view.device.aromalight;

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
import com.dradafen.iot.ui.item.ImpItem;

public class AromaLightActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here marks the bindings as already cleared.
   */
  private AromaLightActivity target;

  /**
   * Kept only so unbind can remove the click listeners; the activity's own fields are cleared
   * separately.
   */
  private View impOnoffView;
  private View impModeView;
  private View impTimerView;
  private View mIvWuhuaOnoffView;
  private View mTvGear1View;
  private View mTvGear2View;
  private View mTvGear3View;
  private View mImpLightView;
  private View tbSettingView;

  @UiThread
  public AromaLightActivity_ViewBinding(AromaLightActivity target) {
    // Searches from the window's decor view, so the content view must be set before this.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AromaLightActivity_ViewBinding(final AromaLightActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type makes this throw, and the quoted text names the field
    // in the message.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // Reused for each clickable view: found once, cast into the activity field, remembered in this
    // binding, then given a listener.
    View view;
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpItem.class);
    impOnoffView = view;
    // The debouncing listener drops a click that arrives before the main thread has handled the
    // previous one, so a fast double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpItem.class);
    impModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpItem.class);
    impTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Display-only views: bound to fields but given no listener, so unbind has nothing to detach
    // for them.
    target.mTvWarn = Utils.findRequiredViewAsType(source, R.id.tv_warn, "field 'mTvWarn'", TextView.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    target.mIvMode = Utils.findRequiredViewAsType(source, R.id.iv_mode, "field 'mIvMode'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_wuhua_onoff, "field 'mIvWuhuaOnoff' and method 'onViewClicked'");
    target.mIvWuhuaOnoff = Utils.castView(view, R.id.iv_wuhua_onoff, "field 'mIvWuhuaOnoff'", ImageView.class);
    mIvWuhuaOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gear_1, "field 'mTvGear1' and method 'onViewClicked'");
    target.mTvGear1 = Utils.castView(view, R.id.tv_gear_1, "field 'mTvGear1'", TextView.class);
    mTvGear1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gear_2, "field 'mTvGear2' and method 'onViewClicked'");
    target.mTvGear2 = Utils.castView(view, R.id.tv_gear_2, "field 'mTvGear2'", TextView.class);
    mTvGear2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gear_3, "field 'mTvGear3' and method 'onViewClicked'");
    target.mTvGear3 = Utils.castView(view, R.id.tv_gear_3, "field 'mTvGear3'", TextView.class);
    mTvGear3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_light, "field 'mImpLight' and method 'onViewClicked'");
    target.mImpLight = Utils.castView(view, R.id.imp_light, "field 'mImpLight'", ImpItem.class);
    mImpLightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // This view only gets a listener; the activity has no field for it, so unbind clears the
    // stored view but no target field.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before this.target is nulled, so the fields can still be cleared while any
    // later call hits the check.
    AromaLightActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the view fields stops the activity holding on to views after unbind; code that reads
    // them afterwards sees null.
    target.tbTitle = null;
    target.llBg = null;
    target.impOnoff = null;
    target.impMode = null;
    target.impTimer = null;
    target.mTvWarn = null;
    target.mIvLight = null;
    target.mIvMode = null;
    target.mIvWuhuaOnoff = null;
    target.mTvGear1 = null;
    target.mTvGear2 = null;
    target.mTvGear3 = null;
    target.mImpLight = null;

    // Detaching each listener drops the anonymous listener's reference to the activity, so the
    // views no longer keep the activity alive.
    impOnoffView.setOnClickListener(null);
    impOnoffView = null;
    impModeView.setOnClickListener(null);
    impModeView = null;
    impTimerView.setOnClickListener(null);
    impTimerView = null;
    mIvWuhuaOnoffView.setOnClickListener(null);
    mIvWuhuaOnoffView = null;
    mTvGear1View.setOnClickListener(null);
    mTvGear1View = null;
    mTvGear2View.setOnClickListener(null);
    mTvGear2View = null;
    mTvGear3View.setOnClickListener(null);
    mTvGear3View = null;
    mImpLightView.setOnClickListener(null);
    mImpLightView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

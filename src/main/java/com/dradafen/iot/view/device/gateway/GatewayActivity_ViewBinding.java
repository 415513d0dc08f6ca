/*
 * Connects the gateway screen's views to a GatewayActivity using the same pattern. Three
 * ImpStateItem entries and the settings view forward clicks to the activity's onViewClicked. Six
 * other views are only stored in activity fields. unbind nulls every field and removes every
 * listener, and it can run once per binding.
 */
package com.dradafen.iot.view.device.gateway;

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

public class GatewayActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, so a repeated unbind call is detected.
   */
  private GatewayActivity target;

  /**
   * These views are kept so their listeners can be removed in unbind after the activity fields are
   * cleared.
   */
  private View impOnoffClick;
  private View impClockClick;
  private View impTimerClick;
  private View tbSettingClick;

  @UiThread
  public GatewayActivity_ViewBinding(GatewayActivity target) {
    // Uses the window's decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GatewayActivity_ViewBinding(final GatewayActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    impOnoffClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The id imp_clock is bound to the activity's impTime field, while this class tracks it as
    // impClockClick.
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impTime' and method 'onViewClicked'");
    target.impTime = Utils.castView(view, R.id.imp_clock, "field 'impTime'", ImpStateItem.class);
    impClockClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpStateItem.class);
    impTimerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Here llBg is a RelativeLayout, so the view with id ll_bg in this layout must be one, or the
    // typed lookup fails.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    // This view only receives clicks and has no activity field.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingClick = view;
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
    GatewayActivity target = this.target;
    // Throws on a second call, since target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.impOnoff = null;
    target.impTime = null;
    target.impTimer = null;
    target.llBg = null;
    target.tbTitle = null;
    target.tvState = null;
    target.tvHint = null;
    target.mIvCircle = null;
    target.mIvIcon = null;

    // Listeners are removed after the fields, using the views kept in the ...Click fields.
    impOnoffClick.setOnClickListener(null);
    impOnoffClick = null;
    impClockClick.setOnClickListener(null);
    impClockClick = null;
    impTimerClick.setOnClickListener(null);
    impTimerClick = null;
    tbSettingClick.setOnClickListener(null);
    tbSettingClick = null;
  }
}

/*
 * Connects the light screen's views to a LightActivity. Six views are only stored in activity
 * fields. The on/off and timer entries and the settings view forward clicks through debouncing
 * listeners to the activity's onViewClicked. unbind reverses all of this and may be called once.
 */
package com.dradafen.iot.view.device.light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpItem;

public class LightActivity_ViewBinding implements Unbinder {
  /**
   * Goes to null after unbind, which makes any later unbind call throw.
   */
  private LightActivity target;

  private View impOnoffClick;
  private View impTimerClick;
  private View tbSettingClick;

  @UiThread
  public LightActivity_ViewBinding(LightActivity target) {
    // Looks up views in the whole decor view, so the content view must be set beforehand.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightActivity_ViewBinding(final LightActivity target, View source) {
    this.target = target;

    View view;
    // These plain lookups run before any listener is attached. If one of them throws, construction
    // stops with no listener set yet.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    // The SeekBar is only stored here. This class sets no change listener on it.
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpItem.class);
    impOnoffClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Shares the single onViewClicked handler with the other two clickable views, so the activity
    // must distinguish them by the view passed in.
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpItem.class);
    impTimerClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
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
    LightActivity target = this.target;
    // The first unbind cleared target, so a repeated call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.ivIcon = null;
    target.sbLight = null;
    target.llBg = null;
    target.ptvLight = null;
    target.impOnoff = null;
    target.impTimer = null;
    target.tvState = null;

    // Removing the listeners drops their captured reference to the activity.
    impOnoffClick.setOnClickListener(null);
    impOnoffClick = null;
    impTimerClick.setOnClickListener(null);
    impTimerClick = null;
    tbSettingClick.setOnClickListener(null);
    tbSettingClick = null;
  }
}

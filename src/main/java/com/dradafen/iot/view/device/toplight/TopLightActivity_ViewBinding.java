/*
 * Binds TopLightActivity's view fields to their layout ids and routes clicks on four views to its
 * onViewClicked. The constructor looks up each required view under a root, stores it in the
 * activity, and keeps the clickable views so unbind can detach their listeners. unbind clears
 * every field and listener and may run only once.
 */
package com.dradafen.iot.view.device.toplight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpItem;

public class TopLightActivity_ViewBinding implements Unbinder {
  private TopLightActivity target;

  private View impOnoffView;

  private View impModeView;

  private View impTimerView;

  private View settingView;

  @UiThread
  public TopLightActivity_ViewBinding(TopLightActivity target) {
    // Uses the window's decor view as the lookup root, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopLightActivity_ViewBinding(final TopLightActivity target, View source) {
    this.target = target;

    View view;
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbColor'", SeekBar.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'rlColor'", RelativeLayout.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // The same view serves as the impOnoff field and as a click source, so it is looked up once
    // and cast separately.
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpItem.class);
    impOnoffView = view;
    // The debouncing listener from the binding library passes each click to onViewClicked, which
    // tells views apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpItem.class);
    impModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpItem.class);
    impTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ptvColor = Utils.findRequiredViewAsType(source, R.id.ptv_color, "field 'ptvColor'", TextView.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The settings button has no field, so only its view and listener are kept.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    settingView = view;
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
    TopLightActivity target = this.target;
    // A second unbind fails here rather than touching fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.ivIcon = null;
    target.llMode = null;
    target.sbColor = null;
    target.rlColor = null;
    target.sbLight = null;
    target.rlLight = null;
    target.llBg = null;
    target.impOnoff = null;
    target.impMode = null;
    target.impTimer = null;
    target.ptvColor = null;
    target.ptvLight = null;
    target.tvState = null;
    target.tvHint = null;

    // Listeners are removed so the views no longer reach the activity through onViewClicked.
    impOnoffView.setOnClickListener(null);
    impOnoffView = null;
    impModeView.setOnClickListener(null);
    impModeView = null;
    impTimerView.setOnClickListener(null);
    impTimerView = null;
    settingView.setOnClickListener(null);
    settingView = null;
  }
}

/*
 * Looks up the views of a CwLightActivity layout by id, stores them in the activity's fields, and
 * routes clicks on four of them to the activity's onViewClicked method through debouncing
 * listeners. The two-argument constructor does all the binding against a given root view. The
 * one-argument constructor uses the activity window's decor view as that root. unbind reverses the
 * work once: it nulls every field it set, removes the four click listeners and drops its own
 * references, so a second call throws.
 */
package com.dradafen.iot.view.device.cwlight;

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

public class CwLightActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null afterwards marks the bindings as cleared.
   */
  private CwLightActivity target;

  /**
   * Kept only so unbind can detach the click listener; the three fields below serve the same
   * purpose for their own views.
   */
  private View viewImpOnoff;
  private View viewImpMode;
  private View viewImpTimer;
  private View viewTbSetting;

  @UiThread
  public CwLightActivity_ViewBinding(CwLightActivity target) {
    // Binds against the whole window's decor view, so every id below must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CwLightActivity_ViewBinding(final CwLightActivity target, View source) {
    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing or the view has another
    // type, so the layout and these fields must agree.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbColor'", SeekBar.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'rlColor'", RelativeLayout.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // One lookup serves both the field and the click handler, and the description names both uses
    // so a missing view reports each.
    View view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpItem.class);
    viewImpOnoff = view;
    // The debouncing listener ignores further clicks for a short moment after one is handled, then
    // passes the clicked view on so onViewClicked can tell the buttons apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpItem.class);
    viewImpMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpItem.class);
    viewImpTimer = view;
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
    // The settings button gets a click handler but no field, so unbind has no field to clear for
    // it but still removes its listener.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    viewTbSetting = view;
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
    CwLightActivity target = this.target;
    // A second call fails here rather than reaching the already-nulled view fields below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind call hit the check above.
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

    // Removing the listeners drops the anonymous classes that capture the activity, so these views
    // no longer reference it after unbind.
    viewImpOnoff.setOnClickListener(null);
    viewImpOnoff = null;
    viewImpMode.setOnClickListener(null);
    viewImpMode = null;
    viewImpTimer.setOnClickListener(null);
    viewImpTimer = null;
    viewTbSetting.setOnClickListener(null);
    viewTbSetting = null;
  }
}

/*
 * Connects the activity's view fields and click handler to views in a layout, and clears them
 * again. The constructor looks up each id, casts views whose fields need a specific type, and
 * gives each clickable view a debouncing listener that forwards to onViewClicked. It keeps those
 * clickable views so unbind can remove their listeners. unbind nulls every field and can run only
 * once.
 */
package com.dradafen.iot.view.group.control.cwlight;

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
import com.dradafen.iot.ui.item.ImpStateItem;

public class GroupCWRGBLightActivity_ViewBinding implements Unbinder {
  private GroupCWRGBLightActivity target;

  /**
   * Click-bound views are kept so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View viewImpColor;

  private View viewImpMode;

  private View viewImpOnoff;

  private View viewImpClock;

  private View viewTbSetting;

  @UiThread
  public GroupCWRGBLightActivity_ViewBinding(GroupCWRGBLightActivity target) {
    // Uses the window's decor view as the root, so each lookup searches the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCWRGBLightActivity_ViewBinding(final GroupCWRGBLightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbColor'", SeekBar.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    // imp_color feeds both a field and the click handler, so it is found as a plain View first and
    // cast afterwards.
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
    viewImpColor = view;
    // The debouncing listener drops repeat clicks that arrive in quick succession before passing
    // the view to onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpStateItem.class);
    viewImpMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    viewImpOnoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'mImpClock' and method 'onViewClicked'");
    target.mImpClock = Utils.castView(view, R.id.imp_clock, "field 'mImpClock'", ImpStateItem.class);
    viewImpClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ptvColor = Utils.findRequiredViewAsType(source, R.id.ptv_temp, "field 'ptvColor'", TextView.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.mRlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'mRlLight'", RelativeLayout.class);
    target.mRlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mRlColor'", RelativeLayout.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    // The settings button has a click handler but no field, so only its view is kept.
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
    GroupCWRGBLightActivity target = this.target;
    // A second unbind throws because the target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared first, so any later unbind fails at the check above.
    this.target = null;

    // Dropping each view reference stops the activity from holding views after unbinding.
    target.tbTitle = null;
    target.ivIcon = null;
    target.llMode = null;
    target.sbColor = null;
    target.sbLight = null;
    target.llBg = null;
    target.impColor = null;
    target.impMode = null;
    target.impOnoff = null;
    target.mImpClock = null;
    target.ptvColor = null;
    target.ptvLight = null;
    target.tvState = null;
    target.tvHint = null;
    target.mRlLight = null;
    target.mRlColor = null;
    target.mIvCircle = null;

    // Listeners are removed because they capture the target and would otherwise keep it reachable.
    viewImpColor.setOnClickListener(null);
    viewImpColor = null;
    viewImpMode.setOnClickListener(null);
    viewImpMode = null;
    viewImpOnoff.setOnClickListener(null);
    viewImpOnoff = null;
    viewImpClock.setOnClickListener(null);
    viewImpClock = null;
    viewTbSetting.setOnClickListener(null);
    viewTbSetting = null;
  }
}

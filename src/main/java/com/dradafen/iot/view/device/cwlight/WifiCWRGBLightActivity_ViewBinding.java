/*
 * Binds the light-control activity's views by id into its fields and routes taps on the four state
 * items and the settings button to onViewClicked. Binding happens in the constructor. unbind nulls
 * every field and detaches every click listener, and calling it a second time throws.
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
import com.dradafen.iot.ui.item.ImpStateItem;

public class WifiCWRGBLightActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks bindings as already cleared.
   */
  private WifiCWRGBLightActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners. The settings button has
   * no field in the activity.
   */
  private View viewTbSetting;

  private View viewImpColor;

  private View viewImpMode;

  private View viewImpOnoff;

  private View viewImpClock;

  @UiThread
  public WifiCWRGBLightActivity_ViewBinding(WifiCWRGBLightActivity target) {
    // Binds against the window's decor view, so any id in the activity's content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiCWRGBLightActivity_ViewBinding(final WifiCWRGBLightActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType fails immediately if the id is missing or the view has the wrong
    // type. The quoted field name is used in that error message.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbColor'", SeekBar.class);
    target.sbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbLight'", SeekBar.class);
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    // Views that are both a field and a click target are found once. castView then checks the
    // type, and the same view gets the listener.
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
    viewImpColor = view;
    // The debouncing listener ignores repeat taps that arrive before the previous click has been
    // handled, so a quick double tap does not fire onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpStateItem.class);
    viewImpMode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    viewImpOnoff = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'mImpClock' and method 'onViewClicked'");
    target.mImpClock = Utils.castView(view, R.id.imp_clock, "field 'mImpClock'", ImpStateItem.class);
    viewImpClock = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.ptvColor = Utils.findRequiredViewAsType(source, R.id.ptv_temp, "field 'ptvColor'", TextView.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.mRlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'mRlLight'", RelativeLayout.class);
    target.mRlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'mRlColor'", RelativeLayout.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    // The settings button is only wired for clicks, so its lookup names just the method.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    viewTbSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copies the target and clears the field before anything else, so a second unbind call hits
    // the exception instead of nulling fields again.
    WifiCWRGBLightActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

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

    // Removing the listeners drops the anonymous classes' references to the activity, so the views
    // no longer keep it reachable.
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

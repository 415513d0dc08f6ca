/*
 * Connects DownLightActivity to its layout. The constructor looks up each annotated field by id
 * and assigns it, then attaches click listeners to the four state items and the settings button,
 * all of which forward to onViewClicked. Each clickable view is also kept in its own field so that
 * unbind can detach its listener later. unbind clears the target and every field, and can run only
 * once.
 */
package com.dradafen.iot.view.device.ble_light;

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

public class DownLightActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private DownLightActivity target;

  /**
   * These clickable views are held only so that unbind can remove their listeners; each one is
   * assigned right after its lookup in the constructor.
   */
  private View view2131296471;

  private View view2131297017;

  private View view2131296473;

  private View view2131296475;

  private View view2131296478;

  @UiThread
  public DownLightActivity_ViewBinding(DownLightActivity target) {
    // Without an explicit root view, lookups search the activity's whole window through its decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DownLightActivity_ViewBinding(final DownLightActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws, with the given text naming the field, if the id is missing or
    // the view has the wrong type, so a layout mismatch shows up at bind time instead of as a null
    // later.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
    target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
    target.sbTemp = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbTemp'", SeekBar.class);
    target.rlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'rlColor'", RelativeLayout.class);
    target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbBrightness'", SeekBar.class);
    target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // Views that are both fields and click targets are found once, cast to ImpStateItem, kept in a
    // field and wired. The text names both uses for the error message.
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
    view2131296473 = view;
    // ButterKnife's debouncing listener filters out rapid repeated clicks before passing the view
    // to onViewClicked, which switches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpStateItem.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    view2131296478 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'mImpClock' and method 'onViewClicked'");
    target.mImpClock = Utils.castView(view, R.id.imp_clock, "field 'mImpClock'", ImpStateItem.class);
    view2131296471 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ptvTemp = Utils.findRequiredViewAsType(source, R.id.ptv_temp, "field 'ptvTemp'", TextView.class);
    target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The settings button has no field, so it is looked up only to attach its listener.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    view2131297017 = view;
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
    DownLightActivity target = this.target;
    // A second call throws, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released while the activity object still exists.
    target.tbTitle = null;
    target.ivIcon = null;
    target.llMode = null;
    target.sbTemp = null;
    target.rlColor = null;
    target.sbBrightness = null;
    target.rlLight = null;
    target.llBg = null;
    target.impColor = null;
    target.impMode = null;
    target.impOnoff = null;
    target.mImpClock = null;
    target.ptvTemp = null;
    target.ptvLight = null;
    target.tvState = null;
    target.tvHint = null;

    // Listeners are removed before the references are dropped, so the views stop calling into the
    // activity.
    view2131296473.setOnClickListener(null);
    view2131296473 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296471.setOnClickListener(null);
    view2131296471 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}

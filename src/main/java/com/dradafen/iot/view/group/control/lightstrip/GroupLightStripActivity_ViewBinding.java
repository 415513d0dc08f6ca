/*
 * Binds the light-strip screen's views by resource id and routes clicks on the power, mode, color
 * and clock items and on the settings button to onViewClicked. Each clickable view gets a
 * DebouncingOnClickListener, which drops repeated clicks arriving in quick succession. Each one is
 * also kept in its own view field so unbind can detach its listener later. unbind nulls every
 * bound field, removes all five click listeners and throws if called a second time.
 */
package com.dradafen.iot.view.group.control.lightstrip;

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

public class GroupLightStripActivity_ViewBinding implements Unbinder {
  private GroupLightStripActivity target;

  /**
   * These five fields hold the clickable views only so unbind can reach them again.
   */
  private View view2131296471;

  private View view2131296473;

  private View view2131296475;

  private View view2131296478;

  private View view2131297017;

  @UiThread
  public GroupLightStripActivity_ViewBinding(GroupLightStripActivity target) {
    // Uses the activity's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupLightStripActivity_ViewBinding(GroupLightStripActivity target, View source) {
    this.target = target;

    View view;
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // Lookup and type check are split so the same View can fill the field and take the click
    // listener. Either step fails at bind time if the view is missing or of another type.
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
    view2131296473 = view;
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
    // These four views take no clicks, so each is bound with a single typed lookup and no
    // listener.
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // Found only for its click; the activity has no field for this view.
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
    GroupLightStripActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.llBg = null;
    target.impColor = null;
    target.impMode = null;
    target.impOnoff = null;
    target.mImpClock = null;
    target.mIvCircle = null;
    target.mIvIcon = null;
    target.tvState = null;
    target.tvHint = null;

    // Removing each listener drops the view's hold on target through the anonymous class, and then
    // the view reference itself is dropped.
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

/*
 * Binds GroupGatewayActivity, and through it GroupSwitchWifiActivity, to its views. Nine fields
 * are looked up and type-checked. The switch and the settings button also get debouncing listeners
 * that forward to onViewClicked(View). unbind undoes both, and only once.
 */
package com.dradafen.iot.view.group.control.socket;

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
 * ButterKnife binding for GroupGatewayActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class GroupGatewayActivity_ViewBinding implements Unbinder {
  private GroupGatewayActivity target;

  private View viewImpOnoff;
  private View viewTbSetting;

  @UiThread
  public GroupGatewayActivity_ViewBinding(GroupGatewayActivity target) {
    // Searches the window's decor view, so it must run after setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupGatewayActivity_ViewBinding(final GroupGatewayActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws IllegalStateException if the current layout lacks the id or
    // holds another type. A subclass layout such as activity_switch_wifi must therefore also carry
    // imp_clock and imp_timer, even though the activity hides them.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
    target.mIvIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'mIvIcon'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
    viewImpOnoff = view;
    // The listener captures target; unbind removes it so the view no longer keeps the activity
    // reachable.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.impClock = Utils.findRequiredViewAsType(source, R.id.imp_clock, "field 'impClock'", ImpStateItem.class);
    target.impTimer = Utils.findRequiredViewAsType(source, R.id.imp_timer, "field 'impTimer'", ImpStateItem.class);
    // tb_setting has no field on the activity; the stored view exists only so unbind can remove
    // its listener.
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
    GroupGatewayActivity target = this.target;
    // A repeated unbind fails here, before any nulled field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.llBg = null;
    target.mIvCircle = null;
    target.mIvIcon = null;
    target.tvState = null;
    target.tvHint = null;
    target.impOnoff = null;
    target.impClock = null;
    target.impTimer = null;

    viewImpOnoff.setOnClickListener(null);
    viewImpOnoff = null;
    viewTbSetting.setOnClickListener(null);
    viewTbSetting = null;
  }
}

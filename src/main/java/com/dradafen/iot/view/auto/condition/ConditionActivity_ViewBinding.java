/*
 * Binds ConditionActivity's four view fields by id and clears them again on unbind. The
 * one-argument constructor searches the window's decor view; findRequiredViewAsType fails with the
 * quoted field name if a view is missing or of another type.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.ui.tabLayout.TabLayout;

public class ConditionActivity_ViewBinding implements Unbinder {
  private ConditionActivity target;

  @UiThread
  public ConditionActivity_ViewBinding(ConditionActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConditionActivity_ViewBinding(ConditionActivity target, View source) {
    this.target = target;

    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.tbMenu = Utils.findRequiredViewAsType(source, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    target.tabRoom = Utils.findRequiredViewAsType(source, R.id.tab_room, "field 'tabRoom'", TabLayout.class);
    target.vpDevice = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vpDevice'", ScrollViewpager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConditionActivity target = this.target;
    // Nulling target before the fields makes a second unbind throw instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHint = null;
    target.tbMenu = null;
    target.tabRoom = null;
    target.vpDevice = null;
  }
}

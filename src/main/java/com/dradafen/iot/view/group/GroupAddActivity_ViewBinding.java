/*
 * Binds GroupAddActivity's name item, hint, device list and menu button from a source view, and
 * routes clicks on the name item and menu to onViewClicked. It keeps the two clickable views so
 * unbind can clear their listeners along with the activity's fields.
 */
package com.dradafen.iot.view.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class GroupAddActivity_ViewBinding implements Unbinder {
  private GroupAddActivity target;

  private View ssiNameView;
  private View tbMenuView;

  @UiThread
  public GroupAddActivity_ViewBinding(GroupAddActivity target) {
    // Uses the window's decor view as the root for every view lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupAddActivity_ViewBinding(final GroupAddActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ssi_name, "field 'ssiName' and method 'onViewClicked'");
    target.ssiName = Utils.castView(view, R.id.ssi_name, "field 'ssiName'", DeviceSettingItem.class);
    ssiNameView = view;
    // DebouncingOnClickListener passes only one click through at a time before forwarding it to
    // the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    tbMenuView = view;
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
    GroupAddActivity target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssiName = null;
    target.tvHint = null;
    target.rvDevice = null;
    target.tbMenu = null;

    ssiNameView.setOnClickListener(null);
    ssiNameView = null;
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}

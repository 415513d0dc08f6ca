/*
 * Binds the three views of GroupSettingActivity to its fields and routes their clicks to
 * onViewClicked through DebouncingOnClickListener. The constructor finds each view by id, casts it
 * and stores it; unbind later releases the same views. unbind must run at most once, since a
 * second call throws.
 */
package com.dradafen.iot.view.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class GroupSettingActivity_ViewBinding implements Unbinder {
  private GroupSettingActivity target;

  private View updateNameView;
  private View devicesView;
  private View deleteView;

  @UiThread
  public GroupSettingActivity_ViewBinding(GroupSettingActivity target) {
    // Without an explicit root, views are looked up under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupSettingActivity_ViewBinding(final GroupSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the given description if the id is missing from the layout,
    // naming both the field and the method.
    view = Utils.findRequiredView(source, R.id.ssi_update_name, "field 'mSsiUpdateName' and method 'onViewClicked'");
    target.mSsiUpdateName = Utils.castView(view, R.id.ssi_update_name, "field 'mSsiUpdateName'", DeviceSettingItem.class);
    // The view is kept so unbind can remove its listener.
    updateNameView = view;
    // The debouncing wrapper drops rapid repeat clicks before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_devices, "field 'mSsiDevices' and method 'onViewClicked'");
    target.mSsiDevices = Utils.castView(view, R.id.ssi_devices, "field 'mSsiDevices'", DeviceSettingItem.class);
    devicesView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    deleteView = view;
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
    GroupSettingActivity target = this.target;
    // A null target means unbind already ran.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSsiUpdateName = null;
    target.mSsiDevices = null;
    target.mBtnDelete = null;

    // Removing the listeners drops the anonymous classes' hold on the activity.
    updateNameView.setOnClickListener(null);
    updateNameView = null;
    devicesView.setOnClickListener(null);
    devicesView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}

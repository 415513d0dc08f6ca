/*
 * Connects SettingActivity to its layout by storing six views in the activity's fields. Four of
 * them (name, device update, MAC and delete) also send clicks to onViewClicked along with the
 * clicked view, so the activity can tell them apart by id. The room item and the title are bound
 * without a listener. unbind reverses both steps and may run only once.
 */
package com.dradafen.iot.view.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

/**
 * Binds SettingActivity's views by id and wires its click handlers; unbind clears them.
 */
public class SettingActivity_ViewBinding implements Unbinder {
  private SettingActivity target;

  /**
   * These are kept only so unbind can detach the listeners after the activity's own fields have
   * been nulled.
   */
  private View ssiUpdateNameView;
  private View ssiUpdateDeviceView;
  private View ssiMacView;
  private View tvDeviceDeleteView;

  @UiThread
  public SettingActivity_ViewBinding(SettingActivity target) {
    // The search covers the whole window decor view, so call this after the content view is set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SettingActivity_ViewBinding(final SettingActivity target, View source) {
    this.target = target;

    View view;
    // One required lookup serves both the field and the click handler; the description names both
    // in the error if the id is missing.
    view = Utils.findRequiredView(source, R.id.ssi_update_name, "field 'ssiUpdateName' and method 'onViewClicked'");
    // castView checks the found view's type and fails, naming the field, if it is not a
    // DeviceSettingItem.
    target.ssiUpdateName = Utils.castView(view, R.id.ssi_update_name, "field 'ssiUpdateName'", DeviceSettingItem.class);
    ssiUpdateNameView = view;
    // Each listener passes the clicked view, so onViewClicked picks the action from that view's
    // id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ssiRoom = Utils.findRequiredViewAsType(source, R.id.ssi_room, "field 'ssiRoom'", DeviceSettingItem.class);
    view = Utils.findRequiredView(source, R.id.ssi_update_device, "field 'ssiUpdateDevice' and method 'onViewClicked'");
    target.ssiUpdateDevice = Utils.castView(view, R.id.ssi_update_device, "field 'ssiUpdateDevice'", DeviceSettingItem.class);
    ssiUpdateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_mac, "field 'ssiMac' and method 'onViewClicked'");
    target.ssiMac = Utils.castView(view, R.id.ssi_mac, "field 'ssiMac'", DeviceSettingItem.class);
    ssiMacView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_delete, "field 'tvDeviceDelete' and method 'onViewClicked'");
    target.tvDeviceDelete = Utils.castView(view, R.id.tv_device_delete, "field 'tvDeviceDelete'", TextView.class);
    tvDeviceDeleteView = view;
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
    SettingActivity target = this.target;
    // A repeated unbind throws, because target was cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssiUpdateName = null;
    target.ssiRoom = null;
    target.ssiUpdateDevice = null;
    target.ssiMac = null;
    target.tbTitle = null;
    target.tvDeviceDelete = null;

    // Listeners are removed through the binding's own references, which are still set after the
    // activity's fields are nulled.
    ssiUpdateNameView.setOnClickListener(null);
    ssiUpdateNameView = null;
    ssiUpdateDeviceView.setOnClickListener(null);
    ssiUpdateDeviceView = null;
    ssiMacView.setOnClickListener(null);
    ssiMacView = null;
    tvDeviceDeleteView.setOnClickListener(null);
    tvDeviceDeleteView = null;
  }
}

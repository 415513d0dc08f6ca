/*
 * Connects SocketSettingActivity's views to its fields and routes every tap to its onViewClicked,
 * passing the tapped view. The constructor that takes a root looks up each id and casts it into
 * its field. It also keeps each clickable view privately so its listener can be removed later. The
 * single-argument constructor uses the decor view of the activity's window. unbind clears the
 * fields, then the listeners, and throws if called a second time.
 */
package com.dradafen.iot.view.device.socket;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

/**
 * Binds SocketSettingActivity's views by id and wires its click handlers; unbind clears them.
 */
public class SocketSettingActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind.
   */
  private SocketSettingActivity target;

  private View ssiUpdateNameView;
  private View ssiUpdateIconView;
  private View ssiUpdateDeviceView;
  private View tbMenuView;
  private View tvDeviceDeleteView;

  @UiThread
  public SocketSettingActivity_ViewBinding(SocketSettingActivity target) {
    // The content view must already be set, since every lookup here is required.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SocketSettingActivity_ViewBinding(final SocketSettingActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or wrong view class throws IllegalStateException naming 'ssiUpdateName', which
    // keeps the layout and the field in step.
    view = Utils.findRequiredView(source, R.id.ssi_update_name, "field 'ssiUpdateName' and method 'onViewClicked'");
    target.ssiUpdateName = Utils.castView(view, R.id.ssi_update_name, "field 'ssiUpdateName'", DeviceSettingItem.class);
    ssiUpdateNameView = view;
    // This debounced listener drops a tap that comes right after another. All five handlers share
    // one method, which tells the taps apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_update_icon, "field 'ssiUpdateIcon' and method 'onViewClicked'");
    target.ssiUpdateIcon = Utils.castView(view, R.id.ssi_update_icon, "field 'ssiUpdateIcon'", DeviceSettingItem.class);
    ssiUpdateIconView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_update_device, "field 'ssiUpdateDevice' and method 'onViewClicked'");
    target.ssiUpdateDevice = Utils.castView(view, R.id.ssi_update_device, "field 'ssiUpdateDevice'", DeviceSettingItem.class);
    ssiUpdateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // No listener is attached to cbUpdate here; only the field is set.
    target.cbUpdate = Utils.findRequiredViewAsType(source, R.id.cb_update, "field 'cbUpdate'", CheckBox.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // tb_menu and tv_device_delete are click-only, with no activity field, and are kept only in
    // tbMenuView and tvDeviceDeleteView.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_delete, "method 'onViewClicked'");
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
    SocketSettingActivity target = this.target;
    // A second unbind throws here because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ssiUpdateName = null;
    target.ssiUpdateIcon = null;
    target.ssiUpdateDevice = null;
    target.cbUpdate = null;
    target.tbTitle = null;

    // Removing each listener releases the activity reference captured by its anonymous class.
    ssiUpdateNameView.setOnClickListener(null);
    ssiUpdateNameView = null;
    ssiUpdateIconView.setOnClickListener(null);
    ssiUpdateIconView = null;
    ssiUpdateDeviceView.setOnClickListener(null);
    ssiUpdateDeviceView = null;
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
    tvDeviceDeleteView.setOnClickListener(null);
    tvDeviceDeleteView = null;
  }
}

/*
 * Binds views from CommonDeviceManagerActivity's layout into its fields and sends clicks on the
 * menu, device type and device room views to its onViewClicked method. The constructor finds each
 * required view under a root view, casts it to TextView or ViewPager, and keeps the three
 * clickable views. unbind later detaches their listeners and nulls every field. unbind may run
 * only once, because a second call finds target already null and throws.
 */
package com.dradafen.iot.view.device.manager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class CommonDeviceManagerActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind; a null value is what marks the bindings as
   * cleared.
   */
  private CommonDeviceManagerActivity target;

  /**
   * Kept only so unbind can remove the click listener set on this view.
   */
  private View tbMenuClickView;

  private View tvDeviceTypeClickView;

  private View tvDeviceRoomClickView;

  @UiThread
  public CommonDeviceManagerActivity_ViewBinding(CommonDeviceManagerActivity target) {
    // With no root given, the lookup searches the activity's whole window from its decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonDeviceManagerActivity_ViewBinding(final CommonDeviceManagerActivity target,
      View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredView throws if the id is missing, and the description string
    // names the field and method in that error.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    tbMenuClickView = view;
    // The debouncing listener filters rapid repeated clicks before calling doClick, so a double
    // tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvHint, tvLineLight and vpDevice get no listener, so they are found and cast in one step
    // without keeping the view.
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_device_type, "field 'tvDeviceType' and method 'onViewClicked'");
    target.tvDeviceType = Utils.castView(view, R.id.tv_device_type, "field 'tvDeviceType'", TextView.class);
    tvDeviceTypeClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_device_room, "field 'tvDeviceRoom' and method 'onViewClicked'");
    target.tvDeviceRoom = Utils.castView(view, R.id.tv_device_room, "field 'tvDeviceRoom'", TextView.class);
    tvDeviceRoomClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLineLight = Utils.findRequiredViewAsType(source, R.id.tv_line_light, "field 'tvLineLight'", TextView.class);
    target.vpDevice = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vpDevice'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CommonDeviceManagerActivity target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later unbind call hits the check above.
    this.target = null;

    target.tbMenu = null;
    target.tvHint = null;
    target.tvDeviceType = null;
    target.tvDeviceRoom = null;
    target.tvLineLight = null;
    target.vpDevice = null;

    // Removing the listeners drops the anonymous classes that hold the activity, so the views no
    // longer reference it after unbind.
    tbMenuClickView.setOnClickListener(null);
    tbMenuClickView = null;
    tvDeviceTypeClickView.setOnClickListener(null);
    tvDeviceTypeClickView = null;
    tvDeviceRoomClickView.setOnClickListener(null);
    tvDeviceRoomClickView = null;
  }
}

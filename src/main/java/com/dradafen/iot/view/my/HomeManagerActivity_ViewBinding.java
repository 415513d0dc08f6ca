/*
 * Binds the activity's three annotated fields to their views and clears them again. The
 * constructor finds each view by id under the source view and assigns it to the matching field.
 * unbind sets those fields to null and releases the target.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class HomeManagerActivity_ViewBinding implements Unbinder {
  private HomeManagerActivity target;

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target) {
    // Uses the window's decor view as the root for the view search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target, View source) {
    this.target = target;

    // The quoted field name is used in the error raised when the id is missing or the view has the
    // wrong type.
    target.siHomeName = Utils.findRequiredViewAsType(source, R.id.si_home_name, "field 'siHomeName'", DeviceSettingItem.class);
    target.siHomeLocation = Utils.findRequiredViewAsType(source, R.id.si_home_location, "field 'siHomeLocation'", DeviceSettingItem.class);
    target.rvBg = Utils.findRequiredViewAsType(source, R.id.rv_bg, "field 'rvBg'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeManagerActivity target = this.target;
    // The target is cleared on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siHomeName = null;
    target.siHomeLocation = null;
    target.rvBg = null;
  }
}

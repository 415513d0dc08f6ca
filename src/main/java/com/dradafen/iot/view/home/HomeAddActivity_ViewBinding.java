/*
 * Connects HomeAddActivity's layout views to its fields and click handler. The constructor looks
 * up each required view in the source, assigns the activity's fields, and routes clicks on four
 * views to onViewClicked. unbind reverses this by clearing the fields and listeners.
 */
package com.dradafen.iot.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.SettingItem;

public class HomeAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which also marks the binding as cleared.
   */
  private HomeAddActivity target;

  /**
   * These four views are kept only so unbind can detach their listeners.
   */
  private View itemCheckLocationView;
  private View siHomeLocationView;
  private View tbMenuView;
  private View tbBackView;

  @UiThread
  public HomeAddActivity_ViewBinding(HomeAddActivity target) {
    // Uses the window's decor view as the source, so lookups cover the whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeAddActivity_ViewBinding(final HomeAddActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // Throws if the view is missing; the description string names the field and method in the
    // error.
    view = Utils.findRequiredView(source, R.id.item_checkLocation, "field 'mItemCheckLocation' and method 'onViewClicked'");
    target.mItemCheckLocation = Utils.castView(view, R.id.item_checkLocation, "field 'mItemCheckLocation'", ImageView.class);
    itemCheckLocationView = view;
    // The debouncing listener drops a click that arrives straight after another, so rapid taps
    // cannot run save twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_home_location, "field 'mSiHomeLocation' and method 'onViewClicked'");
    target.mSiHomeLocation = Utils.castView(view, R.id.si_home_location, "field 'mSiHomeLocation'", SettingItem.class);
    siHomeLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mEtHomeName = Utils.findRequiredViewAsType(source, R.id.et_home_name, "field 'mEtHomeName'", EditText.class);
    // tb_menu and tb_back have no fields; they are bound only for clicks.
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onViewClicked'");
    tbBackView = view;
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
    HomeAddActivity target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.mItemCheckLocation = null;
    target.mSiHomeLocation = null;
    target.mEtHomeName = null;

    // Clearing the listeners stops the views from holding a reference to the activity.
    itemCheckLocationView.setOnClickListener(null);
    itemCheckLocationView = null;
    siHomeLocationView.setOnClickListener(null);
    siHomeLocationView = null;
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
    tbBackView.setOnClickListener(null);
    tbBackView = null;
  }
}

/*
 * Connects HomeManagerActivity's list and menu fields and its onViewClicked method to views found
 * by id under a root view. Both the menu text and the back view route clicks to onViewClicked,
 * which tells them apart by view id. The back view is kept only so its listener can be cleared.
 * unbind reverses the wiring and throws if called twice.
 */
package com.dradafen.iot.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class HomeManagerActivity_ViewBinding implements Unbinder {
  private HomeManagerActivity target;

  private View tbMenuView;
  private View tbBackView;

  @UiThread
  public HomeManagerActivity_ViewBinding(HomeManagerActivity target) {
    // Without an explicit root, lookups start from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeManagerActivity_ViewBinding(final HomeManagerActivity target, View source) {
    this.target = target;

    View view;
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    // The lookup fails if the layout lacks the id, so the layout must contain both title-bar ids
    // as well as the list.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'mTbMenu' and method 'onViewClicked'");
    target.mTbMenu = Utils.castView(view, R.id.tb_menu, "field 'mTbMenu'", TextView.class);
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The back view has no field in the activity; it is looked up only to attach the click
    // listener.
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onViewClicked'");
    tbBackView = view;
    // Debouncing drops a repeat tap that arrives before the first click is handled, so back cannot
    // fire twice at once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeManagerActivity target = this.target;
    // A second unbind fails here because target was set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.mTbMenu = null;

    // Clearing the listeners drops the references they hold to the activity.
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
    tbBackView.setOnClickListener(null);
    tbBackView = null;
  }
}

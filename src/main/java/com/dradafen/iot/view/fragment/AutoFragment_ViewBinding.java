/*
 * Binds the add button, pager and tab layout of the automation fragment, and routes add-button
 * taps through a debouncing listener to onViewClicked; unbind clears those fields, detaches the
 * listener and throws if called twice.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.tabLayout.TabLayout;

public class AutoFragment_ViewBinding implements Unbinder {
  private AutoFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View tbAddClick;

  @UiThread
  public AutoFragment_ViewBinding(final AutoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if tb_add is missing or is not an ImageView, so a layout mismatch shows up at bind
    // time.
    view = Utils.findRequiredView(source, R.id.tb_add, "field 'tbAdd' and method 'onViewClicked'");
    target.tbAdd = Utils.castView(view, R.id.tb_add, "field 'tbAdd'", ImageView.class);
    tbAddClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.vpView = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpView'", ViewPager.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoFragment target = this.target;
    // A second unbind sees the nulled target and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbAdd = null;
    target.vpView = null;
    target.tabTitle = null;

    tbAddClick.setOnClickListener(null);
    tbAddClick = null;
  }
}

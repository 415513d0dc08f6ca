/*
 * Wires CountrySelectedActivity to its layout. It looks up the list and search views by id,
 * casting them to their expected types, and routes taps on the tb_menu view to onViewClicked()
 * through a debouncing listener. unbind() reverses this and may run only once.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class CountrySelectedActivity_ViewBinding implements Unbinder {
  private CountrySelectedActivity target;

  private View tbMenu;

  @UiThread
  public CountrySelectedActivity_ViewBinding(CountrySelectedActivity target) {
    // With no explicit root, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CountrySelectedActivity_ViewBinding(final CountrySelectedActivity target, View source) {
    this.target = target;

    View view;
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.mTvSearch = Utils.findRequiredViewAsType(source, R.id.tv_search, "field 'mTvSearch'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CountrySelectedActivity target = this.target;
    // A second unbind() throws at once rather than clearing a target that is already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRv = null;
    target.mTvSearch = null;

    // Removing the listener stops the view from holding a reference back to the activity.
    tbMenu.setOnClickListener(null);
    tbMenu = null;
  }
}

/*
 * Connects an AutoInfoActivity to its layout. The one-argument constructor searches the window's
 * decor view, and the two-argument one searches any given root. Each looks up the name field, icon
 * list and title by id and routes tb_menu clicks to onViewClicked(). Binding must run after the
 * layout is set so the ids resolve, and unbind may run only once.
 */
package com.dradafen.iot.view.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds AutoInfoActivity's views by id and wires its click handlers; unbind clears them.
 */
public class AutoInfoActivity_ViewBinding implements Unbinder {
  private AutoInfoActivity target;

  private View tbMenuView;

  @UiThread
  public AutoInfoActivity_ViewBinding(AutoInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoInfoActivity_ViewBinding(final AutoInfoActivity target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the field when the id is absent or the view has
    // another type, so a layout change shows up at bind time.
    target.etName = Utils.findRequiredViewAsType(source, R.id.et_name, "field 'etName'", EditText.class);
    target.rvIcon = Utils.findRequiredViewAsType(source, R.id.rv_icon, "field 'rvIcon'", RecyclerView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    // Kept so unbind can remove the listener, which holds the activity.
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AutoInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etName = null;
    target.rvIcon = null;
    target.tbTitle = null;

    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}

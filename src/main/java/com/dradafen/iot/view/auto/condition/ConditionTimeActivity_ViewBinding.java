/*
 * Binds ConditionTimeActivity's content text and time picker as fields, and sends taps on tb_menu
 * and rl_item to one onViewClicked(View) that gets the tapped view to tell them apart. The
 * one-argument constructor searches the decor view, so it must run after setContentView. The
 * stored click views let unbind detach the listeners, and a second unbind throws.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.TimePicker;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds ConditionTimeActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ConditionTimeActivity_ViewBinding implements Unbinder {
  private ConditionTimeActivity target;

  private View tbMenuView;
  private View rlItemView;

  @UiThread
  public ConditionTimeActivity_ViewBinding(ConditionTimeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConditionTimeActivity_ViewBinding(final ConditionTimeActivity target, View source) {
    this.target = target;

    target.itemContent = Utils.findRequiredViewAsType(source, R.id.item_content, "field 'itemContent'", TextView.class);
    // Throws, naming tpTime, if tp_time is missing or is not a TimePicker.
    target.tpTime = Utils.findRequiredViewAsType(source, R.id.tp_time, "field 'tpTime'", TimePicker.class);
    View view;
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
    // Debounced: after one tap, further taps are ignored until a posted reset runs on the main
    // thread, so a double tap does not run the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_item, "method 'onViewClicked'");
    rlItemView = view;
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
    ConditionTimeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.itemContent = null;
    target.tpTime = null;

    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
    rlItemView.setOnClickListener(null);
    rlItemView = null;
  }
}

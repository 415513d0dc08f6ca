/*
 * Binds the two condition choices on ConditionPreSelectedActivity, cl_manual and cl_device, to its
 * onViewClicked method. Each click goes through a DebouncingOnClickListener, which drops repeated
 * clicks that arrive before the previous click has been handled. unbind releases both listeners
 * and the target and may be called only once.
 */
package com.dradafen.iot.view.auto.condition;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ConditionPreSelectedActivity_ViewBinding implements Unbinder {
  private ConditionPreSelectedActivity target;

  private View view2131296384;

  private View view2131296383;

  @UiThread
  public ConditionPreSelectedActivity_ViewBinding(
      ConditionPreSelectedActivity target) {
    // Searches from the window's decor view, so the layout must already be set when this
    // constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConditionPreSelectedActivity_ViewBinding(final ConditionPreSelectedActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the view is absent, and the description string names the method
    // that needed it.
    view = Utils.findRequiredView(source, R.id.cl_manual, "method 'onViewClicked'");
    view2131296384 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cl_device, "method 'onViewClicked'");
    view2131296383 = view;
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
    ConditionPreSelectedActivity target = this.target;
    // A second unbind call fails here, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    view2131296384.setOnClickListener(null);
    view2131296384 = null;
    view2131296383.setOnClickListener(null);
    view2131296383 = null;
  }
}

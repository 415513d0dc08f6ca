/*
 * Binds the percent screen's views and its save action. It looks up the seek bar and the label by
 * id and assigns them to the activity's fields. It also hooks the toolbar menu view to
 * onViewClicked through a listener that debounces repeated taps. unbind reverses all of this and
 * may be called only once.
 */
package com.dradafen.iot.view.auto.opertions;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class PercentSelectActivity_ViewBinding implements Unbinder {
  private PercentSelectActivity target;

  private View tbMenuView;

  @UiThread
  public PercentSelectActivity_ViewBinding(PercentSelectActivity target) {
    // Uses the window's decor view as the root for finding the views.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PercentSelectActivity_ViewBinding(final PercentSelectActivity target, View source) {
    this.target = target;

    View view;
    target.mSeekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'mSeekBar'", SeekBar.class);
    target.mPtvTemp = Utils.findRequiredViewAsType(source, R.id.ptv_temp, "field 'mPtvTemp'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    tbMenuView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    PercentSelectActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSeekBar = null;
    target.mPtvTemp = null;

    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
  }
}

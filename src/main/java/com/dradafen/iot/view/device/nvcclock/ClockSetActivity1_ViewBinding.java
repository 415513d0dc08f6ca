/*
 * Copies the views of a ClockSetActivity1 layout into the activity's fields and routes clicks on
 * the tb_menu view to onViewClicked. unbind later clears those fields and removes the click
 * listener. The one-argument constructor searches the window's decor view, so the activity's
 * content view must already be set when it runs. unbind works only once, because it nulls target
 * before clearing, and a second call finds target null and throws IllegalStateException.
 */
package com.dradafen.iot.view.device.nvcclock;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ClockSetActivity1_ViewBinding implements Unbinder {
  private ClockSetActivity1 target;

  /**
   * Kept only so unbind can remove the click listener from the tb_menu view.
   */
  private View view2131297015;

  @UiThread
  public ClockSetActivity1_ViewBinding(ClockSetActivity1 target) {
    // Uses the whole window as the search root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ClockSetActivity1_ViewBinding(final ClockSetActivity1 target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once if the id is missing or the view has another type; the
    // quoted text names the field in that error.
    target.rvSetting = Utils.findRequiredViewAsType(source, R.id.rv_setting, "field 'rvSetting'", RecyclerView.class);
    target.mRbOpen = Utils.findRequiredViewAsType(source, R.id.rb_open, "field 'mRbOpen'", RadioButton.class);
    target.mRbClose = Utils.findRequiredViewAsType(source, R.id.rb_close, "field 'mRbClose'", RadioButton.class);
    target.mLlOpenClose = Utils.findRequiredViewAsType(source, R.id.ll_open_close, "field 'mLlOpenClose'", RadioGroup.class);
    target.mTvAction = Utils.findRequiredViewAsType(source, R.id.tv_action, "field 'mTvAction'", TextView.class);
    target.mRvActionOpen = Utils.findRequiredViewAsType(source, R.id.rv_action_open, "field 'mRvActionOpen'", RecyclerView.class);
    target.mRvActionClose = Utils.findRequiredViewAsType(source, R.id.rv_action_close, "field 'mRvActionClose'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
    view2131297015 = view;
    // The debouncing listener lets through only one of several clicks that arrive in quick
    // succession, so onViewClicked does not run twice for a double tap.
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
    ClockSetActivity1 target = this.target;
    // Guards against a second unbind after the fields have already been released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvSetting = null;
    target.mRbOpen = null;
    target.mRbClose = null;
    target.mLlOpenClose = null;
    target.mTvAction = null;
    target.mRvActionOpen = null;
    target.mRvActionClose = null;

    // The listener is removed before the reference is dropped, so the anonymous listener no longer
    // holds the activity through the view.
    view2131297015.setOnClickListener(null);
    view2131297015 = null;
  }
}

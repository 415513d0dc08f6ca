/*
 * Wires AutoSettingActivity's update and delete rows (ssi_auto_update, ssi_auto_delete) to one
 * handler, onViewClicked(View), which receives the tapped row so it can tell them apart. No views
 * are stored on the activity. The one-argument constructor searches the window's decor view, so
 * setContentView must have run first.
 */
package com.dradafen.iot.view.auto;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds AutoSettingActivity's views by id and wires its click handlers; unbind clears them.
 */
public class AutoSettingActivity_ViewBinding implements Unbinder {
  private AutoSettingActivity target;

  private View ssiAutoUpdateView;
  private View ssiAutoDeleteView;

  @UiThread
  public AutoSettingActivity_ViewBinding(AutoSettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AutoSettingActivity_ViewBinding(final AutoSettingActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ssi_auto_update, "method 'onViewClicked'");
    ssiAutoUpdateView = view;
    // The debouncing listener drops a second tap until the main thread has processed a reset it
    // posts, so a quick double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_auto_delete, "method 'onViewClicked'");
    ssiAutoDeleteView = view;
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
    AutoSettingActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw rather than run twice.
    this.target = null;


    ssiAutoUpdateView.setOnClickListener(null);
    ssiAutoUpdateView = null;
    ssiAutoDeleteView.setOnClickListener(null);
    ssiAutoDeleteView = null;
  }
}

/*
 * Binds the panel screen's title and four PanelButton views into the activity's fields. Clicks on
 * those buttons and on the settings button go to one onViewClicked, which receives the clicked
 * view. The binding also holds each clickable view in its own field, so unbind can detach the
 * listeners after the activity's fields are nulled; the settings button exists only there. Every
 * lookup is required, so construction fails if the layout lacks any of the ids.
 */
package com.dradafen.iot.view.device.panel;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.PanelButton;

/**
 * Binds PanelActivity's views by id and wires its click handlers; unbind clears them.
 */
public class PanelActivity_ViewBinding implements Unbinder {
  private PanelActivity target;

  /**
   * One reference per clickable view, and unbind reaches the listeners only through these;
   * tb_setting has no activity field at all.
   */
  private View pbGoHomeView;
  private View pbLeavingHomeView;
  private View pbEatView;
  private View pbLeavingReceiveView;
  private View tbSettingView;

  @UiThread
  public PanelActivity_ViewBinding(PanelActivity target) {
    // Searches from the decor view, which covers every id in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PanelActivity_ViewBinding(final PanelActivity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    View view;
    // findRequiredView throws IllegalStateException naming the field and method if the id is
    // missing; castView throws if the view is not a PanelButton.
    view = Utils.findRequiredView(source, R.id.pb_go_home, "field 'pbGoHome' and method 'onViewClicked'");
    target.pbGoHome = Utils.castView(view, R.id.pb_go_home, "field 'pbGoHome'", PanelButton.class);
    pbGoHomeView = view;
    // The debouncing listener ignores a click that arrives before its posted re-enable runs, so a
    // double tap reaches onViewClicked once. The handler distinguishes the five buttons by the
    // passed view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pb_leaving_home, "field 'pbLeavingHome' and method 'onViewClicked'");
    target.pbLeavingHome = Utils.castView(view, R.id.pb_leaving_home, "field 'pbLeavingHome'", PanelButton.class);
    pbLeavingHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pb_eat, "field 'pbEat' and method 'onViewClicked'");
    target.pbEat = Utils.castView(view, R.id.pb_eat, "field 'pbEat'", PanelButton.class);
    pbEatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pb_leaving_receive, "field 'pbLeavingReceive' and method 'onViewClicked'");
    target.pbLeavingReceive = Utils.castView(view, R.id.pb_leaving_receive, "field 'pbLeavingReceive'", PanelButton.class);
    pbLeavingReceiveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingView = view;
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
    PanelActivity target = this.target;
    // Fails on a second call, before it touches the view fields below, which the first call
    // nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.pbGoHome = null;
    target.pbLeavingHome = null;
    target.pbEat = null;
    target.pbLeavingReceive = null;

    // Removing the listeners drops the anonymous classes' reference to the activity.
    pbGoHomeView.setOnClickListener(null);
    pbGoHomeView = null;
    pbLeavingHomeView.setOnClickListener(null);
    pbLeavingHomeView = null;
    pbEatView.setOnClickListener(null);
    pbEatView = null;
    pbLeavingReceiveView.setOnClickListener(null);
    pbLeavingReceiveView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

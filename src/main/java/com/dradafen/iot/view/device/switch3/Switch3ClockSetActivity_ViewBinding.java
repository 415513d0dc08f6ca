/*
 * Connects Switch3ClockSetActivity's toolbar and setting rows to its fields and sends taps on
 * seven views to onViewClicked with the tapped view. Each clickable view is looked up once, cast
 * into its field and also kept privately, so unbind can detach its listener after clearing the
 * fields. tbBack, tbTitle and tbShare are bound without listeners. The one-argument constructor
 * uses the window's decor view, so the content view must already be set. unbind may run only once.
 */
package com.dradafen.iot.view.device.switch3;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

/**
 * Binds Switch3ClockSetActivity's views by id and wires its click handlers; unbind clears them.
 */
public class Switch3ClockSetActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null once unbound.
   */
  private Switch3ClockSetActivity target;

  /**
   * The seven clickable views are kept so their listeners can be removed in unbind.
   */
  private View tbMenuView;
  private View siRepeatView;
  private View siStartTimeView;
  private View siCloseTimeView;
  private View siLeftView;
  private View siMiddleView;
  private View siRightView;

  @UiThread
  public Switch3ClockSetActivity_ViewBinding(Switch3ClockSetActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Switch3ClockSetActivity_ViewBinding(final Switch3ClockSetActivity target, View source) {
    this.target = target;

    // tbBack only gets a field; no listener is attached to it here.
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    View view;
    // A missing id throws IllegalStateException naming the field and method. castView then throws
    // the same kind of exception if the view is not a TextView.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    tbMenuView = view;
    // This debounced listener ignores a tap that follows another too quickly. All seven views
    // share one handler, which distinguishes them by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tbShare is bound as an ImageView field only; no click listener is set on it here.
    target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
    // The six DeviceSettingItem rows below follow the same pattern: a field, a kept view and a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.si_repeat, "field 'siRepeat' and method 'onViewClicked'");
    target.siRepeat = Utils.castView(view, R.id.si_repeat, "field 'siRepeat'", DeviceSettingItem.class);
    siRepeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_start_time, "field 'siStartTime' and method 'onViewClicked'");
    target.siStartTime = Utils.castView(view, R.id.si_start_time, "field 'siStartTime'", DeviceSettingItem.class);
    siStartTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_close_time, "field 'siCloseTime' and method 'onViewClicked'");
    target.siCloseTime = Utils.castView(view, R.id.si_close_time, "field 'siCloseTime'", DeviceSettingItem.class);
    siCloseTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_left, "field 'siLeft' and method 'onViewClicked'");
    target.siLeft = Utils.castView(view, R.id.si_left, "field 'siLeft'", DeviceSettingItem.class);
    siLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_middle, "field 'siMiddle' and method 'onViewClicked'");
    target.siMiddle = Utils.castView(view, R.id.si_middle, "field 'siMiddle'", DeviceSettingItem.class);
    siMiddleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_right, "field 'siRight' and method 'onViewClicked'");
    target.siRight = Utils.castView(view, R.id.si_right, "field 'siRight'", DeviceSettingItem.class);
    siRightView = view;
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
    Switch3ClockSetActivity target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared first, including those that have no listener.
    target.tbBack = null;
    target.tbTitle = null;
    target.tbMenu = null;
    target.tbShare = null;
    target.siRepeat = null;
    target.siStartTime = null;
    target.siCloseTime = null;
    target.siLeft = null;
    target.siMiddle = null;
    target.siRight = null;

    // Detaching the listeners removes their captured references to the activity from the views.
    tbMenuView.setOnClickListener(null);
    tbMenuView = null;
    siRepeatView.setOnClickListener(null);
    siRepeatView = null;
    siStartTimeView.setOnClickListener(null);
    siStartTimeView = null;
    siCloseTimeView.setOnClickListener(null);
    siCloseTimeView = null;
    siLeftView.setOnClickListener(null);
    siLeftView = null;
    siMiddleView.setOnClickListener(null);
    siMiddleView = null;
    siRightView.setOnClickListener(null);
    siRightView = null;
  }
}

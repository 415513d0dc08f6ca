/*
 * Binds SwitchBleActivity's background layout, title and three ImpItem controls to fields. Taps on
 * those items and on tb_setting go to onViewClicked with the tapped view. Clickable views are also
 * kept privately, so unbind can detach their listeners after clearing the fields. A second unbind
 * throws.
 */
package com.dradafen.iot.view.device.swtich;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpItem;

/**
 * Binds SwitchBleActivity's views by id and wires its click handlers; unbind clears them.
 */
public class SwitchBleActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is null after unbind.
   */
  private SwitchBleActivity target;

  /**
   * impClockView holds the view of the field impTime.
   */
  private View impClockView;
  private View impTimerView;
  private View impOnoffView;
  private View tbSettingView;

  @UiThread
  public SwitchBleActivity_ViewBinding(SwitchBleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SwitchBleActivity_ViewBinding(final SwitchBleActivity target, View source) {
    this.target = target;

    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    View view;
    // The id imp_clock is bound to the field impTime. A missing id, or a view that is not an
    // ImpItem, throws IllegalStateException at bind time.
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impTime' and method 'onViewClicked'");
    target.impTime = Utils.castView(view, R.id.imp_clock, "field 'impTime'", ImpItem.class);
    impClockView = view;
    // This debounced listener forwards the tapped view so the shared handler can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'impTimer' and method 'onViewClicked'");
    target.impTimer = Utils.castView(view, R.id.imp_timer, "field 'impTimer'", ImpItem.class);
    impTimerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpItem.class);
    impOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tb_setting is click-only, with no activity field.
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
    SwitchBleActivity target = this.target;
    // Throws on a second unbind, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llBg = null;
    target.impTime = null;
    target.impTimer = null;
    target.tbTitle = null;
    target.impOnoff = null;

    // Detaching each listener removes its captured reference to the activity from the view.
    impClockView.setOnClickListener(null);
    impClockView = null;
    impTimerView.setOnClickListener(null);
    impTimerView = null;
    impOnoffView.setOnClickListener(null);
    impOnoffView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

/*
 * Links SensorDoorActivity to its layout. The constructor looks up each required view under a
 * root, assigns it to the matching activity field, and wires the log tab, automation tab and
 * settings button to onViewClicked. unbind later clears those fields and removes the listeners,
 * and it may be called only once.
 */
package com.dradafen.iot.view.device.sensor;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class SensorDoorActivity_ViewBinding implements Unbinder {
  private SensorDoorActivity target;

  private View tvLogView;
  private View tvAutoView;
  private View tbSettingView;

  @UiThread
  public SensorDoorActivity_ViewBinding(SensorDoorActivity target) {
    // Without an explicit root, the decor view of the activity's window is searched, so
    // setContentView must already have run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorDoorActivity_ViewBinding(final SensorDoorActivity target, View source) {
    this.target = target;

    View view;
    // Lookup fails if the view is missing or of the wrong type, and the quoted text identifies the
    // field or method in the error.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_log, "field 'tvLog' and method 'onViewClicked'");
    target.tvLog = Utils.castView(view, R.id.tv_log, "field 'tvLog'", TextView.class);
    tvLogView = view;
    // Each debouncing listener suppresses quick repeat clicks and forwards the rest to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_auto, "field 'tvAuto' and method 'onViewClicked'");
    target.tvAuto = Utils.castView(view, R.id.tv_auto, "field 'tvAuto'", TextView.class);
    tvAutoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvLineLight = Utils.findRequiredViewAsType(source, R.id.tv_line_light, "field 'tvLineLight'", TextView.class);
    target.vpView = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpView'", ViewPager.class);
    // The settings view has no activity field; holding it in tbSettingView lets unbind remove its
    // listener.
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
    SensorDoorActivity target = this.target;
    // Nulling target makes any repeated call throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.tvLog = null;
    target.tvAuto = null;
    target.tvLineLight = null;
    target.vpView = null;

    // Detaching the listeners drops their captured reference to target.
    tvLogView.setOnClickListener(null);
    tvLogView = null;
    tvAutoView.setOnClickListener(null);
    tvAutoView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

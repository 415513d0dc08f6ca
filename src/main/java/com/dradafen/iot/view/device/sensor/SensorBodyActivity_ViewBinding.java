/*
 * Connects SensorBodyActivity to its layout. The constructor finds each required view under a
 * root, stores it in the activity's fields, and sends clicks on the log tab, automation tab and
 * settings button to onViewClicked. unbind undoes this by nulling the fields and removing the
 * listeners, and it can run only once per binding.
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

public class SensorBodyActivity_ViewBinding implements Unbinder {
  private SensorBodyActivity target;

  private View tvLogView;
  private View tvAutoView;
  private View tbSettingView;

  @UiThread
  public SensorBodyActivity_ViewBinding(SensorBodyActivity target) {
    // With no root given, the window's decor view is searched, so the activity's content view must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SensorBodyActivity_ViewBinding(final SensorBodyActivity target, View source) {
    this.target = target;

    View view;
    // A required view that is missing or of another type fails the bind, and the quoted text names
    // the field or method involved.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_log, "field 'tvLog' and method 'onViewClicked'");
    target.tvLog = Utils.castView(view, R.id.tv_log, "field 'tvLog'", TextView.class);
    tvLogView = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to onViewClicked.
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
    // The settings button is kept only in tbSettingView, not in an activity field, so unbind can
    // still detach its listener.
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
    SensorBodyActivity target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.tvLog = null;
    target.tvAuto = null;
    target.tvLineLight = null;
    target.vpView = null;

    // Removing the listeners releases the anonymous classes that hold target.
    tvLogView.setOnClickListener(null);
    tvLogView = null;
    tvAutoView.setOnClickListener(null);
    tvAutoView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

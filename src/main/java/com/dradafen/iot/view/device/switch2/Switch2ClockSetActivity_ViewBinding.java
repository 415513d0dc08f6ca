/*
 * Binds the views of the Switch2ClockSetActivity layout to that activity's fields and sends clicks
 * on six of them to one handler, then undoes all of it in unbind. The constructor looks up each
 * required id under a root view and casts it to the field's type. For the menu and the five
 * setting items, it installs a debouncing listener that passes the clicked view to
 * target.onViewClicked, so that method must tell the items apart by the view it receives. unbind
 * may run only once; afterwards the activity fields and the stored views are null.
 */
package com.dradafen.iot.view.device.switch2;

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

public class Switch2ClockSetActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; unbind clears it and uses it as the marker that the bindings are still
   * live.
   */
  private Switch2ClockSetActivity target;

  /**
   * Each of these view fields keeps one clickable view only so unbind can remove its listener;
   * tbBack, tbTitle and tbShare get no listener and so have no such field.
   */
  private View view2131297338;

  private View view2131297245;

  private View view2131297256;

  private View view2131297255;

  private View view2131297259;

  private View view2131297236;

  @UiThread
  public Switch2ClockSetActivity_ViewBinding(Switch2ClockSetActivity target) {
    // Uses the window's decor view as the lookup root, so the content view must already be set
    // when this runs, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Switch2ClockSetActivity_ViewBinding(final Switch2ClockSetActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // Views with a click handler are found and cast in two steps, so the raw view can also be
    // stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    view2131297338 = view;
    // DebouncingOnClickListener drops a click that follows another too quickly, so a double tap
    // reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.si_left, "field 'siLeft' and method 'onViewClicked'");
    target.siLeft = Utils.castView(view, R.id.si_left, "field 'siLeft'", DeviceSettingItem.class);
    view2131297245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_right, "field 'siRight' and method 'onViewClicked'");
    target.siRight = Utils.castView(view, R.id.si_right, "field 'siRight'", DeviceSettingItem.class);
    view2131297256 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_repeat, "field 'siRepeat' and method 'onViewClicked'");
    target.siRepeat = Utils.castView(view, R.id.si_repeat, "field 'siRepeat'", DeviceSettingItem.class);
    view2131297255 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_start_time, "field 'siStartTime' and method 'onViewClicked'");
    target.siStartTime = Utils.castView(view, R.id.si_start_time, "field 'siStartTime'", DeviceSettingItem.class);
    view2131297259 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_close_time, "field 'siCloseTime' and method 'onViewClicked'");
    target.siCloseTime = Utils.castView(view, R.id.si_close_time, "field 'siCloseTime'", DeviceSettingItem.class);
    view2131297236 = view;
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
    Switch2ClockSetActivity target = this.target;
    // A second unbind is rejected with an exception rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbBack = null;
    target.tbTitle = null;
    target.tbMenu = null;
    target.tbShare = null;
    target.siLeft = null;
    target.siRight = null;
    target.siRepeat = null;
    target.siStartTime = null;
    target.siCloseTime = null;

    // Listeners are removed because each anonymous listener holds the activity; left in place,
    // they would keep it reachable from its views.
    view2131297338.setOnClickListener(null);
    view2131297338 = null;
    view2131297245.setOnClickListener(null);
    view2131297245 = null;
    view2131297256.setOnClickListener(null);
    view2131297256 = null;
    view2131297255.setOnClickListener(null);
    view2131297255 = null;
    view2131297259.setOnClickListener(null);
    view2131297259 = null;
    view2131297236.setOnClickListener(null);
    view2131297236 = null;
  }
}

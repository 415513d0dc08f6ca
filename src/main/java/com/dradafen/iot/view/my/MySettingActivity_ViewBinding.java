/*
 * Finds the cache item, the about item and the logout button in the activity's view tree. It
 * stores the cache item in the activity's siCache field and connects all three to the activity's
 * onViewClicked through a debouncing listener. The one-argument constructor searches the window's
 * decor view, so it works only once the content view is set. unbind nulls the field and detaches
 * every listener, and it may run only once.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

/**
 * ButterKnife binding for MySettingActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class MySettingActivity_ViewBinding implements Unbinder {
  private MySettingActivity target;

  /**
   * These three are kept only so unbind can detach the listeners it set; the about row has no
   * field in the activity.
   */
  private View viewSiCache;
  private View viewSiAbout;
  private View viewBtLogout;

  @UiThread
  public MySettingActivity_ViewBinding(MySettingActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MySettingActivity_ViewBinding(final MySettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing from the layout, and the message names the
    // field and method that needed it.
    view = Utils.findRequiredView(source, R.id.si_cache, "field 'siCache' and method 'onViewClicked'");
    target.siCache = Utils.castView(view, R.id.si_cache, "field 'siCache'", DeviceSettingItem.class);
    viewSiCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_about, "method 'onViewClicked'");
    viewSiAbout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "method 'onViewClicked'");
    viewBtLogout = view;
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
    MySettingActivity target = this.target;
    // Clearing target first makes any later unbind fail here instead of touching views that are
    // already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siCache = null;

    viewSiCache.setOnClickListener(null);
    viewSiCache = null;
    viewSiAbout.setOnClickListener(null);
    viewSiAbout = null;
    viewBtLogout.setOnClickListener(null);
    viewBtLogout = null;
  }
}

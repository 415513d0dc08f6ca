/*
 * Binds CommonSettingActivity to five DeviceSettingItem rows and an exit text. Each of the six
 * views forwards its clicks, after debouncing, to onViewClicked(View). The rows are stored in the
 * activity's fields, and all six views are also kept in private fields here so unbind can remove
 * every listener it installed. The one-argument constructor searches the window's decor view;
 * unbind may run only once.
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
 * ButterKnife binding for CommonSettingActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class CommonSettingActivity_ViewBinding implements Unbinder {
  private CommonSettingActivity target;

  /**
   * One field per installed listener. tv_exit has no activity field, so viewTvExit is the only
   * reference to it.
   */
  private View viewSiManagerRoom;
  private View viewSiManagerHome;
  private View viewSiInfo;
  private View viewSiCache;
  private View viewSiDeviceVoice;
  private View viewTvExit;

  @UiThread
  public CommonSettingActivity_ViewBinding(CommonSettingActivity target) {
    // setContentView must already have run, or every lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CommonSettingActivity_ViewBinding(final CommonSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException with this description when the id is missing;
    // castView throws when the view is not a DeviceSettingItem.
    view = Utils.findRequiredView(source, R.id.si_manager_room, "field 'siManagerRoom' and method 'onViewClicked'");
    target.siManagerRoom = Utils.castView(view, R.id.si_manager_room, "field 'siManagerRoom'", DeviceSettingItem.class);
    viewSiManagerRoom = view;
    // The debouncing flag is shared across all listeners, so of two rows tapped before the main
    // thread runs the posted re-enable, only the first acts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler tells the rows apart by the id of p0.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_manager_home, "field 'siManagerHome' and method 'onViewClicked'");
    target.siManagerHome = Utils.castView(view, R.id.si_manager_home, "field 'siManagerHome'", DeviceSettingItem.class);
    viewSiManagerHome = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_info, "field 'siInfo' and method 'onViewClicked'");
    target.siInfo = Utils.castView(view, R.id.si_info, "field 'siInfo'", DeviceSettingItem.class);
    viewSiInfo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_cache, "field 'siCache' and method 'onViewClicked'");
    target.siCache = Utils.castView(view, R.id.si_cache, "field 'siCache'", DeviceSettingItem.class);
    viewSiCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_device_voice, "field 'siDeviceVoice' and method 'onViewClicked'");
    target.siDeviceVoice = Utils.castView(view, R.id.si_device_voice, "field 'siDeviceVoice'", DeviceSettingItem.class);
    viewSiDeviceVoice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Exit is click-only, so no cast or field assignment is needed.
    view = Utils.findRequiredView(source, R.id.tv_exit, "method 'onViewClicked'");
    viewTvExit = view;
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
    CommonSettingActivity target = this.target;
    // Clearing target first turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.siManagerRoom = null;
    target.siManagerHome = null;
    target.siInfo = null;
    target.siCache = null;
    target.siDeviceVoice = null;

    // Each listener captures the activity; clearing it stops the views from holding the activity
    // after unbind.
    viewSiManagerRoom.setOnClickListener(null);
    viewSiManagerRoom = null;
    viewSiManagerHome.setOnClickListener(null);
    viewSiManagerHome = null;
    viewSiInfo.setOnClickListener(null);
    viewSiInfo = null;
    viewSiCache.setOnClickListener(null);
    viewSiCache = null;
    viewSiDeviceVoice.setOnClickListener(null);
    viewSiDeviceVoice = null;
    viewTvExit.setOnClickListener(null);
    viewTvExit = null;
  }
}

/*
 * Connects the views of the device settings screen to the fields of BaseSettingActivity and routes
 * their clicks, using the ButterKnife helpers. The constructor looks up each required view under
 * the given root and casts it to its widget type. It stores the view on the activity and, for
 * clickable rows, adds a debouncing listener that forwards to onViewClickedParent. Clickable views
 * are also kept in this object's own fields so that unbind can detach their listeners. unbind may
 * run only once, and it sets the activity's view fields back to null.
 */
package com.dradafen.iot.view.device.settings;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class BaseSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind. A null value marks the bindings as cleared, and that is how a second unbind
   * is detected.
   */
  private BaseSettingActivity target;

  /**
   * Kept only for views that get a click listener, so that unbind can remove the listener. The
   * title texts are bound only as fields and need no entry here.
   */
  private View ssiUpdateNameView;
  private View ssiRoomView;
  private View ssiUpdateDeviceView;
  private View ssiMacView;
  private View tvDeviceDeleteView;
  private View ssiCommonDeviceView;
  private View ssiDeviceTimezoneView;
  private View ssiDeviceBindView;
  private View ssiShareDeviceView;
  private View ssiAddGroupView;
  private View ssiCommonQuestionView;

  @UiThread
  public BaseSettingActivity_ViewBinding(BaseSettingActivity target) {
    // Uses the window's decor view as the search root, so the activity's content layout must
    // already be set before this runs; otherwise every required lookup fails.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseSettingActivity_ViewBinding(final BaseSettingActivity target, View source) {
    this.target = target;

    // Reused for each clickable lookup: the view is found as a plain View, cast and stored on the
    // activity, then kept here for listener removal.
    View view;
    // findRequiredView throws IllegalStateException with this description if the id is not in the
    // layout, so a layout that lacks any of these ids fails at bind time instead of leaving a null
    // field.
    view = Utils.findRequiredView(source, R.id.ssi_update_name, "field 'ssiUpdateName' and method 'onViewClickedParent'");
    target.ssiUpdateName = Utils.castView(view, R.id.ssi_update_name, "field 'ssiUpdateName'", DeviceSettingItem.class);
    ssiUpdateNameView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a double tap acts once. Every row shares onViewClickedParent, which has to tell
    // the rows apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_room, "field 'ssiRoom' and method 'onViewClickedParent'");
    target.ssiRoom = Utils.castView(view, R.id.ssi_room, "field 'ssiRoom'", DeviceSettingItem.class);
    ssiRoomView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_update_device, "field 'ssiUpdateDevice' and method 'onViewClickedParent'");
    target.ssiUpdateDevice = Utils.castView(view, R.id.ssi_update_device, "field 'ssiUpdateDevice'", DeviceSettingItem.class);
    ssiUpdateDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_mac, "field 'ssiMac' and method 'onViewClickedParent'");
    target.ssiMac = Utils.castView(view, R.id.ssi_mac, "field 'ssiMac'", DeviceSettingItem.class);
    ssiMacView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    // The delete entry is a plain TextView, unlike the DeviceSettingItem rows, so it is cast to a
    // different type; if the layout changes its widget class, castView throws.
    view = Utils.findRequiredView(source, R.id.tv_device_delete, "field 'tvDeviceDelete' and method 'onViewClickedParent'");
    target.tvDeviceDelete = Utils.castView(view, R.id.tv_device_delete, "field 'tvDeviceDelete'", TextView.class);
    tvDeviceDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    // These three are display-only: they are bound as fields with no listener, so unbind keeps no
    // View for them.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tvDeviceSettingTitle = Utils.findRequiredViewAsType(source, R.id.tv_device_setting_title, "field 'tvDeviceSettingTitle'", TextView.class);
    target.tvCommonDeviceMargin = Utils.findRequiredViewAsType(source, R.id.common_device_margin, "field 'tvCommonDeviceMargin'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ssi_common_device, "field 'ssiCommonDevice' and method 'onViewClickedParent'");
    target.ssiCommonDevice = Utils.castView(view, R.id.ssi_common_device, "field 'ssiCommonDevice'", DeviceSettingItem.class);
    ssiCommonDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_device_timezone, "field 'ssiDeviceTimezone' and method 'onViewClickedParent'");
    target.ssiDeviceTimezone = Utils.castView(view, R.id.ssi_device_timezone, "field 'ssiDeviceTimezone'", DeviceSettingItem.class);
    ssiDeviceTimezoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_device_bind, "field 'ssiDeviceBind' and method 'onViewClickedParent'");
    target.ssiDeviceBind = Utils.castView(view, R.id.ssi_device_bind, "field 'ssiDeviceBind'", DeviceSettingItem.class);
    ssiDeviceBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_share_device, "field 'ssiShareDevice' and method 'onViewClickedParent'");
    target.ssiShareDevice = Utils.castView(view, R.id.ssi_share_device, "field 'ssiShareDevice'", DeviceSettingItem.class);
    ssiShareDeviceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_add_group, "field 'ssiAddGroup' and method 'onViewClickedParent'");
    target.ssiAddGroup = Utils.castView(view, R.id.ssi_add_group, "field 'ssiAddGroup'", DeviceSettingItem.class);
    ssiAddGroupView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
    // Bound for clicks only. The activity has no field for this row, so unbind removes its
    // listener but clears no activity field for it.
    view = Utils.findRequiredView(source, R.id.ssi_common_question, "method 'onViewClickedParent'");
    ssiCommonQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClickedParent(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local before the field is cleared so that the rest of the method can still reach
    // the activity.
    BaseSettingActivity target = this.target;
    // A second unbind fails here with a clear message, instead of calling setOnClickListener on
    // views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the activity's fields releases the views, and any later use of them fails at once.
    target.ssiUpdateName = null;
    target.ssiRoom = null;
    target.ssiUpdateDevice = null;
    target.ssiMac = null;
    target.tvDeviceDelete = null;
    target.tbTitle = null;
    target.tvDeviceSettingTitle = null;
    target.tvCommonDeviceMargin = null;
    target.ssiCommonDevice = null;
    target.ssiDeviceTimezone = null;
    target.ssiDeviceBind = null;
    target.ssiShareDevice = null;
    target.ssiAddGroup = null;

    // Each listener holds the final target parameter, so detaching it removes the view's reference
    // to the activity before the stored view is dropped.
    ssiUpdateNameView.setOnClickListener(null);
    ssiUpdateNameView = null;
    ssiRoomView.setOnClickListener(null);
    ssiRoomView = null;
    ssiUpdateDeviceView.setOnClickListener(null);
    ssiUpdateDeviceView = null;
    ssiMacView.setOnClickListener(null);
    ssiMacView = null;
    tvDeviceDeleteView.setOnClickListener(null);
    tvDeviceDeleteView = null;
    ssiCommonDeviceView.setOnClickListener(null);
    ssiCommonDeviceView = null;
    ssiDeviceTimezoneView.setOnClickListener(null);
    ssiDeviceTimezoneView = null;
    ssiDeviceBindView.setOnClickListener(null);
    ssiDeviceBindView = null;
    ssiShareDeviceView.setOnClickListener(null);
    ssiShareDeviceView = null;
    ssiAddGroupView.setOnClickListener(null);
    ssiAddGroupView = null;
    ssiCommonQuestionView.setOnClickListener(null);
    ssiCommonQuestionView = null;
  }
}

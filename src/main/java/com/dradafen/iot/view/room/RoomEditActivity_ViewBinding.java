/*
 * Binds the room-edit page. The toolbar menu text, the icon and name items, the device
 * RecyclerView and the hint text go into the activity's fields. The menu, icon and name views each
 * get a debouncing listener that calls onViewClicked, while the device list and the hint get none.
 * Every id is required, so binding throws if the layout lacks one or holds the wrong view type.
 */
package com.dradafen.iot.view.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

/**
 * ButterKnife binding for RoomEditActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class RoomEditActivity_ViewBinding implements Unbinder {
  private RoomEditActivity target;

  /**
   * Kept so unbind can remove the listeners from the menu, icon and name views.
   */
  private View viewTbMenu;
  private View viewSsiIcon;
  private View viewSsiName;

  @UiThread
  public RoomEditActivity_ViewBinding(RoomEditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomEditActivity_ViewBinding(final RoomEditActivity target, View source) {
    this.target = target;

    View view;
    // tb_menu is cast to TextView, so the toolbar menu in this layout must be a text view.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    viewTbMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ssi_icon, "field 'ssiIcon' and method 'onViewClicked'");
    target.ssiIcon = Utils.castView(view, R.id.ssi_icon, "field 'ssiIcon'", DeviceSettingItem.class);
    viewSsiIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.ssi_name, "field 'ssiName' and method 'onViewClicked'");
    target.ssiName = Utils.castView(view, R.id.ssi_name, "field 'ssiName'", DeviceSettingItem.class);
    viewSsiName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RoomEditActivity target = this.target;
    // Clearing target first makes a repeat unbind throw instead of nulling the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbMenu = null;
    target.ssiIcon = null;
    target.rvDevice = null;
    target.ssiName = null;
    target.tvHint = null;

    // Detaching the listeners stops later taps from calling onViewClicked on an activity whose
    // bindings are gone.
    viewTbMenu.setOnClickListener(null);
    viewTbMenu = null;
    viewSsiIcon.setOnClickListener(null);
    viewSsiIcon = null;
    viewSsiName.setOnClickListener(null);
    viewSsiName = null;
  }
}

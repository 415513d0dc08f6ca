/*
 * Connects HomeDetailsActivity's annotated fields and click methods to views found by id under a
 * root view, and undoes that in unbind. Four clickable views, the name row, room-manager row,
 * delete button and add icon, each get a DebouncingOnClickListener that calls the matching
 * activity method. Those views are also kept in fields so unbind can clear their listeners. unbind
 * may be called only once; a second call throws.
 */
package com.dradafen.iot.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.SettingItem;

public class HomeDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null here is how unbind detects a repeated call.
   */
  private HomeDetailsActivity target;

  /**
   * Views kept only so unbind can remove their click listeners after the activity's fields are
   * cleared.
   */
  private View siHomeNameView;
  private View siRoomMgrView;
  private View btnDeleteView;
  private View itemIcon1View;

  @UiThread
  public HomeDetailsActivity_ViewBinding(HomeDetailsActivity target) {
    // With no root view given, lookups start from the window's decor view, which covers the whole
    // content set by setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomeDetailsActivity_ViewBinding(final HomeDetailsActivity target, View source) {
    this.target = target;

    View view;
    // The required-view lookups throw if the id is missing from the layout or the view has a
    // different type. Binding must therefore run after setContentView.
    target.rv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'rv'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.si_home_name, "field 'mSiHomeName' and method 'onViewHomeNameClicked'");
    target.mSiHomeName = Utils.castView(view, R.id.si_home_name, "field 'mSiHomeName'", SettingItem.class);
    siHomeNameView = view;
    // Debouncing drops a repeat click that arrives before the first one has been handled, so a
    // fast double tap runs the handler once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewHomeNameClicked();
      }
    });
    target.mSiHomeLocation = Utils.findRequiredViewAsType(source, R.id.si_home_location, "field 'mSiHomeLocation'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.si_room_mgr, "field 'mSiRoomMgr' and method 'onViewRoomMgrClicked'");
    target.mSiRoomMgr = Utils.castView(view, R.id.si_room_mgr, "field 'mSiRoomMgr'", SettingItem.class);
    siRoomMgrView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewRoomMgrClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_delete, "field 'mBtnDelete' and method 'onViewClicked'");
    target.mBtnDelete = Utils.castView(view, R.id.btn_delete, "field 'mBtnDelete'", Button.class);
    btnDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.item_icon1, "field 'mItemIcon1' and method 'onViewClickedAdd'");
    target.mItemIcon1 = Utils.castView(view, R.id.item_icon1, "field 'mItemIcon1'", ImageView.class);
    itemIcon1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClickedAdd();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeDetailsActivity target = this.target;
    // Clearing target first makes any later unbind call fail here instead of touching nulled
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rv = null;
    target.mSiHomeName = null;
    target.mSiHomeLocation = null;
    target.mSiRoomMgr = null;
    target.mBtnDelete = null;
    target.mItemIcon1 = null;

    // Removing the listeners drops the anonymous classes' references to the activity.
    siHomeNameView.setOnClickListener(null);
    siHomeNameView = null;
    siRoomMgrView.setOnClickListener(null);
    siRoomMgrView = null;
    btnDeleteView.setOnClickListener(null);
    btnDeleteView = null;
    itemIcon1View.setOnClickListener(null);
    itemIcon1View = null;
  }
}

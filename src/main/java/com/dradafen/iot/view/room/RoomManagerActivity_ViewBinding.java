/*
 * Connects a RoomManagerActivity to its layout. The constructor finds each required view under a
 * source view, stores six of them in the activity's fields, and gives five views debounced click
 * listeners that forward to the activity's onViewClicked. It keeps the target and those five views
 * so that unbind can later null the fields and remove the listeners. unbind may run only once;
 * after that the binding holds no references.
 */
package com.dradafen.iot.view.room;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * ButterKnife binding for RoomManagerActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class RoomManagerActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, and a second unbind detects that null and fails.
   */
  private RoomManagerActivity target;

  /**
   * These five views are held only so unbind can remove their listeners.
   */
  private View viewTbMenu;
  private View viewItemSelectAll;
  private View viewItemSort;
  private View viewItemDelete;
  private View viewItemCancel;

  @UiThread
  public RoomManagerActivity_ViewBinding(RoomManagerActivity target) {
    // The window's decor view is the root, so every id is searched across the whole activity
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RoomManagerActivity_ViewBinding(final RoomManagerActivity target, View source) {
    this.target = target;

    View view;
    target.mTbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'mTbBack'", ImageView.class);
    target.mTbLeftMenu = Utils.findRequiredViewAsType(source, R.id.tb_left_menu, "field 'mTbLeftMenu'", TextView.class);
    // tb_menu is looked up once and serves as both a field and a click source; the description
    // string names both uses for the error raised when the id is absent.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'mTbMenu' and method 'onViewClicked'");
    target.mTbMenu = Utils.castView(view, R.id.tb_menu, "field 'mTbMenu'", TextView.class);
    viewTbMenu = view;
    // The debouncing base collapses rapid repeat clicks into one call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // tb_menu calls the no-argument onViewClicked, while the bottom items pass the clicked
        // view so one handler can tell them apart by id.
        target.onViewClicked();
      }
    });
    target.rvRoom = Utils.findRequiredViewAsType(source, R.id.rv_room, "field 'rvRoom'", RecyclerView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_select_all, "field 'mItemSelectAll' and method 'onViewClicked'");
    target.mItemSelectAll = Utils.castView(view, R.id.item_select_all, "field 'mItemSelectAll'", TextView.class);
    viewItemSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // item_sort, item_delete and item_cancel get no activity field; only the private view fields
    // keep them, for unbind.
    view = Utils.findRequiredView(source, R.id.item_sort, "method 'onViewClicked'");
    viewItemSort = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_delete, "method 'onViewClicked'");
    viewItemDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_cancel, "method 'onViewClicked'");
    viewItemCancel = view;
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
    RoomManagerActivity target = this.target;
    // The target was cleared by the first call, so a repeat call throws instead of passing
    // silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbBack = null;
    target.mTbLeftMenu = null;
    target.mTbMenu = null;
    target.rvRoom = null;
    target.mLlBottomMenu = null;
    target.mItemSelectAll = null;

    // Listeners are removed before the references are dropped, so the views stop holding anonymous
    // listeners that capture the activity.
    viewTbMenu.setOnClickListener(null);
    viewTbMenu = null;
    viewItemSelectAll.setOnClickListener(null);
    viewItemSelectAll = null;
    viewItemSort.setOnClickListener(null);
    viewItemSort = null;
    viewItemDelete.setOnClickListener(null);
    viewItemDelete = null;
    viewItemCancel.setOnClickListener(null);
    viewItemCancel = null;
  }
}

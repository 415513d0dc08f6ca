/*
 * Binds GroupEditActivity's views into its fields and routes its clicks, using ButterKnife's
 * helper classes. The constructor looks up each required view, stores it on the target, and wires
 * tb_menu to onViewClicked and the three bottom-menu views to onMenuViewClicked. It also keeps
 * each clickable view so that unbind can detach the listeners and clear every field.
 */
package com.dradafen.iot.view.group;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class GroupEditActivity_ViewBinding implements Unbinder {
  private GroupEditActivity target;

  private View viewTbMenu;

  private View viewItemSelectAll;

  private View viewMenuMove;

  private View viewItemCancel;

  @UiThread
  public GroupEditActivity_ViewBinding(GroupEditActivity target) {
    // With no root given, views are looked up under the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupEditActivity_ViewBinding(final GroupEditActivity target, View source) {
    this.target = target;

    View view;
    // A missing id makes ButterKnife's required-view lookup throw, with the quoted field name in
    // the message.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
    target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
    viewTbMenu = view;
    // The debouncing listener suppresses rapid repeated clicks before they reach the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    target.mLlBottomMenu = Utils.findRequiredViewAsType(source, R.id.ll_bottom_menu, "field 'mLlBottomMenu'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.item_select_all, "field 'mItemSelectAll' and method 'onMenuViewClicked'");
    target.mItemSelectAll = Utils.castView(view, R.id.item_select_all, "field 'mItemSelectAll'", TextView.class);
    viewItemSelectAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuViewClicked(p0);
      }
    });
    // menu_move and item_cancel have no field on the activity; the view is kept only so unbind can
    // remove its listener.
    view = Utils.findRequiredView(source, R.id.menu_move, "method 'onMenuViewClicked'");
    viewMenuMove = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.item_cancel, "method 'onMenuViewClicked'");
    viewItemCancel = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onMenuViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupEditActivity target = this.target;
    // A second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvDevice = null;
    target.tbMenu = null;
    target.tvHint = null;
    target.mLlBottomMenu = null;
    target.mItemSelectAll = null;

    viewTbMenu.setOnClickListener(null);
    viewTbMenu = null;
    viewItemSelectAll.setOnClickListener(null);
    viewItemSelectAll = null;
    viewMenuMove.setOnClickListener(null);
    viewMenuMove = null;
    viewItemCancel.setOnClickListener(null);
    viewItemCancel = null;
  }
}

/*
 * Stores HomeFragment's tab, pager, toolbar, refresh and automation views found under a root view.
 * Five views get debounced click listeners that forward to the fragment's onViewClicked: the home
 * name, menu, add and room-menu views pass the clicked view, while the automation edit area calls
 * the no-argument overload. Those five views are kept here so unbind can remove their listeners
 * after nulling the fragment's fields. A second unbind throws.
 */
package com.dradafen.iot.view.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.ScrollViewpager;
import com.dradafen.iot.ui.tabLayout.TabLayout;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * ButterKnife binding for HomeFragment: fills its @BindView fields and routes its @OnClick views.
 */
public class HomeFragment_ViewBinding implements Unbinder {
  /**
   * Null once unbind has run, which is how a repeated unbind is detected.
   */
  private HomeFragment target;

  /**
   * Held only so unbind can remove their listeners; viewIvRoomMenu has no matching field on the
   * fragment.
   */
  private View viewTvHomeName;
  private View viewIvMenu;
  private View viewIvAdd;
  private View viewRlAutoEdit;
  private View viewIvRoomMenu;

  @UiThread
  public HomeFragment_ViewBinding(final HomeFragment target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws when the id is missing under source or the view is not of the
    // given class, so the layout must contain every one of these ids.
    target.tabRoom = Utils.findRequiredViewAsType(source, R.id.tab_room, "field 'tabRoom'", TabLayout.class);
    target.vpDevice = Utils.findRequiredViewAsType(source, R.id.vp_device, "field 'vpDevice'", ScrollViewpager.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_home_name, "field 'tvHomeName' and method 'onViewClicked'");
    target.tvHomeName = Utils.castView(view, R.id.tv_home_name, "field 'tvHomeName'", TextView.class);
    viewTvHomeName = view;
    // The debounced listener ignores a repeat tap that arrives before the previous click is reset.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_menu, "field 'ivMenu' and method 'onViewClicked'");
    target.ivMenu = Utils.castView(view, R.id.iv_menu, "field 'ivMenu'", ImageView.class);
    viewIvMenu = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "field 'ivAdd' and method 'onViewClicked'");
    target.ivAdd = Utils.castView(view, R.id.iv_add, "field 'ivAdd'", ImageView.class);
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mAblBar = Utils.findRequiredViewAsType(source, R.id.abl_bar, "field 'mAblBar'", AppBarLayout.class);
    target.mTvHumidity = Utils.findRequiredViewAsType(source, R.id.tvHumidity, "field 'mTvHumidity'", TextView.class);
    target.mRlAuto = Utils.findRequiredViewAsType(source, R.id.rl_auto, "field 'mRlAuto'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.rl_auto_edit, "field 'mRlAutoEdit' and method 'onViewClicked'");
    target.mRlAutoEdit = Utils.castView(view, R.id.rl_auto_edit, "field 'mRlAutoEdit'", RelativeLayout.class);
    viewRlAutoEdit = view;
    // This handler calls the no-argument onViewClicked, so the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mRvAuto = Utils.findRequiredViewAsType(source, R.id.rv_auto, "field 'mRvAuto'", RecyclerView.class);
    // The room menu view is bound only for its click and gets no field.
    view = Utils.findRequiredView(source, R.id.iv_room_menu, "method 'onViewClicked'");
    viewIvRoomMenu = view;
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
    HomeFragment target = this.target;
    // Throws rather than returning, so a double unbind shows up as an error.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabRoom = null;
    target.vpDevice = null;
    target.mToolbar = null;
    target.mRefreshLayout = null;
    target.tvHomeName = null;
    target.ivMenu = null;
    target.ivAdd = null;
    target.mAblBar = null;
    target.mTvHumidity = null;
    target.mRlAuto = null;
    target.mRlAutoEdit = null;
    target.mRvAuto = null;

    // Removing each listener releases the anonymous class that holds the fragment.
    viewTvHomeName.setOnClickListener(null);
    viewTvHomeName = null;
    viewIvMenu.setOnClickListener(null);
    viewIvMenu = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewRlAutoEdit.setOnClickListener(null);
    viewRlAutoEdit = null;
    viewIvRoomMenu.setOnClickListener(null);
    viewIvRoomMenu = null;
  }
}

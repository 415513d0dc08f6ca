/*
 * Connects MemberAddActivity's annotated fields and click handler to views in its layout. The
 * constructor finds each view by id, casts it to the field's type and stores it on the activity.
 * The save menu and admin icon also get debounced listeners that forward to onViewClicked, and
 * those two views are kept so unbind can detach them. unbind clears every field and both
 * listeners, and may run only once.
 */
package com.dradafen.iot.view.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.SuperEditText;

public class MemberAddActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind call is detected.
   */
  private MemberAddActivity target;

  /**
   * Held only so unbind can remove the click listener from this view.
   */
  private View viewTbMenu;

  private View viewIvAdmin;

  @UiThread
  public MemberAddActivity_ViewBinding(MemberAddActivity target) {
    // The window's decor view is used as the search root, so the ids are looked up across the
    // whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MemberAddActivity_ViewBinding(final MemberAddActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, naming the field and method in the message, when the id is absent,
    // so the layout must contain all seven ids.
    view = Utils.findRequiredView(source, R.id.tb_menu, "field 'mTbMenu' and method 'onViewClicked'");
    target.mTbMenu = Utils.castView(view, R.id.tb_menu, "field 'mTbMenu'", TextView.class);
    viewTbMenu = view;
    // The debouncing listener ignores further clicks until it re-enables itself, so a quick double
    // tap on save does not start two add requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // findRequiredViewAsType throws if the view is missing or is not of the requested class.
    target.mTvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'mTvName'", SuperEditText.class);
    target.mTvAccount = Utils.findRequiredViewAsType(source, R.id.tv_account, "field 'mTvAccount'", SuperEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_admin, "field 'mIvAdmin' and method 'onViewClicked'");
    target.mIvAdmin = Utils.castView(view, R.id.iv_admin, "field 'mIvAdmin'", ImageView.class);
    viewIvAdmin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTvDesp = Utils.findRequiredViewAsType(source, R.id.tv_desp, "field 'mTvDesp'", TextView.class);
    target.mRlAdmin = Utils.findRequiredViewAsType(source, R.id.rl_admin, "field 'mRlAdmin'", RelativeLayout.class);
    target.mItemAuthDesp = Utils.findRequiredViewAsType(source, R.id.item_auth_desp, "field 'mItemAuthDesp'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MemberAddActivity target = this.target;
    // A second unbind fails here instead of clearing an activity that is already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTbMenu = null;
    target.mTvName = null;
    target.mTvAccount = null;
    target.mIvAdmin = null;
    target.mTvDesp = null;
    target.mRlAdmin = null;
    target.mItemAuthDesp = null;

    // Removing the listeners stops the views from keeping references to the activity through the
    // forwarding callbacks.
    viewTbMenu.setOnClickListener(null);
    viewTbMenu = null;
    viewIvAdmin.setOnClickListener(null);
    viewIvAdmin = null;
  }
}

/*
 * Binds the user-info page: nine views go into the activity's fields, and seven views get a
 * debouncing click listener. Each listener calls the single onViewClicked, which must tell the
 * views apart by id. view_top, rl_top and the count item are bound without listeners, while the
 * toolbar's left button has a listener but no field. unbind clears every field and every listener,
 * and the first call clears target so a second call fails.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.RoundImageView;
import com.dradafen.iot.ui.item.SettingItem;

/**
 * ButterKnife binding for UserInfoActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class UserInfoActivity_ViewBinding implements Unbinder {
  private UserInfoActivity target;

  /**
   * These seven hold the clickable views only so unbind can detach their listeners.
   */
  private View viewIvUserIcon;
  private View viewTvUserIcon;
  private View viewSiName;
  private View viewSiChangePwd;
  private View viewSiClearCache;
  private View viewBtLogout;
  private View viewTbLeft;

  @UiThread
  public UserInfoActivity_ViewBinding(UserInfoActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    // view_top is stored as a plain View, so no type check is made for it.
    target.mViewTop = Utils.findRequiredView(source, R.id.view_top, "field 'mViewTop'");
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rl_top, "field 'mRlTop'", RelativeLayout.class);
    // The icon image and tv_user_icon both call onViewClicked, so a tap on either one reaches the
    // same handler.
    view = Utils.findRequiredView(source, R.id.iv_user_icon, "field 'mIvUserIcon' and method 'onViewClicked'");
    target.mIvUserIcon = Utils.castView(view, R.id.iv_user_icon, "field 'mIvUserIcon'", RoundImageView.class);
    viewIvUserIcon = view;
    // DebouncingOnClickListener drops a click that arrives before the main thread has re-armed it
    // after the previous click, so a double tap calls onViewClicked once. Its enabled flag is
    // shared by every such listener, so a tap on another bound view at the same moment is dropped
    // too.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_user_icon, "field 'mTvUserIcon' and method 'onViewClicked'");
    target.mTvUserIcon = Utils.castView(view, R.id.tv_user_icon, "field 'mTvUserIcon'", TextView.class);
    viewTvUserIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_name, "field 'mSiName' and method 'onViewClicked'");
    target.mSiName = Utils.castView(view, R.id.si_name, "field 'mSiName'", SettingItem.class);
    viewSiName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // si_count is bound for display only; taps on it reach no handler.
    target.mSiCount = Utils.findRequiredViewAsType(source, R.id.si_count, "field 'mSiCount'", SettingItem.class);
    view = Utils.findRequiredView(source, R.id.si_change_pwd, "field 'mSiChangePwd' and method 'onViewClicked'");
    target.mSiChangePwd = Utils.castView(view, R.id.si_change_pwd, "field 'mSiChangePwd'", SettingItem.class);
    viewSiChangePwd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_clear_cache, "field 'mSiClearCache' and method 'onViewClicked'");
    target.mSiClearCache = Utils.castView(view, R.id.si_clear_cache, "field 'mSiClearCache'", SettingItem.class);
    viewSiClearCache = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.bt_logout, "field 'mBtLogout' and method 'onViewClicked'");
    target.mBtLogout = Utils.castView(view, R.id.bt_logout, "field 'mBtLogout'", Button.class);
    viewBtLogout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tb_left gets a listener but no activity field, so the activity can refer to it only by its
    // id in onViewClicked.
    view = Utils.findRequiredView(source, R.id.tb_left, "method 'onViewClicked'");
    viewTbLeft = view;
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
    UserInfoActivity target = this.target;
    // target is cleared before the fields, so a second unbind fails here instead of detaching the
    // listeners twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewTop = null;
    target.mRlTop = null;
    target.mIvUserIcon = null;
    target.mTvUserIcon = null;
    target.mSiName = null;
    target.mSiCount = null;
    target.mSiChangePwd = null;
    target.mSiClearCache = null;
    target.mBtLogout = null;

    // Removing the listeners lets the views drop the reference back to the activity that the
    // anonymous listener classes hold.
    viewIvUserIcon.setOnClickListener(null);
    viewIvUserIcon = null;
    viewTvUserIcon.setOnClickListener(null);
    viewTvUserIcon = null;
    viewSiName.setOnClickListener(null);
    viewSiName = null;
    viewSiChangePwd.setOnClickListener(null);
    viewSiChangePwd = null;
    viewSiClearCache.setOnClickListener(null);
    viewSiClearCache = null;
    viewBtLogout.setOnClickListener(null);
    viewBtLogout = null;
    viewTbLeft.setOnClickListener(null);
    viewTbLeft = null;
  }
}

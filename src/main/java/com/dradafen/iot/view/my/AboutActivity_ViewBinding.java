/*
 * Binds AboutActivity's update, user-agreement and privacy items and its version text, and
 * forwards clicks on four views to the activity. Three of the click handlers pass the clicked view
 * to onViewClicked(View); the server address text calls the no-argument overload instead. The
 * clickable views are kept here so unbind can detach their listeners.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.SettingItem;

/**
 * ButterKnife binding for AboutActivity: fills its @BindView fields and routes its @OnClick views.
 */
public class AboutActivity_ViewBinding implements Unbinder {
  private AboutActivity target;

  /**
   * One field per installed listener. tv_server_address has no activity field, so
   * viewTvServerAddress is the only reference to it.
   */
  private View viewSiUpdate;
  private View viewSiUserProtocol;
  private View viewSiPrivate;
  private View viewTvServerAddress;

  @UiThread
  public AboutActivity_ViewBinding(AboutActivity target) {
    // Uses the decor view, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AboutActivity_ViewBinding(final AboutActivity target, View source) {
    this.target = target;

    View view;
    // Throws IllegalStateException with this description if si_update is missing or is not a
    // SettingItem.
    view = Utils.findRequiredView(source, R.id.si_update, "field 'mSiUpdate' and method 'onViewClicked'");
    target.mSiUpdate = Utils.castView(view, R.id.si_update, "field 'mSiUpdate'", SettingItem.class);
    viewSiUpdate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.si_user_protocol, "field 'mSiUserProtocol' and method 'onViewClicked'");
    target.mSiUserProtocol = Utils.castView(view, R.id.si_user_protocol, "field 'mSiUserProtocol'", SettingItem.class);
    viewSiUserProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // tvVersion is display-only, with no listener and no stored view.
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.si_private, "field 'mSiPrivate' and method 'onViewClicked'");
    target.mSiPrivate = Utils.castView(view, R.id.si_private, "field 'mSiPrivate'", SettingItem.class);
    viewSiPrivate = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_server_address, "method 'onViewClicked'");
    viewTvServerAddress = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Clicks on this view reach onViewClicked() without the view, so that handler cannot
        // branch on an id.
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AboutActivity target = this.target;
    // target is cleared first, so a second unbind throws instead of dereferencing nulled views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSiUpdate = null;
    target.mSiUserProtocol = null;
    target.tvVersion = null;
    target.mSiPrivate = null;

    // Removing each listener breaks the view-to-activity reference captured by its anonymous
    // listener.
    viewSiUpdate.setOnClickListener(null);
    viewSiUpdate = null;
    viewSiUserProtocol.setOnClickListener(null);
    viewSiUserProtocol = null;
    viewSiPrivate.setOnClickListener(null);
    viewSiPrivate = null;
    viewTvServerAddress.setOnClickListener(null);
    viewTvServerAddress = null;
  }
}

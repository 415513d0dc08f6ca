/*
 * Binds UserMessageActivity's pager, tab and settings-icon fields from a root view and routes
 * settings-icon clicks to onViewClicked; unbind reverses this and nulls the fields.
 */
package com.dradafen.iot.view.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.tabLayout.TabLayout;

public class UserMessageActivity_ViewBinding implements Unbinder {
  private UserMessageActivity target;

  private View tbSettingView;

  @UiThread
  public UserMessageActivity_ViewBinding(UserMessageActivity target) {
    // Uses the window's decor view as the root to search.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageActivity_ViewBinding(final UserMessageActivity target, View source) {
    this.target = target;

    target.vpView = Utils.findRequiredViewAsType(source, R.id.vp_view, "field 'vpView'", ViewPager.class);
    target.tabTitle = Utils.findRequiredViewAsType(source, R.id.tab_title, "field 'tabTitle'", TabLayout.class);
    View view;
    // findRequiredView throws when the id is absent; the description string names the field and
    // method for that error.
    view = Utils.findRequiredView(source, R.id.tb_setting, "field 'mTbSetting' and method 'onViewClicked'");
    target.mTbSetting = Utils.castView(view, R.id.tb_setting, "field 'mTbSetting'", ImageView.class);
    // Kept so unbind can remove the click listener.
    tbSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserMessageActivity target = this.target;
    // A second unbind throws, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpView = null;
    target.tabTitle = null;
    target.mTbSetting = null;

    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

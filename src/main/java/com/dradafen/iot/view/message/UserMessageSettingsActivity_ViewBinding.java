/*
 * Binds UserMessageSettingsActivity's switch icon from a root view and sends its clicks to
 * onViewClicked through ButterKnife's debouncing listener; unbind removes the listener and nulls
 * the field.
 */
package com.dradafen.iot.view.message;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class UserMessageSettingsActivity_ViewBinding implements Unbinder {
  private UserMessageSettingsActivity target;

  private View itemIconView;

  @UiThread
  public UserMessageSettingsActivity_ViewBinding(UserMessageSettingsActivity target) {
    // Searches from the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UserMessageSettingsActivity_ViewBinding(final UserMessageSettingsActivity target,
      View source) {
    this.target = target;

    View view;
    // Throws if item_icon is missing; one view serves as both the bound field and the click
    // target.
    view = Utils.findRequiredView(source, R.id.item_icon, "field 'mItemIcon' and method 'onViewClicked'");
    target.mItemIcon = Utils.castView(view, R.id.item_icon, "field 'mItemIcon'", ImageView.class);
    itemIconView = view;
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
    UserMessageSettingsActivity target = this.target;
    // Calling unbind twice throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mItemIcon = null;

    itemIconView.setOnClickListener(null);
    itemIconView = null;
  }
}

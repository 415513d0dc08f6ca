/*
 * Looks up the activity's four views by id, stores them in its fields, and clears those fields
 * again on unbind.
 */
package com.dradafen.iot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AddWifi2Activity_ViewBinding implements Unbinder {
  private AddWifi2Activity target;

  @UiThread
  public AddWifi2Activity_ViewBinding(AddWifi2Activity target) {
    // Without an explicit root, the views are searched under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddWifi2Activity_ViewBinding(AddWifi2Activity target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted field name is used in
    // that error message.
    target.rvDevice = Utils.findRequiredViewAsType(source, R.id.rv_device, "field 'rvDevice'", RecyclerView.class);
    target.ivButton = Utils.findRequiredViewAsType(source, R.id.iv_button, "field 'ivButton'", ImageView.class);
    target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
    target.ivProgress = Utils.findRequiredViewAsType(source, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddWifi2Activity target = this.target;
    // unbind may be called only once, because target is cleared below and a second call finds it
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The view fields are nulled so the activity no longer holds its views after unbinding.
    target.rvDevice = null;
    target.ivButton = null;
    target.tvState = null;
    target.ivProgress = null;
  }
}

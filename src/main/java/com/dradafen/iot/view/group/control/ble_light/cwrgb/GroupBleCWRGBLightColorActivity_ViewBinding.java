/*
 * Finds the five views the activity uses by their layout ids, checks their types and stores them
 * in the activity's fields. unbind clears those fields again. The one-argument constructor
 * searches the whole window, so the layout must already be set when it runs, as initView does
 * before binding.
 */
package com.dradafen.iot.view.group.control.ble_light.cwrgb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.CircularView;

public class GroupBleCWRGBLightColorActivity_ViewBinding implements Unbinder {
  private GroupBleCWRGBLightColorActivity target;

  @UiThread
  public GroupBleCWRGBLightColorActivity_ViewBinding(GroupBleCWRGBLightColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupBleCWRGBLightColorActivity_ViewBinding(GroupBleCWRGBLightColorActivity target,
      View source) {
    this.target = target;

    // Each lookup fails with an error naming the field if the view is missing or of another type.
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
    target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.mSbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'mSbColor'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBleCWRGBLightColorActivity target = this.target;
    // Bindings can be cleared only once; a second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.rvColor = null;
    target.mSbColor = null;
  }
}

/*
 * Connects BleCWRGBLightColorActivity's five view fields to views in its layout by resource id,
 * and clears them again on unbind.
 */
package com.dradafen.iot.view.device.ble_light.cwrgb;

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

public class BleCWRGBLightColorActivity_ViewBinding implements Unbinder {
  private BleCWRGBLightColorActivity target;

  /**
   * Uses the activity window's decor view as the root for the id lookups.
   */
  @UiThread
  public BleCWRGBLightColorActivity_ViewBinding(BleCWRGBLightColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup uses the given id and must find a view of the stated type, or Utils fails with the
   * field name quoted in the message.
   */
  @UiThread
  public BleCWRGBLightColorActivity_ViewBinding(BleCWRGBLightColorActivity target, View source) {
    this.target = target;

    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
    target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.mSbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'mSbColor'", SeekBar.class);
  }

  /**
   * Can run once per binding: target is cleared first, so a second call throws
   * IllegalStateException before any field is touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    BleCWRGBLightColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.rvColor = null;
    target.mSbColor = null;
  }
}

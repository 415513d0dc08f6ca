/*
 * Connects the activity's five view fields to views found by id under a root view, and clears them
 * on unbind. The single-argument constructor uses the window's decor view as that root, so the
 * content view must already be set; initView calls ButterKnife.bind right after setContentView.
 */
package com.dradafen.iot.view.device.cwlight;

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

public class WifiCWRGBLightColorActivity_ViewBinding implements Unbinder {
  private WifiCWRGBLightColorActivity target;

  @UiThread
  public WifiCWRGBLightColorActivity_ViewBinding(WifiCWRGBLightColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WifiCWRGBLightColorActivity_ViewBinding(WifiCWRGBLightColorActivity target, View source) {
    this.target = target;

    // Each lookup is required, so a missing id or a view of the wrong type fails here rather than
    // later as a null field.
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
    target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.mSbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'mSbColor'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WifiCWRGBLightColorActivity target = this.target;
    // Calling unbind twice throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.rvColor = null;
    target.mSbColor = null;
  }
}

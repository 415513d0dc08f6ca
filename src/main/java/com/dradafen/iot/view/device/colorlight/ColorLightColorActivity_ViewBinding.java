/*
 * Connects ColorLightColorActivity's five view fields to their layout views and clears them again
 * on unbind. Each lookup fails if the id is missing or the view has the wrong type.
 */
package com.dradafen.iot.view.device.colorlight;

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

public class ColorLightColorActivity_ViewBinding implements Unbinder {
  private ColorLightColorActivity target;

  @UiThread
  public ColorLightColorActivity_ViewBinding(ColorLightColorActivity target) {
    // With no source given, views are looked up from the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorLightColorActivity_ViewBinding(ColorLightColorActivity target, View source) {
    this.target = target;

    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
    target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbColor'", SeekBar.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ColorLightColorActivity target = this.target;
    // A second unbind throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.sbColor = null;
    target.rvColor = null;
  }
}

/*
 * Binds the color screen's five view fields by resource id and clears them again on unbind. The
 * one-argument constructor searches the activity's decor view, and the two-argument one searches
 * any given root. Each lookup is required, so a missing or wrongly typed view fails at bind time
 * instead of leaving a null field.
 */
package com.dradafen.iot.view.group.control.cwlight;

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

public class GroupCWRGBLightColorActivity_ViewBinding implements Unbinder {
  private GroupCWRGBLightColorActivity target;

  @UiThread
  public GroupCWRGBLightColorActivity_ViewBinding(GroupCWRGBLightColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupCWRGBLightColorActivity_ViewBinding(GroupCWRGBLightColorActivity target,
      View source) {
    this.target = target;

    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
    target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
    target.mSbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'mSbColor'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupCWRGBLightColorActivity target = this.target;
    // unbind works once; a second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.rvColor = null;
    target.mSbColor = null;
  }
}

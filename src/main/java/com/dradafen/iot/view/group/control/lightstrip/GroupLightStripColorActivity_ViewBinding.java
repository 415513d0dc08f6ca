/*
 * Finds the five views GroupLightStripColorActivity reads, by id, and stores them in its fields;
 * unbind clears them again. The one-argument constructor searches the activity's whole window.
 * Utils.findRequiredViewAsType fails at bind time if an id is missing or has the wrong type,
 * instead of leaving a null field to be found later.
 */
package com.dradafen.iot.view.group.control.lightstrip;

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

public class GroupLightStripColorActivity_ViewBinding implements Unbinder {
  private GroupLightStripColorActivity target;

  @UiThread
  public GroupLightStripColorActivity_ViewBinding(GroupLightStripColorActivity target) {
    // The window's decor view is the root, so any id in the activity's layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GroupLightStripColorActivity_ViewBinding(GroupLightStripColorActivity target, View source) {
    this.target = target;

    // The string names the field so a missing or wrongly typed view produces a readable error.
    target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
    target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
    target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
    target.sbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbColor'", SeekBar.class);
    target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupLightStripColorActivity target = this.target;
    // A second unbind throws instead of clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes any later unbind call hit the check above.
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.sbColor = null;
    target.rvColor = null;
  }
}

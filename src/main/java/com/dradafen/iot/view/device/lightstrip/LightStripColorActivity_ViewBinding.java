/*
 * Fills five view fields of a LightStripColorActivity from a view tree and clears them again. Each
 * id is looked up with Utils.findRequiredViewAsType, which throws when the view is absent or of
 * another type, so the layout must contain all five. The one-argument constructor uses the
 * window's decor view as the tree, so the content view must already be set.
 */
package com.dradafen.iot.view.device.lightstrip;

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

public class LightStripColorActivity_ViewBinding implements Unbinder {
  private LightStripColorActivity target;

  @UiThread
  public LightStripColorActivity_ViewBinding(LightStripColorActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightStripColorActivity_ViewBinding(LightStripColorActivity target, View source) {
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
    LightStripColorActivity target = this.target;
    // The target reference doubles as the bound flag: after the first unbind it is null, so a
    // second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivColor = null;
    target.ivTouch = null;
    target.cvColor = null;
    target.sbColor = null;
    target.rvColor = null;
  }
}

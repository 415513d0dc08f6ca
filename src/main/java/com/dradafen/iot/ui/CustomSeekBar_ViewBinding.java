/*
 * Binds the four child views of a CustomSeekBar to its fields by id and clears them again on
 * unbind. findRequiredViewAsType fails if a view is missing or of the wrong type. The one-argument
 * constructor searches the target itself for the views.
 */
package com.dradafen.iot.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class CustomSeekBar_ViewBinding implements Unbinder {
  private CustomSeekBar target;

  @UiThread
  public CustomSeekBar_ViewBinding(CustomSeekBar target) {
    this(target, target);
  }

  @UiThread
  public CustomSeekBar_ViewBinding(CustomSeekBar target, View source) {
    this.target = target;

    target.mSbLight = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'mSbLight'", SeekBar.class);
    target.mIvLight = Utils.findRequiredViewAsType(source, R.id.iv_light, "field 'mIvLight'", ImageView.class);
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mTvLight'", TextView.class);
    target.mPtvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'mPtvLight'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CustomSeekBar target = this.target;
    // A second unbind throws, since the first sets target to null before clearing the fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSbLight = null;
    target.mIvLight = null;
    target.mTvLight = null;
    target.mPtvLight = null;
  }
}

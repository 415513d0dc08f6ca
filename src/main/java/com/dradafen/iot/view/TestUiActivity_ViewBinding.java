/*
 * Fills TestUiActivity's two SeekBar fields from a view tree and clears them again on unbind; the
 * one-argument constructor searches the activity's decor view. The stored target doubles as the
 * bound flag: unbind nulls it before clearing the fields, so a second unbind throws
 * IllegalStateException.
 */
package com.dradafen.iot.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.SeekBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class TestUiActivity_ViewBinding implements Unbinder {
  private TestUiActivity target;

  @UiThread
  public TestUiActivity_ViewBinding(TestUiActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestUiActivity_ViewBinding(TestUiActivity target, View source) {
    this.target = target;

    // The quoted field name only labels the exception thrown when the id is absent or the view is
    // not a SeekBar.
    target.mLeftSeekbar = Utils.findRequiredViewAsType(source, R.id.left_seekbar, "field 'mLeftSeekbar'", SeekBar.class);
    target.mRightSeekbar = Utils.findRequiredViewAsType(source, R.id.right_seekbar, "field 'mRightSeekbar'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestUiActivity target = this.target;
    // A null target means unbind already ran once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLeftSeekbar = null;
    target.mRightSeekbar = null;
  }
}

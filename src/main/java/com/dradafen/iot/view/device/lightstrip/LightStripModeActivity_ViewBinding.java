/*
 * Finds the six mode icons and the speed seek bar in the given root and stores them in the
 * activity's fields. Clicks on the six mode rows go to the activity's onViewClicked, with the
 * clicked row as argument. The rows get no activity field; the binding keeps them in its own
 * fields only so unbind can remove their listeners. Construction must follow inflation of a layout
 * that holds every id, since each lookup is required, and unbind works only once.
 */
package com.dradafen.iot.view.device.lightstrip;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.zhouyou.view.seekbar.SignSeekBar;

/**
 * Binds LightStripModeActivity's views by id and wires its click handlers; unbind clears them.
 */
public class LightStripModeActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and nulled by unbind, which treats null as already cleared.
   */
  private LightStripModeActivity target;

  /**
   * rlMode1View to rlMode6View are the only references to the clickable rows; the icons ivMode1 to
   * ivMode6 are separate views bound below.
   */
  private View rlMode1View;
  private View rlMode2View;
  private View rlMode3View;
  private View rlMode4View;
  private View rlMode5View;
  private View rlMode6View;

  @UiThread
  public LightStripModeActivity_ViewBinding(LightStripModeActivity target) {
    // Searches from the decor view, so the ids may be anywhere in the activity's window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LightStripModeActivity_ViewBinding(final LightStripModeActivity target, View source) {
    this.target = target;

    target.ivMode1 = Utils.findRequiredViewAsType(source, R.id.iv_mode_1, "field 'ivMode1'", ImageView.class);
    target.ivMode2 = Utils.findRequiredViewAsType(source, R.id.iv_mode_2, "field 'ivMode2'", ImageView.class);
    target.ivMode3 = Utils.findRequiredViewAsType(source, R.id.iv_mode_3, "field 'ivMode3'", ImageView.class);
    target.ivMode4 = Utils.findRequiredViewAsType(source, R.id.iv_mode_4, "field 'ivMode4'", ImageView.class);
    target.ivMode5 = Utils.findRequiredViewAsType(source, R.id.iv_mode_5, "field 'ivMode5'", ImageView.class);
    target.ivMode6 = Utils.findRequiredViewAsType(source, R.id.iv_mode_6, "field 'ivMode6'", ImageView.class);
    // A missing id, or a view that is not a SignSeekBar, throws IllegalStateException here with
    // the field named in the message.
    target.speedSeekbar = Utils.findRequiredViewAsType(source, R.id.speed_seekbar, "field 'speedSeekbar'", SignSeekBar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_mode_1, "method 'onViewClicked'");
    rlMode1View = view;
    // The same onViewClicked receives every row's click, so the handler has to switch on the
    // view's id to pick the mode. The debouncing listener drops a second click that lands before
    // its posted re-enable runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_2, "method 'onViewClicked'");
    rlMode2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_3, "method 'onViewClicked'");
    rlMode3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_4, "method 'onViewClicked'");
    rlMode4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_5, "method 'onViewClicked'");
    rlMode5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_6, "method 'onViewClicked'");
    rlMode6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LightStripModeActivity target = this.target;
    // A repeated unbind throws here, before it could dereference the row fields that the first
    // call nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivMode1 = null;
    target.ivMode2 = null;
    target.ivMode3 = null;
    target.ivMode4 = null;
    target.ivMode5 = null;
    target.ivMode6 = null;
    target.speedSeekbar = null;

    // Removing the listeners means the rows no longer hold the activity through the anonymous
    // listener classes.
    rlMode1View.setOnClickListener(null);
    rlMode1View = null;
    rlMode2View.setOnClickListener(null);
    rlMode2View = null;
    rlMode3View.setOnClickListener(null);
    rlMode3View = null;
    rlMode4View.setOnClickListener(null);
    rlMode4View = null;
    rlMode5View.setOnClickListener(null);
    rlMode5View = null;
    rlMode6View.setOnClickListener(null);
    rlMode6View = null;
  }
}

/*
 * Connects ColorLightModeActivity to its layout as six pairs, one for each mode (fluxay, riotous,
 * neon, gorgeous, heartbeat, florid). For each mode an image view is stored in the activity, and
 * the surrounding row is wired to onViewClicked with the clicked row. The images carry no
 * listeners and the rows are not stored in the activity, so the activity can only tell modes apart
 * by the row's id. unbind nulls the six images, removes the six row listeners, and throws if
 * called again.
 */
package com.dradafen.iot.view.device.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

/**
 * Binds ColorLightModeActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ColorLightModeActivity_ViewBinding implements Unbinder {
  private ColorLightModeActivity target;

  /**
   * The six clickable rows are held only here, since the activity has no fields for them; unbind
   * needs them to detach the listeners.
   */
  private View rlModeFluxayView;
  private View rlModeRiotousView;
  private View rlModeNeonView;
  private View rlModeGorgeousView;
  private View rlModeHeartbeatView;
  private View rlModeFloridView;

  @UiThread
  public ColorLightModeActivity_ViewBinding(ColorLightModeActivity target) {
    // The window decor view is the search root for every id looked up below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorLightModeActivity_ViewBinding(final ColorLightModeActivity target, View source) {
    this.target = target;

    // Each lookup is required. A missing id, or a view that is not an ImageView, makes
    // construction throw with the field's name.
    target.ivModeFluxay = Utils.findRequiredViewAsType(source, R.id.iv_mode_fluxay, "field 'ivModeFluxay'", ImageView.class);
    target.ivModeRiotous = Utils.findRequiredViewAsType(source, R.id.iv_mode_riotous, "field 'ivModeRiotous'", ImageView.class);
    target.ivModeNeon = Utils.findRequiredViewAsType(source, R.id.iv_mode_neon, "field 'ivModeNeon'", ImageView.class);
    target.ivModeGorgeous = Utils.findRequiredViewAsType(source, R.id.iv_mode_gorgeous, "field 'ivModeGorgeous'", ImageView.class);
    target.ivModeHeartbeat = Utils.findRequiredViewAsType(source, R.id.iv_mode_heartbeat, "field 'ivModeHeartbeat'", ImageView.class);
    target.ivModeFlorid = Utils.findRequiredViewAsType(source, R.id.iv_mode_florid, "field 'ivModeFlorid'", ImageView.class);
    View view;
    // The row is bound for its click only, so its description names just the method.
    view = Utils.findRequiredView(source, R.id.rl_mode_fluxay, "method 'onViewClicked'");
    rlModeFluxayView = view;
    // All six rows share one handler method, and its argument is the row that was tapped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_riotous, "method 'onViewClicked'");
    rlModeRiotousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_neon, "method 'onViewClicked'");
    rlModeNeonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_gorgeous, "method 'onViewClicked'");
    rlModeGorgeousView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_heartbeat, "method 'onViewClicked'");
    rlModeHeartbeatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_mode_florid, "method 'onViewClicked'");
    rlModeFloridView = view;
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
    ColorLightModeActivity target = this.target;
    // The first unbind clears target, so any later call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivModeFluxay = null;
    target.ivModeRiotous = null;
    target.ivModeNeon = null;
    target.ivModeGorgeous = null;
    target.ivModeHeartbeat = null;
    target.ivModeFlorid = null;

    // Removing each row's listener stops taps on a still-attached layout from reaching the
    // released activity.
    rlModeFluxayView.setOnClickListener(null);
    rlModeFluxayView = null;
    rlModeRiotousView.setOnClickListener(null);
    rlModeRiotousView = null;
    rlModeNeonView.setOnClickListener(null);
    rlModeNeonView = null;
    rlModeGorgeousView.setOnClickListener(null);
    rlModeGorgeousView = null;
    rlModeHeartbeatView.setOnClickListener(null);
    rlModeHeartbeatView = null;
    rlModeFloridView.setOnClickListener(null);
    rlModeFloridView = null;
  }
}

/*
 * Connects a FlushMountActivity to the views in its layout and sends clicks from six of them to
 * the activity's single onViewClicked handler. The constructor finds each view by id under the
 * given root view, checks its type and assigns it to the activity's field. For each clickable view
 * it keeps a reference in one of the view fields so that unbind can later remove the listener. The
 * binding is meant to be built once and unbound once, because unbind marks itself finished by
 * clearing target.
 */
package com.dradafen.iot.view.device.flushmount;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.BrightnessSeekBar;
import com.dradafen.iot.ui.CCTSeekBar;
import com.dradafen.iot.ui.item.ImpStateItem;

public class FlushMountActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private FlushMountActivity target;

  /**
   * Each of these view fields holds one clickable view only so that unbind can detach its click
   * listener; views that get no listener have no such field.
   */
  private View view2131296478;

  private View view2131296475;

  private View view2131296483;

  private View view2131297126;

  private View view2131297129;

  private View view2131297017;

  @UiThread
  public FlushMountActivity_ViewBinding(FlushMountActivity target) {
    // Uses the window's decor view as the search root, so any view in the activity's window can be
    // found; the activity's content must already be set, or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FlushMountActivity_ViewBinding(final FlushMountActivity target, View source) {
    this.target = target;

    // A scratch variable reused for each clickable view between the lookup and the wiring of its
    // listener.
    View view;
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredView(source, R.id.ll_bg, "field 'llBg'");
    target.mSbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_brightness, "field 'mSbBrightness'", BrightnessSeekBar.class);
    target.mSbBrightnessNight = Utils.findRequiredViewAsType(source, R.id.sb_brightness_night, "field 'mSbBrightnessNight'", BrightnessSeekBar.class);
    // The description names both the field and the click method, so an error for a missing view
    // points at whichever binding needed it.
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'mImpOnoff' and method 'onViewClicked'");
    // The view is found first as a plain View and then cast, because the same View object is also
    // needed for the listener and for the stored reference.
    target.mImpOnoff = Utils.castView(view, R.id.imp_onoff, "field 'mImpOnoff'", ImpStateItem.class);
    view2131296478 = view;
    // ButterKnife's debouncing listener drops rapid repeated clicks, so a double tap reaches
    // onViewClicked once; the handler tells views apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'mImpMode' and method 'onViewClicked'");
    target.mImpMode = Utils.castView(view, R.id.imp_mode, "field 'mImpMode'", ImpStateItem.class);
    view2131296475 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_timer, "field 'mImpTimer' and method 'onViewClicked'");
    target.mImpTimer = Utils.castView(view, R.id.imp_timer, "field 'mImpTimer'", ImpStateItem.class);
    view2131296483 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mTvBrightness = Utils.findRequiredViewAsType(source, R.id.tv_brightness, "field 'mTvBrightness'", TextView.class);
    target.mRlLightState = Utils.findRequiredViewAsType(source, R.id.rl_light_state, "field 'mRlLightState'", RelativeLayout.class);
    target.mTvOffState = Utils.findRequiredViewAsType(source, R.id.tv_off_state, "field 'mTvOffState'", TextView.class);
    target.mRlOffState = Utils.findRequiredViewAsType(source, R.id.rl_off_state, "field 'mRlOffState'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_light_main, "field 'mTvLightMain' and method 'onViewClicked'");
    target.mTvLightMain = Utils.castView(view, R.id.tv_light_main, "field 'mTvLightMain'", TextView.class);
    view2131297126 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_light_night, "field 'mTvLightNight' and method 'onViewClicked'");
    target.mTvLightNight = Utils.castView(view, R.id.tv_light_night, "field 'mTvLightNight'", TextView.class);
    view2131297129 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRlToggleLight = Utils.findRequiredViewAsType(source, R.id.rl_toggle_light, "field 'mRlToggleLight'", LinearLayout.class);
    target.mSbCct = Utils.findRequiredViewAsType(source, R.id.sb_cct, "field 'mSbCct'", CCTSeekBar.class);
    target.mTvCct = Utils.findRequiredViewAsType(source, R.id.tv_cct, "field 'mTvCct'", TextView.class);
    target.mTvLight = Utils.findRequiredViewAsType(source, R.id.tv_light, "field 'mTvLight'", TextView.class);
    // The settings button is bound only for its click, so no field is assigned and unbind nulls no
    // field for it, though it still clears its listener.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    view2131297017 = view;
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
    FlushMountActivity target = this.target;
    // Calling unbind twice is treated as a programming error rather than ignored.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Target is cleared before the fields are nulled, so the binding counts as finished from this
    // point on.
    this.target = null;

    target.tbTitle = null;
    target.llBg = null;
    target.mSbBrightness = null;
    target.mSbBrightnessNight = null;
    target.mImpOnoff = null;
    target.mImpMode = null;
    target.mImpTimer = null;
    target.mTvBrightness = null;
    target.mRlLightState = null;
    target.mTvOffState = null;
    target.mRlOffState = null;
    target.mTvLightMain = null;
    target.mTvLightNight = null;
    target.mRlToggleLight = null;
    target.mSbCct = null;
    target.mTvCct = null;
    target.mTvLight = null;

    // Removing each listener drops the anonymous listener, which holds a reference to the
    // activity, from a view that may outlive it.
    view2131296478.setOnClickListener(null);
    view2131296478 = null;
    view2131296475.setOnClickListener(null);
    view2131296475 = null;
    view2131296483.setOnClickListener(null);
    view2131296483 = null;
    view2131297126.setOnClickListener(null);
    view2131297126 = null;
    view2131297129.setOnClickListener(null);
    view2131297129 = null;
    view2131297017.setOnClickListener(null);
    view2131297017 = null;
  }
}

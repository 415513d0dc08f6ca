/*
 * Connects ColorLightActivity to its layout. The title, hint, on/off radio buttons and group,
 * background and four ImpItem entries are stored in the activity's fields. Five views (colour,
 * mode, clock, music and the settings button) send clicks to onViewClicked along with the view
 * itself; the settings button gets a listener but no field. The binding keeps its own references
 * to the clickable views so unbind can remove their listeners after nulling the activity's fields,
 * and unbind may run only once.
 */
package com.dradafen.iot.view.device.colorlight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpItem;

/**
 * Binds ColorLightActivity's views by id and wires its click handlers; unbind clears them.
 */
public class ColorLightActivity_ViewBinding implements Unbinder {
  private ColorLightActivity target;

  /**
   * These are private copies of the clickable views. unbind needs them because it nulls the
   * activity's fields first, and the settings button has no activity field at all.
   */
  private View impColorView;
  private View impModeView;
  private View impClockView;
  private View impMusicView;
  private View tbSettingView;

  @UiThread
  public ColorLightActivity_ViewBinding(ColorLightActivity target) {
    // The decor view is the root searched, so the content view must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ColorLightActivity_ViewBinding(final ColorLightActivity target, View source) {
    this.target = target;

    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
    // The on/off radio buttons and their group are bound without any listener here.
    target.rbOn = Utils.findRequiredViewAsType(source, R.id.rb_on, "field 'rbOn'", RadioButton.class);
    target.rbOff = Utils.findRequiredViewAsType(source, R.id.rb_off, "field 'rbOff'", RadioButton.class);
    target.rgOnoff = Utils.findRequiredViewAsType(source, R.id.rg_onoff, "field 'rgOnoff'", RadioGroup.class);
    View view;
    view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
    target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpItem.class);
    impColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
    target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpItem.class);
    impModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The clock id is stored in the field impTime, so the field name and the id name differ here.
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impTime' and method 'onViewClicked'");
    target.impTime = Utils.castView(view, R.id.imp_clock, "field 'impTime'", ImpItem.class);
    impClockView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_music, "field 'impMusic' and method 'onViewClicked'");
    target.impMusic = Utils.castView(view, R.id.imp_music, "field 'impMusic'", ImpItem.class);
    impMusicView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The background is looked up as a RelativeLayout; a view of another type at this id fails the
    // type check and throws.
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    // The settings button is bound for its click only, so it appears among unbind's listeners but
    // not among the cleared fields.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingView = view;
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
    ColorLightActivity target = this.target;
    // This guards against a second unbind, which would find target already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbTitle = null;
    target.tvHint = null;
    target.rbOn = null;
    target.rbOff = null;
    target.rgOnoff = null;
    target.impColor = null;
    target.impMode = null;
    target.impTime = null;
    target.impMusic = null;
    target.llBg = null;

    // Each stored click view loses its listener, so a tap can no longer reach the released
    // activity.
    impColorView.setOnClickListener(null);
    impColorView = null;
    impModeView.setOnClickListener(null);
    impModeView = null;
    impClockView.setOnClickListener(null);
    impClockView = null;
    impMusicView.setOnClickListener(null);
    impMusicView = null;
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
  }
}

/*
 * Connects the fan screen's views to a FanimpActivity and later disconnects them. The constructor
 * looks up each view by resource id in a source view tree and stores it in a field of the
 * activity. Ten of those views also get a debouncing click listener that forwards to the
 * activity's single onViewClicked handler, and this class keeps a reference to each of them.
 * unbind clears both the activity fields and the listeners in one pass. The target field records
 * whether the bindings are live, so unbind must come after construction and works only once.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.MusicButton;
import com.dradafen.iot.ui.item.ImpItem;

public class FanimpActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled in. It is set to null by unbind, which is how a second
   * unbind call is detected.
   */
  private FanimpActivity target;

  /**
   * Each ...Click field keeps the view that got a listener, so unbind can still reach it after the
   * matching activity field has been nulled. tbSettingClick has no activity field at all.
   */
  private View impOnoffClick;
  private View impNatureClick;
  private View impTempClick;
  private View impClockClick;
  private View rbTurnProsClick;
  private View rbTurnConsClick;
  private View ivFanOnoffClick;
  private View ivFanUpClick;
  private View ivFanDownClick;
  private View tbSettingClick;

  @UiThread
  public FanimpActivity_ViewBinding(FanimpActivity target) {
    // Searches the window's whole decor view, so the activity's content view must already be set
    // or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FanimpActivity_ViewBinding(final FanimpActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source tree. The description string is
    // used only to name the field and method in that error.
    view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
    // castView fails unless the found view is an ImpItem, so the layout's view for this id must
    // match the field's type.
    target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpItem.class);
    impOnoffClick = view;
    // Every listener calls the same onViewClicked, so the activity has to tell the views apart by
    // the clicked view it receives. The debouncing listener drops a click that arrives while an
    // earlier one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_nature, "field 'impNature' and method 'onViewClicked'");
    target.impNature = Utils.castView(view, R.id.imp_nature, "field 'impNature'", ImpItem.class);
    impNatureClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.imp_temp, "field 'impTemp' and method 'onViewClicked'");
    target.impTemp = Utils.castView(view, R.id.imp_temp, "field 'impTemp'", ImpItem.class);
    impTempClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // The view with id imp_clock goes into the activity's impTime field but is tracked here as
    // impClockClick. Renaming either side must keep this pair in step.
    view = Utils.findRequiredView(source, R.id.imp_clock, "field 'impTime' and method 'onViewClicked'");
    target.impTime = Utils.castView(view, R.id.imp_clock, "field 'impTime'", ImpItem.class);
    impClockClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_turn_pros, "field 'rbTurnPros' and method 'onViewClicked'");
    target.rbTurnPros = Utils.castView(view, R.id.rb_turn_pros, "field 'rbTurnPros'", RadioButton.class);
    rbTurnProsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_turn_cons, "field 'rbTurnCons' and method 'onViewClicked'");
    target.rbTurnCons = Utils.castView(view, R.id.rb_turn_cons, "field 'rbTurnCons'", RadioButton.class);
    rbTurnConsClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Views bound without a listener need no ...Click field, because unbind only has to null them
    // on the activity.
    target.rgTurn = Utils.findRequiredViewAsType(source, R.id.rg_turn, "field 'rgTurn'", RadioGroup.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", LinearLayout.class);
    target.ivFanBg = Utils.findRequiredViewAsType(source, R.id.iv_fan_bg, "field 'ivFanBg'", MusicButton.class);
    view = Utils.findRequiredView(source, R.id.iv_fan_onoff, "field 'ivFanOnoff' and method 'onViewClicked'");
    target.ivFanOnoff = Utils.castView(view, R.id.iv_fan_onoff, "field 'ivFanOnoff'", ImageView.class);
    ivFanOnoffClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fan_up, "field 'ivFanUp' and method 'onViewClicked'");
    target.ivFanUp = Utils.castView(view, R.id.iv_fan_up, "field 'ivFanUp'", ImageView.class);
    ivFanUpClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_fan_down, "field 'ivFanDown' and method 'onViewClicked'");
    target.ivFanDown = Utils.castView(view, R.id.iv_fan_down, "field 'ivFanDown'", ImageView.class);
    ivFanDownClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.tvFanSpeed = Utils.findRequiredViewAsType(source, R.id.tv_fan_speed, "field 'tvFanSpeed'", TextView.class);
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    // The settings view is looked up only to receive clicks, so nothing is stored on the activity
    // for it.
    view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
    tbSettingClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FanimpActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Fields are cleared through the local copy, since this.target is already null.
    target.impOnoff = null;
    target.impNature = null;
    target.impTemp = null;
    target.impTime = null;
    target.rbTurnPros = null;
    target.rbTurnCons = null;
    target.rgTurn = null;
    target.llBg = null;
    target.ivFanBg = null;
    target.ivFanOnoff = null;
    target.ivFanUp = null;
    target.ivFanDown = null;
    target.tvFanSpeed = null;
    target.tbTitle = null;

    // Removing each listener also drops the anonymous listener's reference to the activity, which
    // it holds through the final target parameter.
    impOnoffClick.setOnClickListener(null);
    impOnoffClick = null;
    impNatureClick.setOnClickListener(null);
    impNatureClick = null;
    impTempClick.setOnClickListener(null);
    impTempClick = null;
    impClockClick.setOnClickListener(null);
    impClockClick = null;
    rbTurnProsClick.setOnClickListener(null);
    rbTurnProsClick = null;
    rbTurnConsClick.setOnClickListener(null);
    rbTurnConsClick = null;
    ivFanOnoffClick.setOnClickListener(null);
    ivFanOnoffClick = null;
    ivFanUpClick.setOnClickListener(null);
    ivFanUpClick = null;
    ivFanDownClick.setOnClickListener(null);
    ivFanDownClick = null;
    tbSettingClick.setOnClickListener(null);
    tbSettingClick = null;
  }
}

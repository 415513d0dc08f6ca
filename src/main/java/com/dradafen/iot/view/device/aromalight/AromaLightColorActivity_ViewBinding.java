/*
 * Binds the aroma light colour screen: it finds fifteen views in a root view and stores them in
 * the activity's fields, and eight of them also forward clicks to the activity's onViewClicked
 * method. The clickable views are kept in this binding so unbind can detach their listeners after
 * nulling the activity's fields. Two seek bars are bound but get no listener here.
 */
package com.dradafen.iot.view.device.aromalight;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AromaLightColorActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind; unbind uses null as its already-cleared marker.
   */
  private AromaLightColorActivity target;

  /**
   * One entry per clicked view, needed because unbind must reach the same views to remove the
   * listeners.
   */
  private View tbSettingView;
  private View btnColor1View;
  private View btnColor2View;
  private View btnColor3View;
  private View btnColor4View;
  private View btnColor5View;
  private View btnColor6View;
  private View lightOnoffView;

  @UiThread
  public AromaLightColorActivity_ViewBinding(AromaLightColorActivity target) {
    // The decor view is the search root, so the layout must be in place before this constructor
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AromaLightColorActivity_ViewBinding(final AromaLightColorActivity target, View source) {
    this.target = target;

    // Each required lookup throws if the id is absent or the view has a different type, naming the
    // field through the quoted text.
    target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
    target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
    View view;
    // Unlike the settings view on the main aroma light screen, this one is also stored as a field
    // on the activity.
    view = Utils.findRequiredView(source, R.id.tb_setting, "field 'mTbSetting' and method 'onViewClicked'");
    target.mTbSetting = Utils.castView(view, R.id.tb_setting, "field 'mTbSetting'", ImageView.class);
    tbSettingView = view;
    // All eight listeners share one handler, so onViewClicked is passed the clicked view, the only
    // thing that tells the eight sources apart; debouncing drops a click that lands while an
    // earlier one is pending.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.mTvS = Utils.findRequiredViewAsType(source, R.id.tv_s, "field 'mTvS'", TextView.class);
    target.mTvColorName = Utils.findRequiredViewAsType(source, R.id.tv_color_name, "field 'mTvColorName'", TextView.class);
    // The six colour buttons are wired the same way; their order here is only binding order and
    // carries no meaning to this class.
    view = Utils.findRequiredView(source, R.id.btn_color_1, "field 'mBtnColor1' and method 'onViewClicked'");
    target.mBtnColor1 = Utils.castView(view, R.id.btn_color_1, "field 'mBtnColor1'", Button.class);
    btnColor1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_color_2, "field 'mBtnColor2' and method 'onViewClicked'");
    target.mBtnColor2 = Utils.castView(view, R.id.btn_color_2, "field 'mBtnColor2'", Button.class);
    btnColor2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_color_3, "field 'mBtnColor3' and method 'onViewClicked'");
    target.mBtnColor3 = Utils.castView(view, R.id.btn_color_3, "field 'mBtnColor3'", Button.class);
    btnColor3View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_color_4, "field 'mBtnColor4' and method 'onViewClicked'");
    target.mBtnColor4 = Utils.castView(view, R.id.btn_color_4, "field 'mBtnColor4'", Button.class);
    btnColor4View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_color_5, "field 'mBtnColor5' and method 'onViewClicked'");
    target.mBtnColor5 = Utils.castView(view, R.id.btn_color_5, "field 'mBtnColor5'", Button.class);
    btnColor5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_color_6, "field 'mBtnColor6' and method 'onViewClicked'");
    target.mBtnColor6 = Utils.castView(view, R.id.btn_color_6, "field 'mBtnColor6'", Button.class);
    btnColor6View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_light_onoff, "field 'mIvLightOnoff' and method 'onViewClicked'");
    target.mIvLightOnoff = Utils.castView(view, R.id.iv_light_onoff, "field 'mIvLightOnoff'", ImageView.class);
    // The stored view is named lightOnoffView rather than after its id; unbind refers to it by
    // this name.
    lightOnoffView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    // Both seek bars are bound only; any change listener must be attached by the activity itself.
    target.mSbColor = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'mSbColor'", SeekBar.class);
    target.mTvClosed = Utils.findRequiredViewAsType(source, R.id.tv_closed, "field 'mTvClosed'", TextView.class);
    target.mSbColorDisable = Utils.findRequiredViewAsType(source, R.id.sb_color_disable, "field 'mSbColorDisable'", SeekBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The target is read into a local and the field nulled first, so a repeat call throws at the
    // check below rather than nulling fields twice.
    AromaLightColorActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every bound field leaves the activity with nulls, so code reading them after unbind
    // must expect that.
    target.tbTitle = null;
    target.llBg = null;
    target.mTbSetting = null;
    target.mTvS = null;
    target.mTvColorName = null;
    target.mBtnColor1 = null;
    target.mBtnColor2 = null;
    target.mBtnColor3 = null;
    target.mBtnColor4 = null;
    target.mBtnColor5 = null;
    target.mBtnColor6 = null;
    target.mIvLightOnoff = null;
    target.mSbColor = null;
    target.mTvClosed = null;
    target.mSbColorDisable = null;

    // Removing listeners breaks the path from the views back to the activity held by the anonymous
    // listeners.
    tbSettingView.setOnClickListener(null);
    tbSettingView = null;
    btnColor1View.setOnClickListener(null);
    btnColor1View = null;
    btnColor2View.setOnClickListener(null);
    btnColor2View = null;
    btnColor3View.setOnClickListener(null);
    btnColor3View = null;
    btnColor4View.setOnClickListener(null);
    btnColor4View = null;
    btnColor5View.setOnClickListener(null);
    btnColor5View = null;
    btnColor6View.setOnClickListener(null);
    btnColor6View = null;
    lightOnoffView.setOnClickListener(null);
    lightOnoffView = null;
  }
}

/*
 * Connects HelpCenterActivity's fields and click handler to views in its layout. The constructor
 * looks up each required id, stores the views in the activity's fields, and routes clicks on the
 * two feedback rows and tb_back to onViewClicked. It keeps its own references to the clicked views
 * so unbind can remove those listeners. Unbind also nulls the activity's fields.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class HelpCenterActivity_ViewBinding implements Unbinder {
  private HelpCenterActivity target;

  private View viewRlMyFeedback;
  private View viewRlGoFeedback;
  private View viewTbBack;

  @UiThread
  public HelpCenterActivity_ViewBinding(HelpCenterActivity target) {
    // With no root given, the window's decor view is searched, so this works only after
    // setContentView.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HelpCenterActivity_ViewBinding(final HelpCenterActivity target, View source) {
    this.target = target;

    View view;
    // The description string goes into the exception ButterKnife throws when the id is absent from
    // the layout.
    view = Utils.findRequiredView(source, R.id.rl_my_feedback, "field 'mRlMyFeedback' and method 'onViewClicked'");
    target.mRlMyFeedback = Utils.castView(view, R.id.rl_my_feedback, "field 'mRlMyFeedback'", RelativeLayout.class);
    viewRlMyFeedback = view;
    // Debounces rapid repeated taps before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_go_feedback, "field 'mRlGoFeedback' and method 'onViewClicked'");
    target.mRlGoFeedback = Utils.castView(view, R.id.rl_go_feedback, "field 'mRlGoFeedback'", RelativeLayout.class);
    viewRlGoFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mRv = Utils.findRequiredViewAsType(source, R.id.rv, "field 'mRv'", RecyclerView.class);
    target.help_center = Utils.findRequiredViewAsType(source, R.id.help_center, "field 'help_center'", LinearLayout.class);
    target.help_center_card = Utils.findRequiredViewAsType(source, R.id.help_center_card, "field 'help_center_card'", CardView.class);
    // tb_back has no field on the activity, only this listener, so unbind clears just its
    // listener.
    view = Utils.findRequiredView(source, R.id.tb_back, "method 'onViewClicked'");
    viewTbBack = view;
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
    HelpCenterActivity target = this.target;
    // A second unbind throws instead of clearing twice; nulling target first marks the bindings as
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRlMyFeedback = null;
    target.mRlGoFeedback = null;
    target.mRv = null;
    target.help_center = null;
    target.help_center_card = null;

    viewRlMyFeedback.setOnClickListener(null);
    viewRlMyFeedback = null;
    viewRlGoFeedback.setOnClickListener(null);
    viewRlGoFeedback = null;
    viewTbBack.setOnClickListener(null);
    viewTbBack = null;
  }
}

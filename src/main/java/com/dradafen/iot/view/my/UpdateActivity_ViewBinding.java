/*
 * Connects UpdateActivity's annotated fields to views from its layout and routes taps on the
 * update button to onViewClicked. Construction looks up every id in the source view and fails if a
 * required view is missing or has the wrong type. unbind reverses all of it: it clears the fields,
 * detaches the click listener and drops the target. Unbinding twice throws, because the first call
 * clears the target.
 */
package com.dradafen.iot.view.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class UpdateActivity_ViewBinding implements Unbinder {
  private UpdateActivity target;

  private View btnUpdateView;

  @UiThread
  public UpdateActivity_ViewBinding(UpdateActivity target) {
    // With no view given, lookups start at the window's decor view, which holds the whole content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateActivity_ViewBinding(final UpdateActivity target, View source) {
    this.target = target;

    View view;
    target.mLlUpdateNo = Utils.findRequiredViewAsType(source, R.id.ll_update_no, "field 'mLlUpdateNo'", LinearLayout.class);
    target.mTvCurrent = Utils.findRequiredViewAsType(source, R.id.tv_current, "field 'mTvCurrent'", TextView.class);
    target.mTvSize = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'mTvSize'", TextView.class);
    target.mTvNew = Utils.findRequiredViewAsType(source, R.id.tv_new, "field 'mTvNew'", TextView.class);
    // The button is looked up once, cast for the field, and kept to hold the click listener.
    view = Utils.findRequiredView(source, R.id.btn_update, "field 'mBtnUpdate' and method 'onViewClicked'");
    target.mBtnUpdate = Utils.castView(view, R.id.btn_update, "field 'mBtnUpdate'", Button.class);
    // Kept so that unbind can remove the listener from this same view.
    btnUpdateView = view;
    // The debouncing listener drops rapid repeat taps, so a burst of taps calls onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
    target.mIvNote = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'mIvNote'", ImageView.class);
    target.mTvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'mTvVersion'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
    target.mRlUpdateYes = Utils.findRequiredViewAsType(source, R.id.rl_update_yes, "field 'mRlUpdateYes'", LinearLayout.class);
    target.mRlLog = Utils.findRequiredViewAsType(source, R.id.rl_log, "field 'mRlLog'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind hit the check above.
    this.target = null;

    target.mLlUpdateNo = null;
    target.mTvCurrent = null;
    target.mTvSize = null;
    target.mTvNew = null;
    target.mBtnUpdate = null;
    target.mIvNote = null;
    target.mTvVersion = null;
    target.mTvContent = null;
    target.mRlUpdateYes = null;
    target.mRlLog = null;

    // Detaching the listener stops a tap after unbind from calling into the released activity.
    btnUpdateView.setOnClickListener(null);
    btnUpdateView = null;
  }
}

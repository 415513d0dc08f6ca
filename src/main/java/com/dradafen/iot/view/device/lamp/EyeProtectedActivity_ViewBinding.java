/*
 * Connects an EyeProtectedActivity to the five views it reads, by finding each one by id under a
 * root view and assigning it to the matching field. No click listeners are set. unbind nulls the
 * same fields, and it may run only once.
 */
package com.dradafen.iot.view.device.lamp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.dradafen.iot.R;

public class EyeProtectedActivity_ViewBinding implements Unbinder {
  private EyeProtectedActivity target;

  @UiThread
  public EyeProtectedActivity_ViewBinding(EyeProtectedActivity target) {
    // The window's decor view is the search root, so the activity's content view must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EyeProtectedActivity_ViewBinding(EyeProtectedActivity target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type; the description string names the
    // field in the failure message.
    target.mRefreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'mRefreshLayout'", SmartRefreshLayout.class);
    target.mTvTotalTime = Utils.findRequiredViewAsType(source, R.id.tv_total_time, "field 'mTvTotalTime'", TextView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mTvTime'", TextView.class);
    target.mTvStudyNum = Utils.findRequiredViewAsType(source, R.id.tv_study_num, "field 'mTvStudyNum'", TextView.class);
    target.mTvStudyAvarge = Utils.findRequiredViewAsType(source, R.id.tv_study_avarge, "field 'mTvStudyAvarge'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EyeProtectedActivity target = this.target;
    // A second unbind throws, because target was set to null by the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Exactly the five fields assigned in the constructor are cleared, so the activity no longer
    // holds these views.
    target.mRefreshLayout = null;
    target.mTvTotalTime = null;
    target.mTvTime = null;
    target.mTvStudyNum = null;
    target.mTvStudyAvarge = null;
  }
}

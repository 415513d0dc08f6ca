/*
 * Connects the recovery activity's view fields to their layout ids and routes taps on the OK
 * button to onViewClicked. unbind later clears these fields and the listener.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AddApDeviceRecoveryActivity_ViewBinding implements Unbinder {
  private AddApDeviceRecoveryActivity target;

  private View btOkView;

  @UiThread
  public AddApDeviceRecoveryActivity_ViewBinding(AddApDeviceRecoveryActivity target) {
    // Uses the window's decor view as the root for every lookup, so the activity's content view
    // must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddApDeviceRecoveryActivity_ViewBinding(final AddApDeviceRecoveryActivity target,
      View source) {
    this.target = target;

    View view;
    // Each lookup fails with an error naming the field if the id is missing or has another view
    // type.
    target.mTvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'mTvGuide'", TextView.class);
    target.mItem1 = Utils.findRequiredViewAsType(source, R.id.item_1, "field 'mItem1'", ImageView.class);
    // One lookup serves both the field and the click binding. The view is kept in btOkView so that
    // unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.bt_ok, "field 'mBtOk' and method 'onViewClicked'");
    target.mBtOk = Utils.castView(view, R.id.bt_ok, "field 'mBtOk'", Button.class);
    btOkView = view;
    // The debouncing listener ignores rapid repeat taps, so one tap starts ConnectDeviceAPActivity
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddApDeviceRecoveryActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTvGuide = null;
    target.mItem1 = null;
    target.mBtOk = null;

    btOkView.setOnClickListener(null);
    btOkView = null;
  }
}

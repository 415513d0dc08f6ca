/*
 * Binds the share screen's button, account field, icon and name view to ShareDeviceToUserActivity
 * and routes share-button clicks to onViewClicked. It keeps its own reference to the button so
 * unbind can detach the listener as well as clear the fields.
 */
package com.dradafen.iot.view.device.settings.share;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class ShareDeviceToUserActivity_ViewBinding implements Unbinder {
  private ShareDeviceToUserActivity target;

  private View btnShareView;

  @UiThread
  public ShareDeviceToUserActivity_ViewBinding(ShareDeviceToUserActivity target) {
    // Delegates to the two-argument constructor with the window's decor view as the search root.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ShareDeviceToUserActivity_ViewBinding(final ShareDeviceToUserActivity target,
      View source) {
    this.target = target;

    View view;
    // The button is looked up once and that reference serves the field cast, the listener and the
    // later unbind.
    view = Utils.findRequiredView(source, R.id.btn_share, "field 'mBtnShare' and method 'onViewClicked'");
    target.mBtnShare = Utils.castView(view, R.id.btn_share, "field 'mBtnShare'", Button.class);
    btnShareView = view;
    // DebouncingOnClickListener drops a rapid second tap, which helps keep a double tap from
    // sending two share requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.mEtAccount = Utils.findRequiredViewAsType(source, R.id.et_account, "field 'mEtAccount'", EditText.class);
    target.mIcDevice = Utils.findRequiredViewAsType(source, R.id.ic_device, "field 'mIcDevice'", ImageView.class);
    target.mTvDeviceName = Utils.findRequiredViewAsType(source, R.id.tv_device_name, "field 'mTvDeviceName'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareDeviceToUserActivity target = this.target;
    // Calling unbind twice throws; the target reference is dropped before the fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnShare = null;
    target.mEtAccount = null;
    target.mIcDevice = null;
    target.mTvDeviceName = null;

    // Clearing the listener stops the button from calling back into a released activity.
    btnShareView.setOnClickListener(null);
    btnShareView = null;
  }
}

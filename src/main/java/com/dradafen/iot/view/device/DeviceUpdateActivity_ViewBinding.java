/*
 * Looks up the five views of the device update screen inside a root view and stores them in the
 * activity's fields, and unbind later sets those fields back to null.
 */
package com.dradafen.iot.view.device;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class DeviceUpdateActivity_ViewBinding implements Unbinder {
  private DeviceUpdateActivity target;

  @UiThread
  public DeviceUpdateActivity_ViewBinding(DeviceUpdateActivity target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be in
    // place when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public DeviceUpdateActivity_ViewBinding(DeviceUpdateActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has another type, and the quoted text
    // names the field in that error.
    target.sdvState = Utils.findRequiredViewAsType(source, R.id.sdv_state, "field 'sdvState'", ImageView.class);
    target.btUpdate = Utils.findRequiredViewAsType(source, R.id.bt_update, "field 'btUpdate'", Button.class);
    target.ivNote = Utils.findRequiredViewAsType(source, R.id.iv_note, "field 'ivNote'", ImageView.class);
    target.tvVersion = Utils.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DeviceUpdateActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.sdvState = null;
    target.btUpdate = null;
    target.ivNote = null;
    target.tvVersion = null;
    target.tvContent = null;
  }
}

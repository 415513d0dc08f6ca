/*
 * Looks up the four view fields of DownLightColorActivity by resource id when ButterKnife.bind is
 * called, and sets them back to null on unbind.
 */
package com.dradafen.iot.view.device.ble_light;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.CircularView;

public class DownLightColorActivity_ViewBinding implements Unbinder {
	private DownLightColorActivity target;

	@UiThread
	public DownLightColorActivity_ViewBinding(DownLightColorActivity target) {
		// Searches from the window's decor view, so the layout must already be set by
		// setContentView, as initView does.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public DownLightColorActivity_ViewBinding(DownLightColorActivity target, View source) {
		this.target = target;

		target.ivColor = Utils.findRequiredViewAsType(source, R.id.iv_color, "field 'ivColor'", ImageView.class);
		target.ivTouch = Utils.findRequiredViewAsType(source, R.id.iv_touch, "field 'ivTouch'", ImageView.class);
		target.cvColor = Utils.findRequiredViewAsType(source, R.id.cv_color, "field 'cvColor'", CircularView.class);
		target.rvColor = Utils.findRequiredViewAsType(source, R.id.rv_color, "field 'rvColor'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		DownLightColorActivity target = this.target;
		// A second unbind throws, because target is cleared on the first call.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivColor = null;
		target.ivTouch = null;
		target.cvColor = null;
		target.rvColor = null;
	}
}

/*
 * Binds SelectRouterActivity's router RecyclerView field from the given root, or from the window
 * decor view with the one-argument constructor, and clears it again in unbind.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class SelectRouterActivity_ViewBinding implements Unbinder {
	private SelectRouterActivity target;

	@UiThread
	public SelectRouterActivity_ViewBinding(SelectRouterActivity target) {
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public SelectRouterActivity_ViewBinding(SelectRouterActivity target, View source) {
		this.target = target;

		target.mRvRouters = Utils.findRequiredViewAsType(source, R.id.rv_routers, "field 'mRvRouters'", RecyclerView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		SelectRouterActivity target = this.target;
		// A null target means the bindings were already cleared, so a second unbind throws.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mRvRouters = null;
	}
}

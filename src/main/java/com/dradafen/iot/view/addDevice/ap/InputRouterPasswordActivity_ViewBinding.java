/*
 * Binds InputRouterPasswordActivity's password field, title-bar menu and Wi-Fi name text to its
 * fields, and routes menu taps to onViewClicked. Lookups fail at once when a required view is
 * missing. unbind clears the three fields and the menu listener, and throws if it is called twice.
 */
package com.dradafen.iot.view.addDevice.ap;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class InputRouterPasswordActivity_ViewBinding implements Unbinder {
	private InputRouterPasswordActivity target;

	/**
	 * The menu view, kept so unbind can remove its click listener.
	 */
	private View view2131297338;

	@UiThread
	public InputRouterPasswordActivity_ViewBinding(InputRouterPasswordActivity target) {
		// Uses the decor view as the lookup root, so setContentView must already have been called.
		this(target, target.getWindow().getDecorView());
	}

	@UiThread
	public InputRouterPasswordActivity_ViewBinding(final InputRouterPasswordActivity target, View source) {
		this.target = target;

		View view;
		target.mEtPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'mEtPassword'", EditText.class);
		view = Utils.findRequiredView(source, R.id.tb_menu, "field 'mTbMenu' and method 'onViewClicked'");
		target.mTbMenu = Utils.castView(view, R.id.tb_menu, "field 'mTbMenu'", TextView.class);
		view2131297338 = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override
			public void doClick(View p0) {
				target.onViewClicked();
			}
		});
		target.mTvWifiName = Utils.findRequiredViewAsType(source, R.id.tv_wifi_name, "field 'mTvWifiName'", TextView.class);
	}

	@Override
	@CallSuper
	public void unbind() {
		InputRouterPasswordActivity target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.mEtPassword = null;
		target.mTbMenu = null;
		target.mTvWifiName = null;

		// Removing the listener stops a later tap from calling onViewClicked on an unbound
		// activity.
		view2131297338.setOnClickListener(null);
		view2131297338 = null;
	}
}

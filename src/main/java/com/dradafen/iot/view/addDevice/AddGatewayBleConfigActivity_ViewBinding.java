/*
 * Connects the views of a gateway Bluetooth setup screen to an AddGatewayBleConfigActivity. The
 * constructor looks up each required view by id, stores it in the activity's fields and attaches
 * click listeners, and unbind reverses both steps. Five clickable views, four buttons plus the
 * toolbar back view, all forward to the activity's single onViewClicked, which tells them apart by
 * view id. The view references held here exist so that unbind can detach those listeners later,
 * and unbind may run only once after the constructor.
 */
package com.dradafen.iot.view.addDevice;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;

public class AddGatewayBleConfigActivity_ViewBinding implements Unbinder {
    /**
     * Activity whose fields are filled. unbind sets this to null, and that null is how a second
     * unbind call is detected.
     */
    private AddGatewayBleConfigActivity target;

    /**
     * The clickable views are kept here so unbind can remove their listeners; the last of them has
     * no matching field in the activity.
     */
    private View view2131296338;
    private View view2131296339;
    private View view2131296348;
    private View view2131296333;
    private View view2131297013;

    @UiThread
    public AddGatewayBleConfigActivity_ViewBinding(AddGatewayBleConfigActivity target) {
        // Binds against the window's decor view, so every id below must exist somewhere in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddGatewayBleConfigActivity_ViewBinding(final AddGatewayBleConfigActivity target, View source) {
        this.target = target;

        View view;
        // Each required lookup throws if the id is missing from source or the view is not of the
        // stated type. A layout change that drops or retypes one of these views therefore fails
        // here at bind time, not later on first use.
        target.mRlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'mRlPic'", RelativeLayout.class);
        target.mIvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.iv_circle_success, "field 'mIvCircleSuccess'", ImageView.class);
        target.mTvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.tv_circle_success, "field 'mTvCircleSuccess'", TextView.class);
        target.ivCircleProgress = Utils.findRequiredViewAsType(source, R.id.iv_circle_progress, "field 'ivCircleProgress'", ImageView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
        target.tvGuide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tvGuide'", TextView.class);
        target.tvProgress1 = Utils.findRequiredViewAsType(source, R.id.tv_progress_1, "field 'tvProgress1'", TextView.class);
        target.tvProgress2 = Utils.findRequiredViewAsType(source, R.id.tv_progress_2, "field 'tvProgress2'", TextView.class);
        target.rlConfigIng = Utils.findRequiredViewAsType(source, R.id.rl_config_ing, "field 'rlConfigIng'", RelativeLayout.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
        target.rlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'rlConfigFail'", RelativeLayout.class);
        // Clickable fields are found untyped first, so the same view object can be cast into the
        // field and can also receive the click listener.
        view = Utils.findRequiredView(source, R.id.bt_finish, "field 'btFinish' and method 'onViewClicked'");
        target.btFinish = Utils.castView(view, R.id.bt_finish, "field 'btFinish'", Button.class);
        view2131296338 = view;
        // The debouncing listener drops a repeat tap that arrives while an earlier one is still
        // being handled, so a quick double tap does not run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_goto_control, "field 'mBtGotoControl' and method 'onViewClicked'");
        target.mBtGotoControl = Utils.castView(view, R.id.bt_goto_control, "field 'mBtGotoControl'", Button.class);
        view2131296339 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_retry, "field 'btRetry' and method 'onViewClicked'");
        target.btRetry = Utils.castView(view, R.id.bt_retry, "field 'btRetry'", Button.class);
        view2131296348 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bt_cancel, "field 'btCancel' and method 'onViewClicked'");
        target.btCancel = Utils.castView(view, R.id.bt_cancel, "field 'btCancel'", Button.class);
        view2131296333 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // The back view is bound only for its click; the activity has no field for it.
        view = Utils.findRequiredView(source, R.id.tb_back, "method 'onViewClicked'");
        view2131297013 = view;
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
        AddGatewayBleConfigActivity target = this.target;
        // A second call fails at once instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target.mRlPic = null;
        target.mIvCircleSuccess = null;
        target.mTvCircleSuccess = null;
        target.ivCircleProgress = null;
        target.tvProgress = null;
        target.tvTimeLeft = null;
        target.tvGuide = null;
        target.tvProgress1 = null;
        target.tvProgress2 = null;
        target.rlConfigIng = null;
        target.tvFailReason = null;
        target.rlConfigFail = null;
        target.btFinish = null;
        target.mBtGotoControl = null;
        target.btRetry = null;
        target.btCancel = null;

        // Listeners are removed so these views no longer reach the activity through the anonymous
        // listener classes, which capture target.
        view2131296338.setOnClickListener(null);
        view2131296338 = null;
        view2131296339.setOnClickListener(null);
        view2131296339 = null;
        view2131296348.setOnClickListener(null);
        view2131296348 = null;
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131297013.setOnClickListener(null);
        view2131297013 = null;
    }
}

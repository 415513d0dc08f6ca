/*
 * Connects the views of the mesh device setup screen to an AddMeshBleConfigActivity. The
 * constructor looks up each required view by id, fills the activity's fields and attaches
 * debounced click listeners, and unbind clears them again. Five clickable views, four buttons plus
 * the toolbar back view, all call the activity's one onViewClicked, which branches on view id. The
 * fields filled here match the activity's @BindView fields, including the two
 * DeviceConfigStateView step indicators that onProgress and onFinish update. unbind may run only
 * once after construction.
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
import com.dradafen.iot.ui.DeviceConfigStateView;

public class AddMeshBleConfigActivity_ViewBinding implements Unbinder {
    /**
     * Activity being bound; set to null by unbind, and that null is what marks a second call.
     */
    private AddMeshBleConfigActivity target;

    /**
     * The clickable views are held so unbind can detach their listeners; the last one has no field
     * in the activity.
     */
    private View view2131296338;
    private View view2131296348;
    private View view2131296333;
    private View view2131296339;
    private View view2131297013;

    @UiThread
    public AddMeshBleConfigActivity_ViewBinding(AddMeshBleConfigActivity target) {
        // Uses the window's decor view as the search root, so every id below must be in the
        // activity's content.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public AddMeshBleConfigActivity_ViewBinding(final AddMeshBleConfigActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup throws when the id is missing from source or the view has another
        // type. Removing or retyping a view in the layout therefore fails here, at bind time.
        target.mRlPic = Utils.findRequiredViewAsType(source, R.id.rl_pic, "field 'mRlPic'", RelativeLayout.class);
        target.mIvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.iv_circle_success, "field 'mIvCircleSuccess'", ImageView.class);
        target.mTvCircleSuccess = Utils.findRequiredViewAsType(source, R.id.tv_circle_success, "field 'mTvCircleSuccess'", TextView.class);
        target.ivCircleProgress = Utils.findRequiredViewAsType(source, R.id.iv_circle_progress, "field 'ivCircleProgress'", ImageView.class);
        target.tvProgress = Utils.findRequiredViewAsType(source, R.id.tv_progress, "field 'tvProgress'", TextView.class);
        target.tvTimeLeft = Utils.findRequiredViewAsType(source, R.id.tv_time_left, "field 'tvTimeLeft'", TextView.class);
        // Found untyped first so the same view can be cast into btFinish and also get the click
        // listener.
        view = Utils.findRequiredView(source, R.id.bt_finish, "field 'btFinish' and method 'onViewClicked'");
        target.btFinish = Utils.castView(view, R.id.bt_finish, "field 'btFinish'", Button.class);
        view2131296338 = view;
        // The debouncing listener drops a tap that arrives while an earlier one is still being
        // handled, so a double tap on finish or retry does not start two activities.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.rlConfigIng = Utils.findRequiredViewAsType(source, R.id.rl_config_ing, "field 'rlConfigIng'", RelativeLayout.class);
        target.tvFailReason = Utils.findRequiredViewAsType(source, R.id.tv_fail_reason, "field 'tvFailReason'", TextView.class);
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
        target.rlConfigFail = Utils.findRequiredViewAsType(source, R.id.rl_config_fail, "field 'rlConfigFail'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.bt_goto_control, "field 'mBtGotoControl' and method 'onViewClicked'");
        target.mBtGotoControl = Utils.castView(view, R.id.bt_goto_control, "field 'mBtGotoControl'", Button.class);
        view2131296339 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These step indicators must be DeviceConfigStateView instances, since the activity calls
        // setConfigState on them.
        target.mConfigStateView1 = Utils.findRequiredViewAsType(source, R.id.config_state_view1, "field 'mConfigStateView1'", DeviceConfigStateView.class);
        target.mConfigStateView2 = Utils.findRequiredViewAsType(source, R.id.config_state_view2, "field 'mConfigStateView2'", DeviceConfigStateView.class);
        target.tv_guide = Utils.findRequiredViewAsType(source, R.id.tv_guide, "field 'tv_guide'", TextView.class);
        target.tv_guide1 = Utils.findRequiredViewAsType(source, R.id.tv_guide1, "field 'tv_guide1'", TextView.class);
        // The back view is bound only for its click; the activity keeps no field for it.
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
        AddMeshBleConfigActivity target = this.target;
        // A second call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call.
        this.target = null;

        target.mRlPic = null;
        target.mIvCircleSuccess = null;
        target.mTvCircleSuccess = null;
        target.ivCircleProgress = null;
        target.tvProgress = null;
        target.tvTimeLeft = null;
        target.btFinish = null;
        target.rlConfigIng = null;
        target.tvFailReason = null;
        target.btRetry = null;
        target.btCancel = null;
        target.rlConfigFail = null;
        target.mBtGotoControl = null;
        target.mConfigStateView1 = null;
        target.mConfigStateView2 = null;
        target.tv_guide = null;
        target.tv_guide1 = null;

        // Listeners are removed so these views stop reaching the activity through the anonymous
        // listeners, which capture target.
        view2131296338.setOnClickListener(null);
        view2131296338 = null;
        view2131296348.setOnClickListener(null);
        view2131296348 = null;
        view2131296333.setOnClickListener(null);
        view2131296333 = null;
        view2131296339.setOnClickListener(null);
        view2131296339 = null;
        view2131297013.setOnClickListener(null);
        view2131297013 = null;
    }
}

/*
 * Binds FanimpClockSetActivity's annotated fields to views found by id under a root view and
 * routes clicks on the menu and the four setting rows to its onViewClicked. The five click views
 * are kept in fields so that unbind can detach their listeners and then clear every bound
 * reference.
 */
package com.dradafen.iot.view.device.fanlmp;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;

public class FanimpClockSetActivity_ViewBinding implements Unbinder {
    private FanimpClockSetActivity target;

    /**
     * Each of these holds one clickable view so unbind can remove its listener; the names stand as
     * given.
     */
    private View view2131297338;
    private View view2131297246;
    private View view2131297239;
    private View view2131297255;
    private View view2131297260;

    @UiThread
    public FanimpClockSetActivity_ViewBinding(FanimpClockSetActivity target) {
        // With only the activity given, its window decor view is the root searched for the views.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FanimpClockSetActivity_ViewBinding(final FanimpClockSetActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType fails at bind time, naming the field, when the id is missing or
        // the view has another type.
        target.tbBack = Utils.findRequiredViewAsType(source, R.id.tb_back, "field 'tbBack'", ImageView.class);
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.tb_menu, "field 'tbMenu' and method 'onViewClicked'");
        target.tbMenu = Utils.castView(view, R.id.tb_menu, "field 'tbMenu'", TextView.class);
        view2131297338 = view;
        // DebouncingOnClickListener sits in front of onViewClicked, which then applies
        // ButtonFastUtil's own per-id check as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tbShare = Utils.findRequiredViewAsType(source, R.id.tb_share, "field 'tbShare'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.si_light, "field 'siLight' and method 'onViewClicked'");
        target.siLight = Utils.castView(view, R.id.si_light, "field 'siLight'", DeviceSettingItem.class);
        view2131297246 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_fan, "field 'siFan' and method 'onViewClicked'");
        target.siFan = Utils.castView(view, R.id.si_fan, "field 'siFan'", DeviceSettingItem.class);
        view2131297239 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_repeat, "field 'siRepeat' and method 'onViewClicked'");
        target.siRepeat = Utils.castView(view, R.id.si_repeat, "field 'siRepeat'", DeviceSettingItem.class);
        view2131297255 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.si_time, "field 'siTime' and method 'onViewClicked'");
        target.siTime = Utils.castView(view, R.id.si_time, "field 'siTime'", DeviceSettingItem.class);
        view2131297260 = view;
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
        FanimpClockSetActivity target = this.target;
        // A second unbind throws because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbBack = null;
        target.tbTitle = null;
        target.tbMenu = null;
        target.tbShare = null;
        target.siLight = null;
        target.siFan = null;
        target.siRepeat = null;
        target.siTime = null;

        // Listeners are removed before dropping the views, so no view keeps a callback into the
        // activity.
        view2131297338.setOnClickListener(null);
        view2131297338 = null;
        view2131297246.setOnClickListener(null);
        view2131297246 = null;
        view2131297239.setOnClickListener(null);
        view2131297239 = null;
        view2131297255.setOnClickListener(null);
        view2131297255 = null;
        view2131297260.setOnClickListener(null);
        view2131297260 = null;
    }
}

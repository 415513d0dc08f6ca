/*
 * Connects TimezoneSettingActivity's annotated fields and click handlers to the views in its
 * layout. The constructor looks up each view by id, assigns it to the activity field and, for
 * clickable ids, installs a debouncing listener that calls one of the two onViewClicked overloads.
 * The view2131… fields keep the clickable views so that unbind can detach their listeners. Binding
 * must come before the activity reads its fields, and after unbind those fields are null.
 */
package com.dradafen.iot.view.device.settings.timezone;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.DeviceSettingItem;
import com.dradafen.iot.ui.item.SettingItem;

public class TimezoneSettingActivity_ViewBinding implements Unbinder {
    /**
     * Cleared by unbind; a null value marks the bindings as already released.
     */
    private TimezoneSettingActivity target;

    private View view2131297015;
    private View view2131296420;
    private View view2131296419;
    private View view2131297082;
    private View view2131297083;

    @UiThread
    public TimezoneSettingActivity_ViewBinding(TimezoneSettingActivity target) {
        // With only the activity given, the window's decor view is the root searched for ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimezoneSettingActivity_ViewBinding(final TimezoneSettingActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredView fails with an exception naming the field when the id is absent, so
        // every id listed here must exist in the layout.
        target.mTvDeviceTime = Utils.findRequiredViewAsType(source, R.id.tv_device_time, "field 'mTvDeviceTime'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ds_timezone, "field 'mDsTimezone' and method 'onViewClicked'");
        target.mDsTimezone = Utils.castView(view, R.id.ds_timezone, "field 'mDsTimezone'", SettingItem.class);
        view2131296420 = view;
        // DebouncingOnClickListener drops further clicks until the current one has been handled;
        // the click is passed on so the handler can switch on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.ds_dst, "field 'mDsDst' and method 'onViewClicked'");
        target.mDsDst = Utils.castView(view, R.id.ds_dst, "field 'mDsDst'", DeviceSettingItem.class);
        view2131296419 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_date_method, "field 'mTvDateMethod' and method 'onViewClicked'");
        target.mTvDateMethod = Utils.castView(view, R.id.tv_date_method, "field 'mTvDateMethod'", TextView.class);
        view2131297082 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_date_week, "field 'mTvDateWeek' and method 'onViewClicked'");
        target.mTvDateWeek = Utils.castView(view, R.id.tv_date_week, "field 'mTvDateWeek'", TextView.class);
        view2131297083 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.mRvDate = Utils.findRequiredViewAsType(source, R.id.rv_date, "field 'mRvDate'", RecyclerView.class);
        target.mRvWeek = Utils.findRequiredViewAsType(source, R.id.rv_week, "field 'mRvWeek'", RecyclerView.class);
        target.mLlDst = Utils.findRequiredViewAsType(source, R.id.ll_dst, "field 'mLlDst'", LinearLayout.class);
        // The save menu has no field and calls the no-argument onViewClicked, which is a different
        // overload from the one used by the other four views.
        view = Utils.findRequiredView(source, R.id.tb_menu, "method 'onViewClicked'");
        view2131297015 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimezoneSettingActivity target = this.target;
        // A second call to unbind throws, because the first call sets target to null before doing
        // anything else.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTvDeviceTime = null;
        target.mDsTimezone = null;
        target.mDsDst = null;
        target.mTvDateMethod = null;
        target.mTvDateWeek = null;
        target.mRvDate = null;
        target.mRvWeek = null;
        target.mLlDst = null;

        // Removes each stored listener so that the views no longer reference the activity.
        view2131296420.setOnClickListener(null);
        view2131296420 = null;
        view2131296419.setOnClickListener(null);
        view2131296419 = null;
        view2131297082.setOnClickListener(null);
        view2131297082 = null;
        view2131297083.setOnClickListener(null);
        view2131297083 = null;
        view2131297015.setOnClickListener(null);
        view2131297015 = null;
    }
}

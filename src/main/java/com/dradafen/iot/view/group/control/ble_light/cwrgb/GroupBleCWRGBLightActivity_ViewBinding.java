/*
 * Connects GroupBleCWRGBLightActivity to its layout by looking up each annotated field by id in a
 * root view and casting it to its declared type. The four state items and the settings button get
 * click listeners that forward to onViewClicked. The clickable views are kept so unbind can detach
 * their listeners and drop every field reference. After unbind, the binding cannot be used again.
 */
package com.dradafen.iot.view.group.control.ble_light.cwrgb;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.dradafen.iot.R;
import com.dradafen.iot.ui.item.ImpStateItem;

public class GroupBleCWRGBLightActivity_ViewBinding implements Unbinder {
    private GroupBleCWRGBLightActivity target;

    /**
     * Clickable views are held only so unbind can remove their listeners.
     */
    private View viewImpOnoff;
    private View viewImpMode;
    private View viewImpColor;
    private View viewImpClock;
    private View viewTbSetting;

    /**
     * Uses the activity's window decor view as the lookup root, so the content view must already
     * be set. initView calls setContentView before binding.
     */
    @UiThread
    public GroupBleCWRGBLightActivity_ViewBinding(GroupBleCWRGBLightActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public GroupBleCWRGBLightActivity_ViewBinding(final GroupBleCWRGBLightActivity target, View source) {
        this.target = target;

        View view;
        // findRequiredViewAsType throws IllegalStateException, naming the field, when the id is
        // absent from the root or the view has another type.
        target.tbTitle = Utils.findRequiredViewAsType(source, R.id.tb_title, "field 'tbTitle'", TextView.class);
        target.ivIcon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'ivIcon'", ImageView.class);
        target.llMode = Utils.findRequiredViewAsType(source, R.id.ll_mode, "field 'llMode'", LinearLayout.class);
        target.sbTemp = Utils.findRequiredViewAsType(source, R.id.sb_color, "field 'sbTemp'", SeekBar.class);
        target.rlColor = Utils.findRequiredViewAsType(source, R.id.rl_color, "field 'rlColor'", RelativeLayout.class);
        target.sbBrightness = Utils.findRequiredViewAsType(source, R.id.sb_light, "field 'sbBrightness'", SeekBar.class);
        target.rlLight = Utils.findRequiredViewAsType(source, R.id.rl_light, "field 'rlLight'", RelativeLayout.class);
        target.llBg = Utils.findRequiredViewAsType(source, R.id.ll_bg, "field 'llBg'", RelativeLayout.class);
        // Views that are both fields and click targets are found once and then cast, so the stored
        // field and the clicked view are the same object.
        view = Utils.findRequiredView(source, R.id.imp_color, "field 'impColor' and method 'onViewClicked'");
        target.impColor = Utils.castView(view, R.id.imp_color, "field 'impColor'", ImpStateItem.class);
        viewImpColor = view;
        // DebouncingOnClickListener drops further clicks until the main thread runs its posted
        // reset, so a quick double tap reaches onViewClicked only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imp_mode, "field 'impMode' and method 'onViewClicked'");
        target.impMode = Utils.castView(view, R.id.imp_mode, "field 'impMode'", ImpStateItem.class);
        viewImpMode = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imp_onoff, "field 'impOnoff' and method 'onViewClicked'");
        target.impOnoff = Utils.castView(view, R.id.imp_onoff, "field 'impOnoff'", ImpStateItem.class);
        viewImpOnoff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imp_clock, "field 'mImpClock' and method 'onViewClicked'");
        target.mImpClock = Utils.castView(view, R.id.imp_clock, "field 'mImpClock'", ImpStateItem.class);
        viewImpClock = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.ptvTemp = Utils.findRequiredViewAsType(source, R.id.ptv_temp, "field 'ptvTemp'", TextView.class);
        target.ptvLight = Utils.findRequiredViewAsType(source, R.id.ptv_light, "field 'ptvLight'", TextView.class);
        target.tvState = Utils.findRequiredViewAsType(source, R.id.tv_state, "field 'tvState'", TextView.class);
        target.tvHint = Utils.findRequiredViewAsType(source, R.id.tv_hint, "field 'tvHint'", TextView.class);
        target.mIvCircle = Utils.findRequiredViewAsType(source, R.id.iv_circle, "field 'mIvCircle'", ImageView.class);
        // The settings button has no field and is found only to attach its click handler.
        view = Utils.findRequiredView(source, R.id.tb_setting, "method 'onViewClicked'");
        viewTbSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @CallSuper
    @Override
    public void unbind() {
        GroupBleCWRGBLightActivity target = this.target;
        // A second call fails here because the first call set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clearing the fields lets the views be released along with the activity. Any use of them
        // after this throws NullPointerException.
        target.tbTitle = null;
        target.ivIcon = null;
        target.llMode = null;
        target.sbTemp = null;
        target.rlColor = null;
        target.sbBrightness = null;
        target.rlLight = null;
        target.llBg = null;
        target.impColor = null;
        target.impMode = null;
        target.impOnoff = null;
        target.mImpClock = null;
        target.ptvTemp = null;
        target.ptvLight = null;
        target.tvState = null;
        target.tvHint = null;
        target.mIvCircle = null;

        // Removing the listeners stops the retained views from calling back into the activity.
        viewImpColor.setOnClickListener(null);
        viewImpColor = null;
        viewImpMode.setOnClickListener(null);
        viewImpMode = null;
        viewImpOnoff.setOnClickListener(null);
        viewImpOnoff = null;
        viewImpClock.setOnClickListener(null);
        viewImpClock = null;
        viewTbSetting.setOnClickListener(null);
        viewTbSetting = null;
    }
}

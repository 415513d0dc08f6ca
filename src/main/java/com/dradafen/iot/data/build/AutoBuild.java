/*
 * Turns automation trigger conditions into AutoBean list items: a manual-run condition built only
 * from string resources, and timer and device conditions parsed from JSON into a generic
 * ConditionBean with Gson. Each builder first overwrites the shared fields name, hint, hint2, icon
 * and state, then constructs the bean from them. An instance reused across calls therefore keeps
 * whatever the last build wrote. Only the device builder carries the condition's state onto the
 * bean.
 */
package com.dradafen.iot.data.build;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dradafen.iot.App;
import com.dradafen.iot.R;
import com.dradafen.iot.data.bean.AutoBean;
import com.dradafen.iot.data.bean.ConditionBean;
import com.dradafen.iot.data.bean.ConditionDevice;
import com.dradafen.iot.data.bean.ConditionTimer;
import com.dradafen.iot.helper.AppHelper;
import com.dradafen.iot.manager.resource.IconManager;

import java.lang.reflect.Type;

/**
 * 自动化
 */
public class AutoBuild {
    /**
     * Scratch values rewritten by every build method; they are not reset between calls.
     */
    String name;
    String hint;
    String hint2;
    int icon;
    int state;

    /**
     * 自动化手动操作条件
     */
    public AutoBean autoClickBuild() {
        name = App.getApp().getString(R.string.auto_page_manual_execute);
        hint = App.getApp().getString(R.string.auto_page_manual_execute);
        hint2 = "";
        state = 0;
        icon = R.mipmap.ic_condition_click;
        // The three-argument constructor is used here, so hint2 and state set above do not reach
        // the bean.
        return new AutoBean(name, hint,icon);
    }

    /**
     * 自动化定时执行条件
     */
    public AutoBean autoTimerBuild(String json) {
        // The anonymous TypeToken subclass keeps the generic argument, so Gson builds data as a
        // ConditionTimer instead of a plain map.
        Type type = new TypeToken<ConditionBean<ConditionTimer>>() {
        }.getType();
        // A null json makes Gson return null, and the getData() calls below would then throw
        // NullPointerException.
        ConditionBean<ConditionTimer> bean = new Gson().fromJson(json, type);
        name = App.getApp().getString(R.string.auto_page_timer_execute);
        hint = bean.getData().getRepeatName();
        hint2 = bean.getData().getTime();
        icon = R.mipmap.ic_condition_timer;
        state =0;
        return new AutoBean(name, icon, hint, hint2);
    }

    /**
     * 自动化设备条件
     */
    public AutoBean autoDeviceBuild(String json) {
        Type type = new TypeToken<ConditionBean<ConditionDevice>>() {
        }.getType();
        ConditionBean<ConditionDevice> bean = new Gson().fromJson(json, type);
        name = bean.getData().getCmdHint();
        hint = bean.getData().getDeviceName();
        hint2 = bean.getData().getRoomName();
        icon = IconManager.getDeviceIcon(AppHelper.getProductId(bean.getData().getDeviceId()));
        state = bean.getState();

        AutoBean rulsBean = new AutoBean(name, icon, hint, hint2);
        // The constructor takes no state, so the condition's state is copied into itemState
        // afterwards.
        rulsBean.itemState = state;
        return rulsBean;
    }

}

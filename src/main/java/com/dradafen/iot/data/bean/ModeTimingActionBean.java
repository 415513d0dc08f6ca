/*
 * Subclass of BaseTimingActionBean that adds nothing and forwards its arguments to the parent,
 * giving instances a class of their own.
 */
package com.dradafen.iot.data.bean;

import com.dradafen.smart.manager.device.manifest.BaseTimingActionBean;

public class ModeTimingActionBean extends BaseTimingActionBean {
    public ModeTimingActionBean(String name, String idCode, String len) {
        super(name, idCode, len);
    }
    public ModeTimingActionBean(){

    }
}

package com.dradafen.smart.bean.result;

/**
 * One command of a wisdom implement: attribute name and the value to set, as in a control
 * command's parmMaps.
 */
public class WisdomTrigger {
    public String triggerName;
    public String triggerValue;

    public WisdomTrigger() {
    }

    public WisdomTrigger(String triggerName, String triggerValue) {
        this.triggerName = triggerName;
        this.triggerValue = triggerValue;
    }

    public String getTriggerName() {
        return triggerName;
    }

    public void setTriggerName(String triggerName) {
        this.triggerName = triggerName;
    }

    public String getTriggerValue() {
        return triggerValue;
    }

    public void setTriggerValue(String triggerValue) {
        this.triggerValue = triggerValue;
    }
}

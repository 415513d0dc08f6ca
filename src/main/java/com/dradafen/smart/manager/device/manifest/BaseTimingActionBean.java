/*
 * Describes one selectable timing action as a display name, a command and its value, plus a
 * checked flag for selection. It is abstract, so it is used only through subclasses.
 */
package com.dradafen.smart.manager.device.manifest;

import java.io.Serializable;

public abstract class BaseTimingActionBean implements Serializable {

    public String actionName;

    public String actionCmd;

    public String actionCmdValue;

    /**
     * Starts false, and neither constructor sets it, so only setChecked changes it.
     */
    public boolean checked;

    public BaseTimingActionBean() {
    }

    /**
     * Any of the three strings may be null; nothing here checks them.
     */
    public BaseTimingActionBean(String actionName, String actionCmd, String actionCmdValue) {
        this.actionName = actionName;
        this.actionCmd = actionCmd;
        this.actionCmdValue = actionCmdValue;
    }

    public String getActionCmd() {
        return actionCmd;
    }

    public String getActionCmdValue() {
        return actionCmdValue;
    }

    public String getActionName() {
        return actionName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setActionCmd(String actionCmd) {
        this.actionCmd = actionCmd;
    }

    public void setActionCmdValue(String actionCmdValue) {
        this.actionCmdValue = actionCmdValue;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}

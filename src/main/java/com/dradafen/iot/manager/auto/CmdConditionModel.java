/*
 * Condition entry in an automation command list. It sets cmdType to 0 and fills the fields
 * inherited from BaseCmdModel, and adds an appointment string. The four-argument constructor
 * builds a top-level condition (level 0, no parent). The five-argument one builds a level-1
 * condition bound to an owner through parentId. The condition-named getters and setters read and
 * write the inherited fields, and the id is rebuilt from name, value and appointment each time it
 * is read.
 */
package com.dradafen.iot.manager.auto;

public class CmdConditionModel extends BaseCmdModel {

    private String cmdAppointment;

    /**
     * base  构造
     *
     * @param conditionHint        提示图标id
     * @param conditionName        条件标识id
     * @param conditionValue       条件值
     * @param conditionAppointment 条件约定
     */
    public CmdConditionModel(int conditionHint, String conditionName, String conditionValue, String conditionAppointment) {
        // Top-level condition, so parentId stays null.
        level = 0;
        cmdHint = conditionHint;
        cmdName = conditionName;
        cmdValue = conditionValue;
        cmdAppointment = conditionAppointment;
        cmdType = 0;
    }

    /**
     * 传递Condition参数（标识，值，约定）
     * 及所有者 id
     *
     * @param conditionHint        提示图标id
     * @param conditionName        条件标识id
     * @param conditionValue       条件值
     * @param conditionAppointment 条件约定
     * @param parentId             所有者 id
     */
    public CmdConditionModel(int conditionHint, String conditionName, String conditionValue, String conditionAppointment, String parentId) {
        // Level 1 marks the condition as belonging to the owner given by parentId.
        level = 1;
        cmdHint = conditionHint;
        cmdName = conditionName;
        cmdValue = conditionValue;
        cmdAppointment = conditionAppointment;
        this.parentId = parentId;
        cmdType = 0;

    }

    public int getConditionHint() {
        return cmdHint;
    }

    public void setConditionHint(int conditionHint) {
        this.cmdHint = conditionHint;
    }

    public String getConditionName() {
        return cmdName;
    }

    public void setConditionName(String conditionName) {
        this.cmdName = conditionName;
    }

    public String getConditionValue() {
        return cmdValue;
    }

    public void setConditionValue(String conditionValue) {
        this.cmdValue = conditionValue;
    }

    public String getConditionAppointment() {
        return cmdAppointment;
    }

    public void setConditionAppointment(String conditionAppointment) {
        this.cmdAppointment = conditionAppointment;
    }

    /**
     * Goes through getCmdId, so the id is recomputed from the current name, value and appointment
     * on every call.
     */
    public String getConditionId() {
        return getCmdId();
    }

    /**
     * A value set here lasts only until the next getCmdId or getConditionId call, since both
     * rebuild cmdId.
     */
    public void setConditionId(String conditionId) {
        this.cmdId = conditionId;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    @Override
    public String getCmdId() {
        // The parts are joined with no separator, and a null part becomes "null" under Java string
        // concatenation; for example name "temp", value "30" and appointment ">" give "temp30>".
        cmdId = cmdName + cmdValue + cmdAppointment;
        return cmdId;
    }
}

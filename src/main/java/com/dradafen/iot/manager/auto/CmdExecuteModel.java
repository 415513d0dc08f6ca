/*
 * Execute entry in an automation command list: the constructor sets cmdType 1 plus hint, name and
 * value. It leaves level and parentId at their defaults of 0 and null. The execute-named accessors
 * map onto the inherited fields, and the id is rebuilt from name and value on every read.
 */
package com.dradafen.iot.manager.auto;

public class CmdExecuteModel extends BaseCmdModel {

    /**
     * 传递执行参数（标识，值）
     *
     * @param executeHint  提示图标
     * @param executeName  执行标识名
     * @param executeValue 执行值
     */
    public CmdExecuteModel(int executeHint, String executeName, String executeValue) {

        cmdHint = executeHint;
        cmdName = executeName;
        cmdValue = executeValue;
        cmdType = 1;
    }

    public int getExecuteHint() {
        return cmdHint;
    }

    public void setExecuteHint(int executeHint) {
        this.cmdHint = executeHint;
    }

    public String getExecuteName() {
        return cmdName;
    }

    public void setExecuteName(String executeName) {
        this.cmdName = executeName;
    }

    public String getExecuteValue() {
        return cmdValue;
    }

    public void setExecuteValue(String executeValue) {
        this.cmdValue = executeValue;
    }

    public String getExecuteId() {
        return getCmdId();
    }

    /**
     * Overwritten by the next getCmdId or getExecuteId call.
     */
    public void setExecuteId(String executeId) {
        this.cmdId = executeId;
    }

    @Override
    public String getCmdId() {
        // For example, name "light" and value "on" give "lighton"; a null part becomes "null".
        cmdId = cmdName + cmdValue;
        return cmdId;
    }
}

package com.dradafen.iot.manager.auto;

public abstract class BaseCmdModel {

    /**
     * getCmdId in each subclass rebuilds cmdId on every read, so a value stored here is
     * overwritten.
     */
    protected String cmdId; //名称、值等拼接成的标识
    protected String cmdName; //名称
    protected String cmdValue; //值
    public int cmdHint; //图标
    public int cmdType; //0 条件  1 执行
    public int level; //0 大条件  1 自身条件   (1对应 拥有者的parentID)
    public String parentId;//所有者 id
    public boolean hasNextPage; //选择后是否还需进入下一页设置
    public String nextPageName; //下一页 Activity 类名

    /**
     * 获取cmdId
     *
     * @return cmdId
     */

    public abstract String getCmdId();

    public String getCmdName() {
        return cmdName;
    }

    public String getCmdValue() {
        return cmdValue;
    }
}

/*
 * Defines the integer codes for wisdom, condition and implement types and the and/or run mode,
 * plus a Builder that assembles a WisdomModel. Callers chain the Builder's setters and put
 * methods, which store scalar fields and append conditions and implements to two lists, then call
 * create(). create() copies the scalar fields and the effective time into a WisdomModel.WisdomBean
 * and wraps it with both lists. Nothing is checked along the way: any int, or a null, reaches the
 * bean exactly as given.
 */
package com.dradafen.sdk.wisdom;

import app.sdk.SmartSdk;

import com.dradafen.smart.bean.result.TimeInfo;
import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.smart.bean.result.WisdomEffectiveTime;
import com.dradafen.smart.bean.result.WisdomImplement;
import com.dradafen.smart.bean.result.WisdomModel;
import com.dradafen.smart.bean.result.WisdomTrigger;

import java.util.ArrayList;
import java.util.List;

public class WisdomParameter {


    /**
     * 智慧类型 点击 定时 设备
     */
    public final static int WISDOM_TYPE_CLICK = 1;
    public final static int WISDOM_TYPE_DEVICE = 2;
    public final static int WISDOM_TYPE_TIMER = 3;
    public final static int WISDOM_TYPE_WIRELESS = 4;
    public final static int WISDOM_TYPE_MORE = 5;


    /**
     * 条件类型 点击 定时 设备
     */
    public final static int CONDITION_TYPE_CLICK = 1;
    public final static int CONDITION_TYPE_DEVICE = 2;
    public final static int CONDITION_TYPE_TIMER = 3;


    /**
     * 执行类型 组 设备
     */
    public final static int IMPLEMENT_TYPE_GROUP = 1;
    public final static int IMPLEMENT_TYPE_DEVICE = 2;


    /**
     * 条件执行方式 和 或
     */
    public final static int WISDOM_CONDITION_AND = 1;
    public final static int WISDOM_CONDITION_OR = 2;


    /**
     * Every field is public, so it can also be set directly; the chaining setters are a
     * convenience over plain assignment.
     */
    public static class Builder {

        public int hid;
        public int wisdomType;
        public String wisdomName;
        public String wisdomIcon;
        public int andOrRun;
        public int supportHomePage;

        /**
         * Both lists start empty and only grow, since the Builder has no method to remove or clear
         * entries. Calling create() twice therefore hands both models the same accumulated lists.
         */
        public List<WisdomCondition> conditionList = new ArrayList<>();
        public List<WisdomImplement> implementList = new ArrayList<>();

        /**
         * Stays null until one of the effective-time methods runs, and create() then passes null
         * to the bean.
         */
        public WisdomEffectiveTime mEffectiveTime;

        public Builder setHid(int hid) {
            this.hid = hid;
            return this;
        }

        /**
         * 设置 wisdomType
         *
         * @param wisdomType 类型
         * @return 构造器
         */
        public Builder setWisdomType(int wisdomType) {
            this.wisdomType = wisdomType;
            return this;
        }


        public Builder setWisdomName(String wisdomName) {
            this.wisdomName = wisdomName;
            return this;
        }

        public Builder setWisdomIcon(String wisdomIcon) {
            this.wisdomIcon = wisdomIcon;
            return this;
        }

        public Builder setAndOrRun(int andOrRun) {
            this.andOrRun = andOrRun;
            return this;
        }

        public Builder setSupportHomePage(int supportHomePage) {
            this.supportHomePage = supportHomePage;
            return this;
        }


        /**
         * 添加触发条件 设备
         *
         * @param conditionId                    设备
         * @param type                           类型
         * @param fmid                           固件id
         * @param name                           设备名称
         * @return 构造器
         */
        public Builder putWisdomCondition(int conditionId,
                                          String type,
                                          String fmid,
                                          String name) {
            // The constructor takes the values in the order name, type, fmid, which differs from
            // this method's parameter order type, fmid, name, so the arguments are reordered here.
            conditionList.add(new WisdomCondition(CONDITION_TYPE_DEVICE,
                    conditionId,
                    name,
                    type,
                    fmid));
            return this;
        }

        public Builder putWisdomConditionClick() {
            // A click condition uses the current SDK user id as its condition id and leaves name,
            // type and fmid null.
            int uid = SmartSdk.getInstance().getUserId();
            conditionList.add(new WisdomCondition(
                    CONDITION_TYPE_CLICK,
                    uid,
                    null,
                    null,
                    null));
            return this;
        }

        public Builder putWisdomConditionTimer(
                TimeInfo timeInfo
        ) {
            // A timer condition uses a fixed id of 0 and the three-argument constructor that
            // carries the TimeInfo.
            conditionList.add(new WisdomCondition(
                    CONDITION_TYPE_TIMER,
                    0,
                    timeInfo));
            return this;
        }

        public Builder putWisdomGroupImplement(int implementId,
                                               List<WisdomTrigger> wisdomTriggerList) {
            // The group and device implement methods differ only in the type constant,
            // IMPLEMENT_TYPE_GROUP or IMPLEMENT_TYPE_DEVICE, passed first.
            implementList.add(new WisdomImplement(IMPLEMENT_TYPE_GROUP,
                    implementId,
                    wisdomTriggerList));
            return this;
        }

        /**
         * This older overload sends a name and icon instead of a trigger list to the implement
         * constructor.
         */
        @Deprecated
        public Builder putWisdomGroupImplement(int implementId,
                                               String name,
                                               String icon) {
            implementList.add(new WisdomImplement(IMPLEMENT_TYPE_GROUP,
                    implementId,
                    name,
                    icon));
            return this;
        }

        public Builder putWisdomImplement(int implementId,
                                          List<WisdomTrigger> wisdomTriggerList
        ) {
            implementList.add(new WisdomImplement(IMPLEMENT_TYPE_DEVICE,
                    implementId,
                    wisdomTriggerList));
            return this;
        }

        @Deprecated
        public Builder putWisdomImplement(int implementId,
                                          String name,
                                          String icon
        ) {
            implementList.add(new WisdomImplement(IMPLEMENT_TYPE_DEVICE,
                    implementId,
                    name,
                    icon));
            return this;
        }


        public WisdomEffectiveTime getEffectiveTime() {
            return mEffectiveTime;
        }


        /**
         * 设置为全天生效
         *
         * @return 构造器
         */
        public Builder setAllDayEffective() {
            // Repeats every day from "00:00" to "00:00". The last argument fills the same slot
            // that setOtherEffective takes as iAdvanceOrDelay.
            mEffectiveTime = new WisdomEffectiveTime(TimeInfo.REPEAT_EVERYDAY, "00:00", "00:00", 1);
            return this;
        }

        /**
         * Returns void rather than the Builder, so it cannot be chained like the other setters.
         */
        public void setEffectiveTime(WisdomEffectiveTime effectiveTime) {
            this.mEffectiveTime = effectiveTime;
        }

        public Builder setOtherEffective(int type, String startTime, String endTime, int iAdvanceOrDelay) {
            mEffectiveTime = new WisdomEffectiveTime(type, startTime, endTime, iAdvanceOrDelay);
            return this;
        }


        /**
         * Reads the fields at call time, so setters called after create() affect only later calls
         * to create().
         */
        public WisdomModel create() {
            WisdomModel.WisdomBean bean = new WisdomModel.WisdomBean();
            bean.setHid(hid);
            bean.setAndOr(andOrRun);
            bean.setWisdomName(wisdomName);
            bean.setWisdomIcon(wisdomIcon);
            bean.setWisdomType(wisdomType);
            bean.setSupportHomePage(supportHomePage);
            bean.setEffectiveTime(mEffectiveTime);
            return new WisdomModel(bean, conditionList, implementList);
        }


    }


}

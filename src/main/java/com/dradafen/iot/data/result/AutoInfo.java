/*
 * Holds one automation record as a plain mutable holder: a WisdomBean header plus a list of
 * WisdomCondition entries and a list of WisdomImplement entries. There is no logic beyond getters
 * and setters. Every reference field stays null until its setter runs, and each setter stores the
 * reference it is given.
 */
package com.dradafen.iot.data.result;

import com.dradafen.smart.bean.result.WisdomCondition;
import com.dradafen.smart.bean.result.WisdomImplement;

import java.util.List;

/**
 * The header and both lists are independent fields. Setting one never touches the others, so a
 * caller filling this object must set all three to get a complete record.
 */
public class AutoInfo {

    private WisdomBean wisdom;
    /**
     * The list is kept exactly as passed, so a later change made through the caller's reference
     * shows up here, and a null argument leaves the field null.
     */
    private List<WisdomCondition> wisdomConditions;
    private List<WisdomImplement> wisdomImplements;

    public WisdomBean getWisdom() {
        return wisdom;
    }

    public void setWisdom(WisdomBean wisdom) {
        this.wisdom = wisdom;
    }

    public List<WisdomCondition> getWisdomConditions() {
        return wisdomConditions;
    }

    public void setWisdomConditions(List<WisdomCondition> wisdomConditions) {
        this.wisdomConditions = wisdomConditions;
    }

    public List<WisdomImplement> getWisdomImplements() {
        return wisdomImplements;
    }

    public void setWisdomImplements(List<WisdomImplement> wisdomImplements) {
        this.wisdomImplements = wisdomImplements;
    }

    /**
     * Flat bean for the record's header. Its numeric fields default to 0 and its String fields to
     * null until their setters run, so an unset header reads as zeros rather than failing.
     */
    public static class WisdomBean {

        /**
         * Kept as a long while the other id-like fields are int, so values outside the int range
         * survive a round trip through this bean.
         */
        private long wid;
        private int userId;
        private int hid;
        private String wisdomName;
        private long createTime;
        private int andOr;
        private int wisdomStatus;
        private int wisdomType;
        private String wisdomIcon;
        private int onoff;

        public long getWid() {
            return wid;
        }

        public void setWid(long wid) {
            this.wid = wid;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public int getHid() {
            return hid;
        }

        public void setHid(int hid) {
            this.hid = hid;
        }

        public String getWisdomName() {
            return wisdomName;
        }

        public void setWisdomName(String wisdomName) {
            this.wisdomName = wisdomName;
        }

        public long getCreateTime() {
            return createTime;
        }

        public void setCreateTime(long createTime) {
            this.createTime = createTime;
        }

        public int getAndOr() {
            return andOr;
        }

        public void setAndOr(int andOr) {
            this.andOr = andOr;
        }

        public int getWisdomStatus() {
            return wisdomStatus;
        }

        public void setWisdomStatus(int wisdomStatus) {
            this.wisdomStatus = wisdomStatus;
        }

        public int getWisdomType() {
            return wisdomType;
        }

        public void setWisdomType(int wisdomType) {
            this.wisdomType = wisdomType;
        }

        public String getWisdomIcon() {
            return wisdomIcon;
        }

        public void setWisdomIcon(String wisdomIcon) {
            this.wisdomIcon = wisdomIcon;
        }

        public int getOnoff() {
            return onoff;
        }

        public void setOnoff(int onoff) {
            this.onoff = onoff;
        }
    }

}

/*
 * Holds one wisdom as three parts: the WisdomBean with the wisdom's own settings, plus the lists
 * of conditions and implements that belong to it, and a sort position. The class is a plain holder
 * with public fields and matching accessors, so callers may read or write it either way. The only
 * logic is getWisdomImplementsHasErrorItem, which scans the implement list for status 9.
 * WisdomBean nests the per-wisdom values such as id, home, name, the andOr combination and the
 * on/off flag.
 */
package com.dradafen.smart.bean.result;

import java.util.List;

/**
 * A wisdom (scene / automation) with its conditions and implements, as the cloud sends it and as
 * it is sent back when adding or updating one.
 */
public class WisdomModel {

    /**
     * Stays null after the no-argument constructor, because nothing here fills in defaults.
     */
    public WisdomBean wisdom;
    /**
     * Either list may be null, and only getWisdomImplementsHasErrorItem guards against that.
     */
    public List<WisdomCondition> wisdomConditions;
    public List<WisdomImplement> wisdomImplements;
    /**
     * Position in the user's own ordering.
     */
    public int sort;

    public WisdomModel() {
    }

    /**
     * Stores the list references as given, so later changes the caller makes to those lists show
     * up here; sort keeps its default 0.
     */
    public WisdomModel(WisdomBean wisdom, List<WisdomCondition> wisdomConditions, List<WisdomImplement> wisdomImplements) {
        this.wisdom = wisdom;
        this.wisdomConditions = wisdomConditions;
        this.wisdomImplements = wisdomImplements;
    }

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

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    /**
     * True when one of the implements is invalid (implementStatus 9), e.g. its device was removed.
     */
    public boolean getWisdomImplementsHasErrorItem() {
        // A missing list counts as "no error" rather than throwing.
        if (wisdomImplements == null) {
            return false;
        }
        // Returns at the first match and skips null entries, so a list such as [null, an implement
        // with status 9] still gives true.
        for (WisdomImplement implement : wisdomImplements) {
            if (implement != null && implement.getImplementStatus() == 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * No field here is checked or defaulted; each value is kept exactly as assigned, and
     * effectiveTime may stay null.
     */
    public static class WisdomBean {
        public long wid;
        public int userId;
        public int hid;
        public String wisdomName;
        public long createTime;
        /**
         * WisdomParameter.WISDOM_CONDITION_AND or _OR.
         */
        public int andOr;
        public int wisdomStatus;
        public int wisdomType;
        public String wisdomIcon;
        /**
         * 1 when the wisdom is switched on.
         */
        public int onoff;
        public int supportHomePage;
        public WisdomEffectiveTime effectiveTime;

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

        public int getSupportHomePage() {
            return supportHomePage;
        }

        public void setSupportHomePage(int supportHomePage) {
            this.supportHomePage = supportHomePage;
        }

        public WisdomEffectiveTime getEffectiveTime() {
            return effectiveTime;
        }

        public void setEffectiveTime(WisdomEffectiveTime effectiveTime) {
            this.effectiveTime = effectiveTime;
        }
    }
}

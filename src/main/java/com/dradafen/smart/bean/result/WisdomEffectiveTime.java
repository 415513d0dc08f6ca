/*
 * Extends TimeInfo to describe a window with a start and an end time plus a type code, and derives
 * model and days from a repeat mask the same way the parent does. The implicit parent no-arg
 * constructor sets nothing, so the inherited time field stays null for instances built here.
 */
package com.dradafen.smart.bean.result;

import app.util.JsonUtils;
import app.manager.RepeatMode;

public class WisdomEffectiveTime extends TimeInfo {

    /**
     * Values meant for type; the constructor stores whatever int it is given and does not check it
     * against these.
     */
    public static final int EFFECTIVE_ALL_DAY = 1;
    public static final int EFFECTIVE_DAYTIME = 2;
    public static final int EFFECTIVE_NIGHT = 3;
    public static final int EFFECTIVE_DIV = 4;

    /**
     * Created at declaration so the constructor can write hour and min into them directly; their
     * year, month and date stay 0.
     */
    public TimeBean startInfo = new TimeBean();
    public TimeBean endInfo = new TimeBean();
    public int type;

    public WisdomEffectiveTime(int mask, String startTime, String endTime, int type) {
        int modeIndex = RepeatMode.getInstance().indexOfMask(mask);
        if (modeIndex == -1) {
            modeIndex = RepeatMode.getInstance().getModeNames().length - 1;
        }
        this.model = RepeatMode.getInstance().getModeNames()[modeIndex];
        this.days = JsonUtils.byteToBinary((byte) mask).substring(1);
        this.type = type;
        // Both strings need at least two numeric parts, as in TimeInfo. Nothing checks that end
        // comes after start, so a window such as 22:00 to 06:00 is stored as given.
        String[] startTimeSplit = startTime.split(":");
        String[] endTimeSplit = endTime.split(":");
        this.startInfo.hour = Integer.parseInt(startTimeSplit[0]);
        this.startInfo.min = Integer.parseInt(startTimeSplit[1]);
        this.endInfo.hour = Integer.parseInt(endTimeSplit[0]);
        this.endInfo.min = Integer.parseInt(endTimeSplit[1]);
    }

    public TimeBean getEndInfo() {
        return endInfo;
    }

    public void setEndInfo(TimeBean endInfo) {
        this.endInfo = endInfo;
    }

    public TimeBean getStartInfo() {
        return startInfo;
    }

    public void setStartInfo(TimeBean startInfo) {
        this.startInfo = startInfo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

}

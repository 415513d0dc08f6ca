/*
 * Mutable holder for a timer condition. The constructor sets all three values and each setter can
 * replace one later. Nothing checks that repeatName describes repeatValue or that time is well
 * formed.
 */
package com.dradafen.iot.data.bean;

/**
 * Timer condition of an automation: the repeat value (week-day bits), its text and the time.
 */
public class ConditionTimer {

    private int repeatValue;
    private String repeatName;
    /**
     * Kept as the text passed in; no parsing happens here.
     */
    private String time;

    public ConditionTimer(int repeatValue, String repeatName, String time) {
        this.repeatValue = repeatValue;
        this.repeatName = repeatName;
        this.time = time;
    }

    public int getRepeatValue() {
        return repeatValue;
    }

    public void setRepeatValue(int repeatValue) {
        this.repeatValue = repeatValue;
    }

    public String getRepeatName() {
        return repeatName;
    }

    public void setRepeatName(String repeatName) {
        this.repeatName = repeatName;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}

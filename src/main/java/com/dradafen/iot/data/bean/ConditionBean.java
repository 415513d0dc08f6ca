package com.dradafen.iot.data.bean;

/**
 * The condition of an automation being edited, stored as JSON: type 1 = manual execution, 2 = a
 * device condition (data is a ConditionDevice), 3 = a timer (data is a ConditionTimer); state is
 * the condition's on/off status.
 */
public class ConditionBean<T> {

    private int type;
    private int state;
    private T data;

    public ConditionBean(int type) {
        this.type = type;
    }

    public ConditionBean(int type, T data) {
        this.type = type;
        this.data = data;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}

package com.dradafen.iot.event;

/**
 * Base of the EventBus events: a code (what), an optional message and one attached object.
 */
public class BzBaseEvent {

    protected int what;
    protected String msg;
    protected Object object;

    public BzBaseEvent() {
    }

    public BzBaseEvent(int what) {
        this.what = what;
    }

    public BzBaseEvent(int what, String msg) {
        this.what = what;
        this.msg = msg;
    }

    /**
     * Attaches data, replacing any earlier object, and returns this event for posting.
     */
    public BzBaseEvent append(Object object) {
        this.object = object;
        return this;
    }

    public int getWhat() {
        return what;
    }

    public void setWhat(int what) {
        this.what = what;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{what=" + what + ", msg='" + msg + "', object=" + object + '}';
    }
}

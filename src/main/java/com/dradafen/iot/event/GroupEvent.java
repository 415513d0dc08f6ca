/*
 * Group event built from a code and an optional message; the constants give the codes for group
 * data changes and group state.
 */
package com.dradafen.iot.event;

public class GroupEvent extends BzBaseEvent {

    public static final int DATA_CHANGE_GROUP_INFO = 101;
    public static final int STATE_GROUP_INFORM = 102;

    public GroupEvent() {
        super();
    }

    public GroupEvent(int code) {
        super(code);
    }

    public GroupEvent(int code, String msg) {
        super(code, msg);
    }


}

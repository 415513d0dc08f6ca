/*
 * Event for timing data that can carry a list of Timing results along with its code.
 */
package com.dradafen.iot.event;

import com.dradafen.smart.bean.result.Timing;

import java.util.List;

public class TimingEvent extends BzBaseEvent {

    public static final int REFRESH_REPEAT = 10;
    /**
     * Set only by the code-and-list constructor; the other constructors leave it null.
     */
    public List<Timing> list;

    public TimingEvent(int eventCode) {
        super(eventCode);
    }

    public TimingEvent(int code, String message) {
        super(code, message);
    }

    public TimingEvent(int code, List<Timing> list) {
        super(code);
        this.list = list;
    }
}

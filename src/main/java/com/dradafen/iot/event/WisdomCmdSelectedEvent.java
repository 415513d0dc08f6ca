/*
 * Adds no fields; each of the three constructors only forwards an optional code and message to
 * BzBaseEvent.
 */
package com.dradafen.iot.event;

/**
 * 选择设备完成
 *
 */

public class WisdomCmdSelectedEvent extends BzBaseEvent {

    public WisdomCmdSelectedEvent() {
        super();
    }

    //传入标识值
    public WisdomCmdSelectedEvent(int code) {
        super(code);
    }

    public WisdomCmdSelectedEvent(int code, String msg) {
        super(code, msg);
    }


}

/*
 * Device event carrying only a code, which it forwards to BzBaseEvent.
 */
package com.dradafen.iot.event;

/**
 * 设备的 Event 事件
 *
 */

public class CommonDeviceEvent extends BzBaseEvent {
    public static final int REFRESH_REPEAT = 100;
    public CommonDeviceEvent(int eventCode) {
        super(eventCode);
    }
}

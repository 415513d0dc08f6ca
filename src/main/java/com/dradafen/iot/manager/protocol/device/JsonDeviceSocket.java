/*
 * Adds nothing, so socket packets come only from the inherited helpers.
 */
package com.dradafen.iot.manager.protocol.device;

public class JsonDeviceSocket extends JsonBaseDevice {

}

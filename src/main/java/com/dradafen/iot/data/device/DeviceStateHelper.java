/*
 * Declares an empty class with no fields or methods.
 */
package com.dradafen.iot.data.device;

public class DeviceStateHelper {
}

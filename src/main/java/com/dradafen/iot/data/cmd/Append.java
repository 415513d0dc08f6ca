package com.dradafen.iot.data.cmd;

/**
 * The "append" section of a device command packet; the protocol defines no fields for it yet, so it
 * is sent as an empty object.
 */
public class Append {
}

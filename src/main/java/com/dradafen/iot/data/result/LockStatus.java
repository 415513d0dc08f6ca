/*
 * Declares an empty class that has no fields and no methods.
 */
package com.dradafen.iot.data.result;

public class LockStatus {

}

/*
 * Stand-in for the EZVIZ camera SDK (com.videogo), which no registry serves.
 * Thrown by EZOpenSDK calls that fail; carries the SDK's error code.
 */
package com.videogo.exception;

public class BaseException extends Exception {

    private final int errorCode;

    public BaseException(String message, int errorCode) {
        super(message + " (" + errorCode + ")");
        this.errorCode = errorCode;
    }

    public int getErrorCode() {
        return errorCode;
    }
}

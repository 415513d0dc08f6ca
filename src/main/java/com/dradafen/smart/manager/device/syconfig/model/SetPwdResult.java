/*
 * Holds the device's answer to a password set: an error code and a tokens string, both fixed by
 * the only constructor and changeable through the setters.
 */
package com.dradafen.smart.manager.device.syconfig.model;

/**
 * Device reply to "set password" (UDP cmd 2): errorCode 0 on success, and the device's tokens.
 */
public class SetPwdResult {
    public int errorCode;
    public String tokens;

    /**
     * There is no no-argument constructor, so every instance starts with both values supplied.
     */
    public SetPwdResult(int errorCode, String tokens) {
        this.errorCode = errorCode;
        this.tokens = tokens;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getTokens() {
        return tokens;
    }

    public void setTokens(String tokens) {
        this.tokens = tokens;
    }

    @Override
    public String toString() {
        return "SetPwdResult{" +
                "errorCode=" + errorCode +
                ", tokens='" + tokens + '\'' +
                '}';
    }
}

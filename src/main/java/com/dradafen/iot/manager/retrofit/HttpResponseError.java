package com.dradafen.iot.manager.retrofit;

/**
 * Error codes of the cloud replies ("hRA") that the older screens tell apart, with their messages.
 */
public enum HttpResponseError {
    /**
     * The reply had no body.
     */
    ERROR_1(-1, "服务器数据异常"),
    /**
     * Wrong or expired verification code.
     */
    ERROR_10111(10111, "验证码错误");

    private final int errorCode;
    private final String msg;

    HttpResponseError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getMsg() {
        return msg;
    }

    /**
     * The message of a known code; for any other code the server's own message (defaultMsg).
     */
    public static String getErrorTypeMsg(int errorCode, String defaultMsg) {
        for (HttpResponseError error : values()) {
            if (error.errorCode == errorCode) {
                return error.msg;
            }
        }
        return defaultMsg;
    }
}

/*
 * Fixed SDK error codes, each pairing a number with a display hint; getError maps a raw number
 * back to its constant.
 */
package com.dradafen.sdk.common;

/**
 * SDK error codes reported through {@link ResultCallBack#onError(String, String)}.
 */
public enum Error {
    ERROR_FAIL(-1, "操作失败"),
    ERROR_100(100, "网络错误"),
    ERROR_101(101, "设备不存在"),
    ERROR_102(102, "设备响应超时"),
    ERROR_103(103, "设备不支持");

    public int code;
    public String hint;

    Error(int code, String hint) {
        this.code = code;
        this.hint = hint;
    }

    /**
     * An unknown code gives ERROR_FAIL, never null.
     */
    public static Error getError(int code) {
        // Scans the five constants in order: getError(102) returns ERROR_102, and getError(7)
        // matches none and falls through to ERROR_FAIL.
        for (Error error : Error.values()) {
            if (error.code == code) {
                return error;
            }
        }
        return ERROR_FAIL;
    }

    public int getCode() {
        return code;
    }

    public String getCodeStr() {
        return String.valueOf(code);
    }

    public String getHint() {
        return hint;
    }

    @Override
    public String toString() {
        // Prints the code, an underscore and the hint; the leading empty string makes the + a
        // string concatenation.
        return "" + code + "_" + hint;
    }
}

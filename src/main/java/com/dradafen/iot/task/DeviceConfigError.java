/*
 * Maps numeric results of device network configuration to user-facing messages, and getErrorType
 * turns a raw code back into its constant.
 */
package com.dradafen.iot.task;

public enum DeviceConfigError {
    ERROR_MINUS_1(-1,"一般性错误"),
    ERROR_MINUS_2(-2,"重复设置密码"),
    ERROR_MINUS_3(-3,"设备已被绑定"),
    ERROR_CODE_SUCCESS(0,"成功"),
    ERROR_2(2,"您输入的路由器密码错误"),
    ERROR_3(3,"设备未找到该ssid的路由器"),
    ERROR_4(4,"设备连接路由器失败"),
    ERROR_5(5,"设备未接收到ssid和密码"),
    ERROR_100(100,"设备与APP的服务器不一致")
    ;

    private int errorCode;

    private String msg;

    DeviceConfigError(int errorCode, String msg) {
        this.errorCode = errorCode;
        this.msg = msg;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * Enum constants are shared across the process. Changing a code here alters what getErrorType
     * matches for every caller.
     */
    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public static DeviceConfigError getErrorType(int errorCode) {
        for (DeviceConfigError e : values()) {
            if (e.errorCode == errorCode) {
                return e;
            }
        }
        // Codes with no constant, e.g. 1 or 6, fall back to the generic -1 error rather than
        // returning null.
        return ERROR_MINUS_1;
    }

    @Override
    public String toString() {
        // Joins code and message with an underscore, e.g. ERROR_2 prints as 2_ followed by its
        // wrong-router-password text.
        return errorCode + "_" + msg;
    }
}

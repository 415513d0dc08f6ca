/*
 * Maps numeric device network-configuration result codes to fixed messages: negative codes are
 * custom, 0 means success, and positive codes are documented ones.
 */
package com.dradafen.smart.activate;

public enum DeviceConfigError {
    //自定义错误
    ERROR_MINUS_1(-1, "一般性错误"),
    ERROR_MINUS_2(-2, "重复设置密码"),
    ERROR_MINUS_3(-3, "设备已被绑定"),
    ERROR_CODE_SUCCESS(0, "成功"),

    //文档定义错误
    ERROR_2(2, "您输入的路由器密码错误"),
    ERROR_3(3, "设备未找到该ssid的路由器"),
    ERROR_4(4, "设备连接路由器失败"),
    ERROR_5(5, "设备未接收到ssid和密码"),

    ERROR_100(100, "设备与APP的服务器不一致"),
    ERROR_101(101, "当前未连接WiFi,配网失败"),
    ERROR_102(102, "配网的WIFI名称为空，配网失败");


    public int errorCode;
    public String msg;


    DeviceConfigError(int code, String msg) {
        this.errorCode = code;
        this.msg = msg;
    }

    /**
     * A linear scan over values(). An unknown code such as 7 falls back to ERROR_MINUS_1, so the
     * result is never null.
     */
    public static DeviceConfigError getErrorType(int errorCode) {
        for (DeviceConfigError error : DeviceConfigError.values()) {
            if (error.errorCode == errorCode) {
                return error;
            }
        }
        return ERROR_MINUS_1;
    }


    public int getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(int errorCode) {
        this.errorCode = errorCode;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    @Override
    public String toString() {
        // Joins code and message with an underscore, so ERROR_3 prints as "3_设备未找到该ssid的路由器".
        return "" + errorCode + "_" + msg;
    }
}

/*
 * Carries per-device-type settings. Manifest subclasses in this package fill the package-private
 * fields directly, and other code reads them through the getters. The int fields for names, hints
 * and icons hold Android resource ids. Any field a manifest leaves unset keeps Java's default of
 * 0, false or null.
 */
package com.dradafen.iot.manifest;

public class BaseDeviceConfig {
    int pcid;
    String deviceActivityClass;//设备页面类
    String deviceStateClass;//状态类
    int deviceProductName;//设备名
    int deviceOpenHint;//设备打开文字提示
    int deviceCloseHint;//设备关闭文字提示
    int deviceIcon;//图标
    int deviceOpenIcon;//设备打开icon
    int deviceCloseIcon;//设备关闭icon
    int deviceAutoIcon;//设备关联icon
    boolean isHaveOnOff;//是否拥有开关
    boolean isHaveMcu;//是否有MCU，版本更新
    boolean isAutoCondition;//是否支持自动化条件
    boolean isAutoExecute;//是否支持执行条件

    public int getPcid() {
        return pcid;
    }

    public String getDeviceActivityClassStr() {
        return deviceActivityClass;
    }

    /**
     * Resolves the stored class name at call time. On ClassNotFoundException it prints the trace
     * and returns null, so callers must check for null. A null stored name makes Class.forName
     * throw NullPointerException, which is not caught here.
     */
    public Class<?> getDeviceActivityClass() {
        Class cls=null;
        try {
            cls=Class.forName(deviceActivityClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    public String getDeviceStateClassStr() {
        return deviceStateClass;
    }

    /**
     * Same lookup and null result as getDeviceActivityClass, applied to the state class name.
     */
    public Class<?> getDeviceStateClass() {
        Class cls=null;
        try {
            cls=Class.forName(deviceStateClass);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return cls;
    }

    public int getDeviceProductName() {
        return deviceProductName;
    }

    public int getDeviceOpenHint() {
        return deviceOpenHint;
    }

    public int getDeviceCloseHint() {
        return deviceCloseHint;
    }

    public int getDeviceIcon() {
        return deviceIcon;
    }

    public int getDeviceOpenIcon() {
        return deviceOpenIcon;
    }

    public int getDeviceCloseIcon() {
        return deviceCloseIcon;
    }

    public int getDeviceAutoIcon() {
        return deviceAutoIcon;
    }

    public boolean isHaveOnOff() {
        return isHaveOnOff;
    }

    public boolean isHaveMcu() {
        return isHaveMcu;
    }

    public boolean isAutoCondition() {
        return isAutoCondition;
    }

    public boolean isAutoExecute() {
        return isAutoExecute;
    }
}
